/*
 * Static helpers for an IEC 103 point table. They step a row's information number and data object
 * forward, search for a free address for a row, detect address conflicts, build a default row,
 * order rows and filter which platform data points may be mapped. The step-count form of
 * incrementAddresses edits a copy and then commits it to the base row in one changeProperties
 * call. The form that takes other rows edits the base row in place and uses
 * calculateAddressWarning as its stop test. An address is matched on function type, information
 * number and data object, plus the string forms of the U function type and U information number.
 */
package enode.iec103;

import enode.common.datapoint.ENodeDataPoint;
import enode.common.generic.ENodeHelper;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableCellSet;
import enode.iec103.warnings.IEC103TableWarning;
import enode.iec103.warnings.IEC103WarningType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class IEC103 {

    /**
     * Advances the row by incrementStepCount steps. With incrementObject, each step moves to the
     * next data object of the current information number. Past the last object it moves to the
     * next information number of the same type ID and takes its first object. Without
     * incrementObject, only the information number moves. For example, with three objects at index
     * 2, one step moves to the next information number, object 0. A count of zero or less commits
     * the copy unchanged.
     */
    public static void incrementAddresses(IEC103TableRowInformation baseRow, boolean incrementObject, int incrementStepCount, Supplier<Boolean> confirmPointChange) {
        // The steps run on a copy so baseRow is untouched until the commit, and confirmPointChange
        // is passed to every setter as well as to the commit.
        IEC103TableRowInformation modifiedRow = new IEC103TableRowInformation(baseRow);
        for (int i = 0; i < incrementStepCount; i++) {
            if (incrementObject) {
                List<IEC103DataObject> availableIEC103DataObjects = modifiedRow.getInformationNumber().getAvailableIEC103DataObjects(modifiedRow.getTableAttributes());
                int index = modifiedRow.getDataObjectIndex();
                // Only the last index rolls over, and the list is fetched again after the number
                // changes because the new number can offer different data objects.
                if (modifiedRow.getDataObjectIndex() == availableIEC103DataObjects.size() - 1) {
                    modifiedRow.setInformationNumber(getNextInformationNumberWithTypeID(modifiedRow.getInformationNumber()), confirmPointChange);
                    availableIEC103DataObjects = modifiedRow.getInformationNumber().getAvailableIEC103DataObjects(modifiedRow.getTableAttributes());
                    modifiedRow.setDataObject(availableIEC103DataObjects.get(0), confirmPointChange);
                } else
                    modifiedRow.setDataObject(availableIEC103DataObjects.get(index + 1), confirmPointChange);
            } else
                modifiedRow.setInformationNumber(getNextInformationNumberWithTypeID(modifiedRow.getInformationNumber()), confirmPointChange);
        }
        // Applies all the steps to the real row at once.
        baseRow.changeProperties(modifiedRow, confirmPointChange);
    }

    /**
     * Cycles through the information numbers that share the given type ID, wrapping from the last
     * back to the first. A number not in the list gives indexOf -1, so the result is the first
     * entry.
     */
    public static IEC103InformationNumber getNextInformationNumberWithTypeID(IEC103InformationNumber informationNumber) {
        ArrayList<IEC103InformationNumber> withTypeID = IEC103InformationNumber.getWithTypeID(informationNumber.getTypeID());
        int currentIndex = withTypeID.indexOf(informationNumber);
        int nextIndex = (currentIndex + 1) % withTypeID.size();
        return withTypeID.get(nextIndex);
    }

    /**
     * Searches for the first address of baseRow that gets no warning against otherRows. It starts
     * at the row's current number in the type-sorted list and wraps once, trying each data object
     * of each number in order. If nothing passes, the row keeps the last combination it tried. No
     * confirmation supplier is used.
     */
    public static void incrementAddresses(IEC103TableRowInformation baseRow, List<IEC103TableRowInformation> otherRows) {
        ArrayList<IEC103InformationNumber> availableInformationNumbers = IEC103InformationNumber.getValuesList(baseRow.getTableAttributes());
        availableInformationNumbers.sort(comparatorInformationNumberByType);
        int startIndex = availableInformationNumbers.indexOf(baseRow.getInformationNumber());
        // A number absent from the list starts the search at the first entry.
        if (startIndex < 0)
            startIndex = 0;
        try {
            int totalSize = availableInformationNumbers.size();
            // Each number is tried once, so with a size of 5 and a start of 3 the order is 3, 4,
            // 0, 1, 2.
            for (int i = startIndex; i < startIndex + totalSize; i++) {
                IEC103InformationNumber infoNumber = availableInformationNumbers.get(i % totalSize);
                baseRow.setInformationNumber(infoNumber, null);
                // The U information number is set too, because the conflict check skips rows whose
                // U fields are null.
                baseRow.setUInformationNumber(infoNumber);
                for (IEC103DataObject dataObject : infoNumber.getAvailableIEC103DataObjects(baseRow.getTableAttributes())) {
                    baseRow.setDataObject(dataObject, null);
                    if (calculateAddressWarning(baseRow, otherRows) == null)
                        return;
                }
            }
        } catch (NullPointerException ex) {
            // A NullPointerException anywhere in the search is printed and ends it, leaving
            // baseRow at whatever was last set.
            System.err.println("STACKTRACE: IEC103.incrementAddresses" + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * If isComplete(DATA_OBJECT) is false, returns an INCOMPLETE warning on the data object cell.
     * Otherwise it collects the address cells of this row and of every other row with the same
     * address. It returns OBJECT_ADDRESS_CONFLICT listing them all, or null when no other row
     * matches.
     */
    public static IEC103TableWarning calculateAddressWarning(IEC103TableRowInformation baseRow, List<IEC103TableRowInformation> otherRows) {
        if (!baseRow.isComplete(IEC103TableColumnEnum.DATA_OBJECT))
            return new IEC103TableWarning(IEC103WarningType.INCOMPLETE, new IEC103TableCellSet(new IEC103TableCell(baseRow, IEC103TableColumnEnum.DATA_OBJECT)));
        else {
            ArrayList<IEC103TableCellSet> conflictingTableCellSets = new ArrayList<>();
            conflictingTableCellSets.add(getAddressCellSet(baseRow));
            // A row matches only if both rows have non-null U values, the same function type,
            // information number and data object by reference, and equal string forms of the U
            // values; the identity test skips baseRow itself.
            for (IEC103TableRowInformation otherRow : otherRows)
                if (otherRow != baseRow)
                    if (baseRow.getUFunctionType() != null && baseRow.getUInformationNumber() != null && otherRow.getUFunctionType() != null && otherRow.getUInformationNumber() != null)
                        if (baseRow.getFunctionType() == otherRow.getFunctionType() && baseRow.getInformationNumber() == otherRow.getInformationNumber() && baseRow.getDataObject() == otherRow.getDataObject())
                            if (baseRow.getUFunctionType().toString().equals(otherRow.getUFunctionType().toString()) && baseRow.getUInformationNumber().toString().equals(otherRow.getUInformationNumber().toString()))
                                conflictingTableCellSets.add(getAddressCellSet(otherRow));
            // The first set is the base row's own, so any further set means a conflict.
            if (conflictingTableCellSets.size() > 1)
                return new IEC103TableWarning(IEC103WarningType.OBJECT_ADDRESS_CONFLICT, conflictingTableCellSets);
            else
                return null;
        }
    }

    /**
     * Groups the four cells that form a row's address so a warning can mark them together.
     */
    private static IEC103TableCellSet getAddressCellSet(IEC103TableRowInformation row) {
        ArrayList<IEC103TableCell> list = new ArrayList<>();
        list.add(new IEC103TableCell(row, IEC103TableColumnEnum.FUNCTION_TYPE));
        list.add(new IEC103TableCell(row, IEC103TableColumnEnum.INFORMATION_NUMBER));
        list.add(new IEC103TableCell(row, IEC103TableColumnEnum.TYPE_ID));
        list.add(new IEC103TableCell(row, IEC103TableColumnEnum.DATA_OBJECT));
        return new IEC103TableCellSet(list);
    }

    /**
     * Uses the column titles as placeholder tag and description, then sets the auto recloser
     * status number and the default data class, without a confirmation supplier.
     */
    public static IEC103TableRowInformation newDefaultRow(IEC103TableAttributes tableAttributes) {
        IEC103TableRowInformation newRow = new IEC103TableRowInformation(tableAttributes);
        newRow.setTag(IEC103TableColumnEnum.TAG.getTitle());
        newRow.setDescription(IEC103TableColumnEnum.DESCRIPTION.getTitle());
        newRow.setInformationNumber(IEC103InformationNumber.AUTO_RECLOSER_STATUS, null);
        newRow.setDataClass(IEC103DataClass.getDefault());
        return newRow;
    }

    /**
     * Compares type IDs only, so numbers with equal type IDs keep their relative order under the
     * stable List.sort.
     */
    public static Comparator<IEC103InformationNumber> comparatorInformationNumberByType = (o1, o2) -> o1.getTypeID().compareTo(o2.getTypeID());
    /**
     * Orders rows by type ID, then function type, then information number, each compared through
     * ENodeHelper.compareObjects. On a full tie, rows are ordered by the index of their data
     * objects in the first row's object list. A null information number makes the rows compare
     * equal.
     */
    public static Comparator<IEC103TableRowInformation> comparatorTableRow = (first, other) -> {
        IEC103TableAttributes tableAttributes = first.getTableAttributes();
        int ret;
        if ((ret = ENodeHelper.compareObjects(first.getTypeID(), other.getTypeID(), -1)) != 0)
            return ret;
        if ((ret = ENodeHelper.compareObjects(first.getFunctionType(), other.getFunctionType(), -1)) != 0)
            return ret;
        if ((ret = ENodeHelper.compareObjects(first.getInformationNumber(), other.getInformationNumber(), -1)) != 0)
            return ret;
        else
            if(first.getInformationNumber() != null) {
                List<IEC103DataObject> availableIEC103DataObjects = first.getInformationNumber().getAvailableIEC103DataObjects(tableAttributes);
                // A data object missing from the list has index -1 and is compared as that.
                if ((ret = ENodeHelper.compareObjects(availableIEC103DataObjects.indexOf(first.getDataObject()), availableIEC103DataObjects.indexOf(other.getDataObject()), -1)) != 0)
                    return ret;
            } else
                return 0;
        return 0;
    };

    /**
     * Accepts a point whose exchange type belongs to some IEC103DataPointType, which for the
     * current types means DATA or COMMAND_SINGLE_STAGE.
     */
    public static Function<ENodeDataPoint, Boolean> getAcceptablePointReferences() {
        return eNodeDataPoint -> {
            for (IEC103DataPointType iec103DataPointType : IEC103DataPointType.values())
                if (iec103DataPointType.getENodeDataPointExchangeType() == eNodeDataPoint.getExchangeType())
                    return true;
            return false;
        };
    }

    /**
     * Adds no extra mapping condition, so every point passes.
     */
    public static Function<ENodeDataPoint, Boolean> getAdditionalMappingAcceptanceRequirements() {
        return t -> true;
    }
}
