package enode.iec103;

import enode.common.datapoint.ENodeDataPointDataType;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Each constant pairs a numeric type ID with an information number and a resource-bundle key. The
 * information number alone is not unique: CMD_AUTO_RECLOSER_STATUS and AUTO_RECLOSER_STATUS both
 * use 16, so lookups must also compare the type ID.
 */
public enum IEC103InformationNumber {
	/**
	 * INFO RESET FCB
	 */
	INFO_RESET_FCB(5, 2, "INFO RESET FCB"),
	/**
	 * INFO RESET CU
	 */
	INFO_RESET_CU(5, 3, "INFO RESET CU"),
	/**
	 * INFO START RESTART
	 */
	INFO_START_RESTART(5, 4, "INFO START RESTART"),
	/**
	 * INFO POWER ON
	 */
	INFO_POWER_ON(5, 5, "INFO POWER ON"),
	/**
	 * AUTO RECLOSER STATUS
	 */
	AUTO_RECLOSER_STATUS(1, 16, "AUTO RECLOSER STATUS"),
	/**
	 * TELEPROTECTION STATUS
	 */
	TELEPROTECTION_STATUS(1, 17, "TELEPROTECTION STATUS"),
	/**
	 * PROTECTION STATUS
	 */
	PROTECTION_STATUS(1, 18, "PROTECTION STATUS"),
	/**
	 * LED RESET
	 */
	LED_RESET(1, 19, "LED RESET"),
	/**
	 * MONITOR DIRECTION BLOCKED
	 */
	MONITOR_DIRECTION_BLOCKED(1, 20, "MONITOR DIRECTION BLOCKED"),
	/**
	 * TEST MODE INFO
	 */
	TEST_MODE_INFO(1, 21, "TEST MODE INFO"),
	/**
	 * LOCAL PARAMETER SETTING
	 */
	LOCAL_PARAMETER_SETTING(1, 22, "LOCAL PARAMETER SETTING"),
	/**
	 * CHARACTERISTIC 1
	 */
	CHARACTERISTIC_1(1, 23, "CHARACTERISTIC 1"),
	/**
	 * CHARACTERISTIC 2
	 */
	CHARACTERISTIC_2(1, 24, "CHARACTERISTIC 2"),
	/**
	 * CHARACTERISTIC 3
	 */
	CHARACTERISTIC_3(1, 25, "CHARACTERISTIC 3"),
	/**
	 * CHARACTERISTIC 4
	 */
	CHARACTERISTIC_4(1, 26, "CHARACTERISTIC 4"),
	/**
	 * AUXILIARY INPUT 1
	 */
	AUXILIARY_INPUT_1(1, 27, "AUXILIARY INPUT 1"),
	/**
	 * AUXILIARY INPUT 2
	 */
	AUXILIARY_INPUT_2(1, 28, "AUXILIARY INPUT 2"),
	/**
	 * AUXILIARY INPUT 3
	 */
	AUXILIARY_INPUT_3(1, 29, "AUXILIARY INPUT 3"),
	/**
	 * AUXILIARY INPUT 4
	 */
	AUXILIARY_INPUT_4(1, 30, "AUXILIARY INPUT 4"),
	/**
	 * MEASURAND SUPERVISION I
	 */
	MEASURAND_SUPERVISION_I(1, 32, "MEASURAND SUPERVISION I"),
	/**
	 * MEASURAND SUPERVISION V
	 */
	MEASURAND_SUPERVISION_V(1, 33, "MEASURAND SUPERVISION V"),
	/**
	 * PHASE SEQUENCE SUPERVISION
	 */
	PHASE_SEQUENCE_SUPERVISION(1, 35, "PHASE SEQUENCE SUPERVISION"),
	/**
	 * TRIP CIRCUIT SUPERVISION
	 */
	TRIP_CIRCUIT_SUPERVISION(1, 36, "TRIP CIRCUIT SUPERVISION"),
	/**
	 * OVER I BACKUP OPERATION
	 */
	OVER_I_BACKUP_OPERATION(1, 37, "OVER I BACKUP OPERATION"),
	/**
	 * VT FUSE FAILURE
	 */
	VT_FUSE_FAILURE(1, 38, "VT FUSE FAILURE "),
	/**
	 * TELEPROTECTION DISTURBED
	 */
	TELEPROTECTION_DISTURBED(1, 39, "TELEPROTECTION DISTURBED"),
	/**
	 * GROUP WARNING
	 */
	GROUP_WARNING(1, 46, "GROUP WARNING"),
	/**
	 * GROUP ALARM
	 */
	GROUP_ALARM(1, 47, "GROUP ALARM"),
	/**
	 * EARTH FAULT L1
	 */
	EARTH_FAULT_L1(1, 48, "EARTH FAULT L1"),
	/**
	 * EARTH FAULT L2
	 */
	EARTH_FAULT_L2(1, 49, "EARTH FAULT L2"),
	/**
	 * EARTH FAULT L3
	 */
	EARTH_FAULT_L3(1, 50, "EARTH FAULT L3"),
	/**
	 * EARTH FAULT FORWARD
	 */
	EARTH_FAULT_FORWARD(1, 51, "EARTH FAULT FORWARD"),
	/**
	 * EARTH FAULT REVERSE
	 */
	EARTH_FAULT_REVERSE(1, 52, "EARTH FAULT REVERSE"),
	/**
	 * START PICKUP L1
	 */
	START_PICKUP_L1(2, 64, "START PICKUP L1"),
	/**
	 * START PICKUP L2
	 */
	START_PICKUP_L2(2, 65, "START PICKUP L2"),
	/**
	 * START PICKUP L3
	 */
	START_PICKUP_L3(2, 66, "START PICKUP L3"),
	/**
	 * START PICKUP N
	 */
	START_PICKUP_N(2, 67, "START PICKUP N"),
	/**
	 * GENERAL TRIP
	 */
	GENERAL_TRIP(2, 68, "GENERAL TRIP"),
	/**
	 * TRIP L1
	 */
	TRIP_L1(2, 69, "TRIP L1"),
	/**
	 * TRIP L2
	 */
	TRIP_L2(2, 70, "TRIP L2"),
	/**
	 * TRIP L3
	 */
	TRIP_L3(2, 71, "TRIP L3"),
	/**
	 * TRIP OVER I BACKUP
	 */
	TRIP_OVER_I_BACKUP(2, 72, "TRIP OVER I BACKUP"),
	/**
	 * FAULT LOCATION
	 */
	FAULT_LOCATION(4, 73, "FAULT LOCATION"),
	/**
	 * FAULT FORWARD
	 */
	FAULT_FORWARD(2, 74, "FAULT FORWARD"),
	/**
	 * FAULT REVERSE
	 */
	FAULT_REVERSE(2, 75, "FAULT REVERSE"),
	/**
	 * TELEPROTECTION SIGNAL TRANSMITTED
	 */
	TELEPROTECTION_SIGNAL_TRANSMITTED(2, 76, "TELEPROTECTION SIGNAL TRANSMITTED"),
	/**
	 * TELEPROTECTION SIGNAL RECEIVED
	 */
	TELEPROTECTION_SIGNAL_RECEIVED(2, 77, "TELEPROTECTION SIGNAL RECEIVED"),
	/**
	 * ZONE 1
	 */
	ZONE_1(2, 78, "ZONE 1"),
	/**
	 * ZONE 2
	 */
	ZONE_2(2, 79, "ZONE 2"),
	/**
	 * ZONE 3
	 */
	ZONE_3(2, 80, "ZONE 3"),
	/**
	 * ZONE 4
	 */
	ZONE_4(2, 81, "ZONE 4"),
	/**
	 * ZONE 5
	 */
	ZONE_5(2, 82, "ZONE 5"),
	/**
	 * ZONE 6
	 */
	ZONE_6(2, 83, "ZONE 6"),
	/**
	 * GENERAL START PICKUP
	 */
	GENERAL_START_PICKUP(2, 84, "GENERAL START PICKUP"),
	/**
	 * BREAKER FAILURE
	 */
	BREAKER_FAILURE(2, 85, "BREAKER FAILURE"),
	/**
	 * TRIP MEASURING SYSTEM L1
	 */
	TRIP_MEASURING_SYSTEM_L1(2, 86, "TRIP MEASURING SYSTEM L1"),
	/**
	 * TRIP MEASURING SYSTEM L2
	 */
	TRIP_MEASURING_SYSTEM_L2(2, 87, "TRIP MEASURING SYSTEM L2"),
	/**
	 * TRIP MEASURING SYSTEM L3
	 */
	TRIP_MEASURING_SYSTEM_L3(2, 88, "TRIP MEASURING SYSTEM L3"),
	/**
	 * TRIP MEASURING SYSTEM E
	 */
	TRIP_MEASURING_SYSTEM_E(2, 89, "TRIP MEASURING SYSTEM E"),
	/**
	 * TRIP I
	 */
	TRIP_I(2, 90, "TRIP I"),
	/**
	 * TRIP OVER I
	 */
	TRIP_OVER_I(2, 91, "TRIP OVER I"),
	/**
	 * TRIP IN
	 */
	TRIP_IN(2, 92, "TRIP IN"),
	/**
	 * TRIP OVER IN
	 */
	TRIP_OVER_IN(2, 93, "TRIP OVER IN"),
	/**
	 * CB ON BY AR
	 */
	CB_ON_BY_AR(1, 128, "CB ON BY AR"),
	/**
	 * CB ON BY LONG TIME AR
	 */
	CB_ON_BY_LONG_TIME_AR(1, 129, "CB ON BY LONG TIME AR"),
	/**
	 * AUTO RECLOSER BLOCKED
	 */
	AUTO_RECLOSER_BLOCKED(1, 130, "AUTO RECLOSER BLOCKED"),
	/**
	 * MEASURAND I
	 */
	MEASURAND_I(3, 144, "MEASURAND I"),
	/**
	 * MEASURANDS I,V
	 */
	MEASURANDS_I_V(3, 145, "MEASURANDS I V"),
	/**
	 * MEASURANDS I,V,P,Q
	 */
	MEASURANDS_I_V_P_Q(3, 146, "MEASURANDS I V P Q"),
	/**
	 * MEASURANDS IN,VEN
	 */
	MEASURANDS_IN_VEN(3, 147, "MEASURANDS IN VEN"),
	/**
	 * MEASURANDS IL123,VL123,P,Q,f
	 */
	MEASURANDS_IL123_VL123_P_Q_F(9, 148, "MEASURANDS IL123 VL123 P Q F"),
	// Command Objects....
	/**
	 * command_AUTO RECLOSER ON/OFF
	 */
	CMD_AUTO_RECLOSER_STATUS(20, 16, "command_AUTO RECLOSER ON/OFF"),
	/**
	 * command_TELEPROTECTION ON/OFF
	 */
	CMD_TELEPROTECTION_STATUS(20, 17, "command_TELEPROTECTION ON/OFF"),
	/**
	 * command_PROTECTION ON/OFF
	 */
	CMD_PROTECTION_STATUS(20, 18, "command_PROTECTION ON/OFF"),
	/**
	 * command_LED RESET
	 */
	CMD_LED_RESET(20, 19, "command_LED RESET"),
	/**
	 * command_CHARACTERISTIC 1 ACTIVATE
	 */
	CMD_CHARACTERISTIC_1(20, 23, "command_CHARACTERISTIC 1 ACTIVATE"),
	/**
	 * command_CHARACTERISTIC 2 ACTIVATE
	 */
	CMD_CHARACTERISTIC_2(20, 24, "command_CHARACTERISTIC 2 ACTIVATE"),
	/**
	 * command_CHARACTERISTIC 3 ACTIVATE
	 */
	CMD_CHARACTERISTIC_3(20, 25, "command_CHARACTERISTIC 3 ACTIVATE"),
	/**
	 * command_CHARACTERISTIC 4 ACTIVATE
	 */
	CMD_CHARACTERISTIC_4(20, 26, "command_CHARACTERISTIC 4 ACTIVATE");

