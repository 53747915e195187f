/*
 * A data object choice: a point type plus an optional description, together with the list of
 * objects a row may pick from.
 */
package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.List;

public class IEC103DataObject {
    private final IEC103DataPointType dataPointType;
    private String description;

    public IEC103DataObject(IEC103DataPointType dataPointType, String description) {
        this.dataPointType = dataPointType;
        this.description = description;
    }

    public IEC103DataPointType getDataPointType() {
        return dataPointType;
    }

    public String getDescription() {
        // A null description falls back to the point type's long description.
        return (description == null) ? dataPointType.toString() : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Lists the data objects of the row's information number, or an empty list when it has none.
     * Client tables get the number's list as returned. Otherwise, when the associated point is
     * mapped, only objects whose point type has the point's data type are kept.
     */
    public static List<IEC103DataObject> getAvailable(IEC103TableRowInformation rowInformation) {
        IEC103InformationNumber informationNumber = rowInformation.getInformationNumberforDataObject();

        if (informationNumber != null) {
            if (rowInformation.getTableAttributes().isClient())
                return informationNumber.getAvailableIEC103DataObjects(rowInformation.getTableAttributes());
            else {
                // The copy lets removeIf filter without changing the list the information number
                // returns.
                ArrayList<IEC103DataObject> availableIEC103DataPoints = new ArrayList<>(informationNumber.getAvailableIEC103DataObjects(rowInformation.getTableAttributes()));
                if (rowInformation.getAssociatedPoint() != null && rowInformation.getAssociatedPoint().isMapped())
                    availableIEC103DataPoints.removeIf(t -> t.getDataPointType().getENodeDataPointDataType() != rowInformation.getAssociatedPoint().getDataType());
                return availableIEC103DataPoints;
            }
        } else
            return new ArrayList<>();
    }
}
