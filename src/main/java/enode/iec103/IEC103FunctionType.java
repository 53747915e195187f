/*
 * Function types for a row. Each has the number written to the configuration file, a localised
 * description and a lookup from that number back to the constant.
 */
package enode.iec103;

import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.Arrays;
import java.util.Collection;
import java.util.ResourceBundle;

public enum IEC103FunctionType {
      DISTANCE_PROTECTION(128),
      OVERCURRENT_PROTECTION(160),
      TRANSFORMER_DIFFERENTIAL_PROTECTION(176),
      LINE_DEFFERENTIAL_PROTECTION(192),
      GENERIC_FUNCTION_TYPE(254),
      GLOBAL_FUNCTION_TYPE(255)
      ;

    /**
     * The configured number, shown before the description by toString; the values are not
     * contiguous (128, 160, 176, 192, 254, 255).
     */
    private final int intValue;

    IEC103FunctionType(int intValue) {
        this.intValue = intValue;
    }

    public int getConfigurationFileValue() {
        return intValue;
    }

    @Override
    public String toString() {
        // For example, OVERCURRENT_PROTECTION shows as 160 followed by a space and its localised
        // label.
        return intValue + " " + getDescription();
    }

    public String getDescription() {
        ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
        switch (this) {
            case DISTANCE_PROTECTION:
                return bundleIEC103.getString("DISTANCE PROTECTION");
            case OVERCURRENT_PROTECTION:
                return bundleIEC103.getString("OVERCURRENT PROTECTION");
            case TRANSFORMER_DIFFERENTIAL_PROTECTION:
                return bundleIEC103.getString("TRANSFORMER DIFFERENTIAL PROTECTION");
            case LINE_DEFFERENTIAL_PROTECTION:
                return bundleIEC103.getString("LINE DIFFERENTIAL PROTECTION");
            case GENERIC_FUNCTION_TYPE:
                return bundleIEC103.getString("GENERIC FUNCTION TYPE");
            case GLOBAL_FUNCTION_TYPE:
                return bundleIEC103.getString("GLOBAL FUNCTION TYPE");
            default:
                return this.name();
        }
    }

    /**
     * Scans all six constants and returns null for any number that has no constant, such as 200,
     * so callers must handle null.
     */
    public static IEC103FunctionType fromIntegerValue(int value) {
        for (IEC103FunctionType enumValue : IEC103FunctionType.values())
            if (enumValue.intValue == value)
                return enumValue;
        return null;
    }

    /**
     * Every function type is offered to each row, and the row argument is not read.
     */
    public static Collection<IEC103FunctionType> getAvailable(IEC103TableRowInformation rowInformation) {
        return Arrays.asList(IEC103FunctionType.values());
    }
}