	/**
	 * Shared by every constant for display text and measurand descriptions. Every key used in this
	 * enum must exist in the bundle, or getString throws MissingResourceException.
	 */
	private static final ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();

	private final IEC103TypeID typeID;
	private final int informationNumber;
	private final String stringValueKey;
	/**
	 * Lazily filled by getAvailableIEC103DataObjects and never cleared. It is not final, so the
	 * first caller decides the cached list for the lifetime of the constant.
	 */
	private List<IEC103DataObject> availableDataObjectsList;

	private IEC103InformationNumber(int intTypeID, int informationNumber, String stringValueKey) {
		this.informationNumber = informationNumber;
		this.stringValueKey = stringValueKey;
		// Resolved while the enum class initialises, so a type ID that forValue cannot map affects
		// every constant at class load, not only the one that uses it.
		typeID = IEC103TypeID.forValue(intTypeID);
	}

	public IEC103TypeID getTypeID() {
		return typeID;
	}

	public int getInformationNumber() {
		return informationNumber;
	}

	@Override
	public String toString() {
		// The number is left-aligned and padded to three characters so labels line up in lists,
		// e.g. 5 becomes "5   INFO RESET FCB" and 148 becomes "148 MEASURANDS ...". The label is
		// looked up on every call.
		return String.format("%-3d", informationNumber) + " " + bundleIEC103.getString(stringValueKey);
	}

