/*
 * Lists the IEC 103 type identifiers a table row can use, each paired with its numeric code, and
 * splits them into data types and the one command type. forValue maps a code back to its constant,
 * toString gives localised labels, and getAvailable builds the choices for a row: every compatible
 * type for a client table, or the types of the information numbers that match the point's data
 * type for a server table.
 */
package enode.iec103;

import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Type ID	    Description
 * -------------------------------------------------------------
 * 1            Time-tagged message
 * 2            Time-tagged message with relative time
 * 3            Measurand information
 * 4            Time-tagged measurand information with relative time
 * 5            Identification
 * 9            Measurand information with vectors
 * 20           General function command
 */
public enum IEC103TypeID {
    TIME_TAG_MESSAGE(1),
    RELATIVE_TIME_TAG_MESSAGE(2),
    MEASURANDS_I(3),
    RELATIVE_TIME_TAG_MEASURANDS(4),
    IDENTIFICATION(5),
    MEASURANDS_II(9),
    GENERAL_COMMAND(20);

    private final int value;

    private IEC103TypeID(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

    /**
     * GENERAL_COMMAND is the only constant that counts as a command; all others are data.
     */
    public boolean isData(){
        return this != GENERAL_COMMAND;
    }

    /**
     * Compatible when both the type and the table are data, or when both are command.
     */
    public boolean isCompatable(final IEC103TableAttributes tableAttributes){
        return tableAttributes.isData() == this.isData();
    }

    @Override
    public String toString(){
        ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
        switch(this){
            case TIME_TAG_MESSAGE: return bundleIEC103.getString("TIME TAG MESSAGE");
            case RELATIVE_TIME_TAG_MESSAGE: return bundleIEC103.getString("RELATIVE TIME TAG MESSAGE");
            case MEASURANDS_I: return bundleIEC103.getString("MEASURANDS I");
            case RELATIVE_TIME_TAG_MEASURANDS: return bundleIEC103.getString("RELATIVE TIME TAG MEASURANDS");
            case IDENTIFICATION: return bundleIEC103.getString("IDENTIFICATION");
            case MEASURANDS_II: return bundleIEC103.getString("MEASURANDS II");

            // Only GENERAL_COMMAND has no case above, so it shows its constant name.
            default: return this.name();
        }
    }

    /**
     * Linear search over the constants; 9 gives MEASURANDS_II, and a code with no constant, such
     * as 6, gives null.
     */
    public static IEC103TypeID forValue(final int intTypeID){
        for (IEC103TypeID enumValue : IEC103TypeID.values()){
            if(enumValue.value == intTypeID){
                return enumValue;
            }
        }

        return null;
    }

    /**
     * Client lists follow declaration order. Server lists follow the order in which types first
     * appear among the matching information numbers, each type added only once.
     */
    public static List<IEC103TypeID> getAvailable(final IEC103TableRowInformation rowInformation){
        ArrayList<IEC103TypeID> list = new ArrayList<>();

        if (rowInformation.getTableAttributes().isClient()){
            // Filter by compatibility with the table attributes.
            for (IEC103TypeID value : IEC103TypeID.values()){
                if (value.isCompatable(rowInformation.getTableAttributes())){
                    list.add(value);
                }
            }

        } else {
            // Filter by data type and compatibility with the table attributes.
            for (IEC103InformationNumber infoNumber : IEC103InformationNumber.getWithDataType(
                rowInformation.getTableAttributes(),
                rowInformation.getAssociatedPoint().getDataType()
            )){
                IEC103TypeID typeID = infoNumber.getTypeID();

                if (typeID.isCompatable(rowInformation.getTableAttributes()) && !list.contains(typeID)) {
                    list.add(typeID);
                }
            } // for
        }

        return list;
    }
}