	/**
	 * Function that returns a List of the <code>IEC103DataObjects</code> available to
	 * the associated information number and typeID.
	 * <p>
	 * The list is fixed for each IEC103InformationNumber; it is built on the first
	 * call and cached, so the given table attributes do not change the result.
	 */
	public List<IEC103DataObject> getAvailableIEC103DataObjects(IEC103TableAttributes tableAttributes) {
		// The check-then-assign is unsynchronised. Concurrent first calls may each build a list,
		// and the last write wins. The lists are equal in content, so only identity differs.
		if (availableDataObjectsList == null) {
			List<IEC103DataObject> tmpList;
			switch (this.getTypeID()) {
			case TIME_TAG_MESSAGE:
				// Arrays.asList returns a fixed-size list. Callers can set elements but cannot add
				// or remove them, unlike the ArrayList built for the MEASURANDS_I case.
				tmpList = Arrays.asList(
						new IEC103DataObject(IEC103DataPointType.DPI_DOUBLE_POINT_INFORMATION, null),
						new IEC103DataObject(IEC103DataPointType.SIN_SUPPLEMENTARY_INFORMATION, null));
				break;
			case RELATIVE_TIME_TAG_MESSAGE:
				tmpList = Arrays.asList(
						new IEC103DataObject(IEC103DataPointType.DPI_DOUBLE_POINT_INFORMATION, null),
						new IEC103DataObject(IEC103DataPointType.RET_RELATIVE_TIME, null),
						new IEC103DataObject(IEC103DataPointType.FAN_FAULT_NUMBER, null),
						new IEC103DataObject(IEC103DataPointType.SIN_SUPPLEMENTARY_INFORMATION, null));
				break;
			case RELATIVE_TIME_TAG_MEASURANDS:
				tmpList = Arrays.asList(
						new IEC103DataObject(IEC103DataPointType.SCL_SHORT_CIRCUIT_LOCATION, null),
						new IEC103DataObject(IEC103DataPointType.RET_RELATIVE_TIME, null),
						new IEC103DataObject(IEC103DataPointType.FAN_FAULT_NUMBER, null));
				break;
			case IDENTIFICATION:
				tmpList = Arrays.asList(
						new IEC103DataObject(IEC103DataPointType.COL_COMPATABILITY_LEVEL, null));
				break;
			// All four measurand constants share one type ID, so the inner switch on the constant
			// itself picks which subset of descriptions applies.
			case MEASURANDS_I:
				// First, store the different strings available.
				String[] descriptions = new String[] { bundleIEC103.getString("I: CURRENT L2"),
						bundleIEC103.getString("V: VOLTAGE L1-L2"), bundleIEC103.getString("P: ACTIVE POWER"),
						bundleIEC103.getString("Q: REACTIVE POWER"), bundleIEC103.getString("I: CURRENT I_N"),
						bundleIEC103.getString("V: VOLTAGE V_EN") };
				// Then we define values that mean "use descriptions[i]"
				/* In the order of the descriptions list */
				int[] useIndeces;
				// Any new constant given the MEASURANDS_I type must get a case here, or the first
				// call for it throws.
				switch (this) {
				case MEASURAND_I:
					useIndeces = new int[] { 0 };
					break;
				case MEASURANDS_I_V:
					useIndeces = new int[] { 0, 1 };
					break;
				case MEASURANDS_I_V_P_Q:
					useIndeces = new int[] { 0, 1, 2, 3 };
					break;
				case MEASURANDS_IN_VEN:
					// Indices 4 and 5 select "I: CURRENT I_N" and "V: VOLTAGE V_EN". The indices
					// must stay aligned with the order of the descriptions array above.
					useIndeces = new int[] { 4, 5 };
					break;
				default:
					throw new RuntimeException();
				}
				// Now use those to construct the list of IEC103DataObjects.
				tmpList = new ArrayList<IEC103DataObject>();
				for (int i = 0; i < useIndeces.length; i++) {
					tmpList.add(new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
							descriptions[useIndeces[i]]));
				}
				break;
			// The nine measured values, in this order, give the nine objects of
			// MEASURANDS_IL123_VL123_P_Q_F.
			case MEASURANDS_II:
				tmpList = Arrays.asList(
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("I: CURRENT L1")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("I: CURRENT L2")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("I: CURRENT L3")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("V: VOLTAGE L1-E")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("V: VOLTAGE L2-E")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("V: VOLTAGE L3-E")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("P: ACTIVE POWER")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("Q: REACTIVE POWER")),
						new IEC103DataObject(IEC103DataPointType.MVAL_MEASURED_VALUE,
								bundleIEC103.getString("F: FREQUENCY")));
				break;
			case GENERAL_COMMAND:
				tmpList = Arrays
						.asList(new IEC103DataObject(IEC103DataPointType.DCO_DOUBLE_POINT_COMMAND, null));
				break;
			default:
				// Reached by any constant whose type ID has no case above. INFO_RESET_FCB and the
				// other entries created with type 5 land here unless forValue maps 5 to one of the
				// handled IDs.
				throw new RuntimeException("Unhandled typeID " + this.getTypeID().name());
			}

			// Cache the list for later calls.
			availableDataObjectsList = tmpList;
		}
		return availableDataObjectsList;
	}

	/**
	 * Function that returns an <code>ArrayList&lt;IEC103InformationNumber&gt;</code> of all
	 * IEC103InformationNumbers that make sense for the given row of the IEC103 table.
	 * <p>
	 * Because of how <code>IEC103InformationNumber</code> functions, there is not a single
	 * question that you can ask to know whether or not the value can be used. You
	 * need to cycle through the returned list (which represents the InformationNumber
	 * <b>values</b> which are applicable) and check to see if the List returned by
	 * <code>IEC103InformationNumber#getAvailableIEC103DataObjects(IEC103TableAttributes)</code>
	 * is acceptable for the given situation.
	 */
	public static ArrayList<IEC103InformationNumber> getAvailable(IEC103TableRowInformation rowInfo) {
		ArrayList<IEC103InformationNumber> tmpList;
		// Client tables filter only by type ID. Server tables instead use the associated point's
		// data type to decide whether filtering is possible at all.
		if (rowInfo.getTableAttributes().isClient()) {
			/*
			 * Use the row's TypeID when it is set; otherwise fall back to every value
			 * compatible with the table.
			 */
			if (rowInfo.getTypeID() != null) {
				tmpList = IEC103InformationNumber.getWithTypeID(rowInfo.getTypeID());
			} else {
				tmpList = IEC103InformationNumber.getValuesList(rowInfo.getTableAttributes());
			}
		} else {
			/*
			 * The DataPointDataType can be 'null' depending on why the user is configuring
			 * the row. If it is just being created, we won't know until the user is made to
			 * choose and the data point is actually populated.
			 */
			if ((rowInfo.getAssociatedPoint() == null) || (rowInfo.getAssociatedPoint().getDataType() == null)) {
				/* Without a DataPointDataType, we cannot choose. */
				tmpList = IEC103InformationNumber.getValuesList(rowInfo.getTableAttributes());
			} else {
				// rowInfo.getTypeID() may be null here, in which case every compatible type is
				// considered.
				tmpList = IEC103InformationNumber.getWithTypeIDAndDataType(rowInfo.getTableAttributes(),
						rowInfo.getTypeID(), rowInfo.getAssociatedPoint().getDataType());
			}
		}
		return tmpList;
	}

	/**
	 * Function to check if <code>IEC103InformationNumber</code> is compatable with a column.
	 */
	private boolean isCompatable(IEC103TableAttributes tableAttributes) {
		return this.getTypeID().isCompatable(tableAttributes);
	}

	/**
	 * Method that returns an ArrayList of all information numbers that are
	 * compatable with a column.
	 */
	public static ArrayList<IEC103InformationNumber> getValuesList(IEC103TableAttributes tableAttributes) {
		ArrayList<IEC103InformationNumber> tmpList = new ArrayList<IEC103InformationNumber>();
		for (IEC103InformationNumber infoNumber : IEC103InformationNumber.values()) {
			if (infoNumber.isCompatable(tableAttributes)) {
				tmpList.add(infoNumber);
			}
		}
		return tmpList;
	}

	/**
	 * Function to return an ArrayList of <tt>IEC103InformationNumber</tt>s
	 * that are associated with the given <tt>IEC103TypeID</tt>.
	 */
	public static ArrayList<IEC103InformationNumber> getWithTypeID(IEC103TypeID typeID) {
		ArrayList<IEC103InformationNumber> tmpList = new ArrayList<IEC103InformationNumber>();

		for (IEC103InformationNumber infoNumber : IEC103InformationNumber.values()) {
			// Identity comparison is sufficient because IEC103TypeID values are compared with ==.
			// Passing null matches only constants whose typeID is null.
			if (infoNumber.getTypeID() == typeID) {
				tmpList.add(infoNumber);
			}

		}
		return tmpList;
	}

	/**
	 * Function to return an ArrayList of <tt>IEC103InformationNumber</tt>s that match
	 * the given <tt>IEC103TypeID</tt> (any if <code>null</code>), are compatible with the
	 * table and offer a data object of the given data type.
	 */
	public static ArrayList<IEC103InformationNumber> getWithTypeIDAndDataType(
			IEC103TableAttributes tableAttributes, IEC103TypeID typeID, ENodeDataPointDataType dataType) {
		ArrayList<IEC103InformationNumber> tmpList = new ArrayList<IEC103InformationNumber>();
		for (IEC103InformationNumber infoNumber : IEC103InformationNumber.values()) {
			// Table compatibility is checked before the data objects are built. This avoids
			// triggering the unhandled-type exception for incompatible constants only when such a
			// constant fails the compatibility test.
			if (((typeID == null) || (infoNumber.getTypeID() == typeID)) &&
					(infoNumber.getTypeID().isCompatable(tableAttributes))) {
				// Set to true when a data object of the given data type is present.
				boolean dataTypeFound = false;
				// This call populates each matching constant's cache as a side effect.
				for (IEC103DataObject dataObject : infoNumber.getAvailableIEC103DataObjects(tableAttributes)) {
					/*
					 * We just check to see if an object of the data type is present.
					 */
					if (dataObject.getDataPointType().getENodeDataPointDataType() == dataType) {
						dataTypeFound = true;
						break;
					}
				}
				/*
				 * If we found such an object, add it to the results.
				 */
				if (dataTypeFound) {
					tmpList.add(infoNumber);
				}
			}
		}
		return tmpList;
	}

	/**
	 * Function that returns an <code>ArrayList&lt;IEC103InformationNumber&gt;</code> of all
	 * IEC103InformationNumbers that have at least one available data object of the given
	 * data type.
	 */
	public static ArrayList<IEC103InformationNumber> getWithDataType(
			IEC103TableAttributes tableAttributes, ENodeDataPointDataType dataType) {
		ArrayList<IEC103InformationNumber> tmpList = new ArrayList<IEC103InformationNumber>();
		for (IEC103InformationNumber infoNumber : IEC103InformationNumber.values()) {
			// This calls getAvailableIEC103DataObjects on every constant without a compatibility
			// filter. Any constant whose type ID has no case there makes this method throw rather
			// than skip it.
			for (IEC103DataObject dataObject : infoNumber.getAvailableIEC103DataObjects(tableAttributes)) {
				if (dataObject.getDataPointType().getENodeDataPointDataType() == dataType) {
					tmpList.add(infoNumber);
					break;
				}
			}
		}
		return tmpList;
	}


	/**
	 * Method to return the configurationValue for <code>IEC103InformationNumber</code>
	 */
	public int getConfigurationFileValue() {
		// The configuration file stores only the information number, not the type ID. Values
		// shared between message and command constants, such as 16 to 19 and 23 to 26, therefore
		// cannot be told apart from this value alone.
		return getInformationNumber();
	}
}
