/*
 * The IEC 103 data element types a data object can carry. Each has a localised long label, a short
 * code, the exchange type that IEC103 uses to decide which platform points may be mapped, and the
 * platform data type that IEC103DataObject uses to filter objects against a mapped point.
 */
package enode.iec103;

import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.iec103.resources.ABundleLocator;

import java.util.ResourceBundle;

public enum IEC103DataPointType {
    DPI_DOUBLE_POINT_INFORMATION,
    SIN_SUPPLEMENTARY_INFORMATION,
    RET_RELATIVE_TIME,
    FAN_FAULT_NUMBER,
    MVAL_MEASURED_VALUE,
    SCL_SHORT_CIRCUIT_LOCATION,
    COL_COMPATABILITY_LEVEL,
    DCO_DOUBLE_POINT_COMMAND
    ;

    @Override
    public String toString() {
        // Data objects without their own description show this long label.
        return getLongDescription();
    }

    public String getLongDescription() {
        // The label for each listed constant comes from the resource bundle.
        // DCO_DOUBLE_POINT_COMMAND has no case here, so it falls to the default and returns its
        // constant name.
        ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
        switch (this) {
            case DPI_DOUBLE_POINT_INFORMATION:
                return bundleIEC103.getString("DPI: DOUBLE POINT INFORMATION");
            case SIN_SUPPLEMENTARY_INFORMATION:
                return bundleIEC103.getString("SIN: SUPPLEMENTARY INFORMATION");
            case RET_RELATIVE_TIME:
                return bundleIEC103.getString("RET: RELATIVE TIME");
            case FAN_FAULT_NUMBER:
                return bundleIEC103.getString("FAN: FAULT NUMBER");
            case MVAL_MEASURED_VALUE:
                return bundleIEC103.getString("MVAL: MEASURED VALUE");
            case SCL_SHORT_CIRCUIT_LOCATION:
                return bundleIEC103.getString("SCL: SHORT CIRCUIT LOCATION");
            case COL_COMPATABILITY_LEVEL:
                return bundleIEC103.getString("COL: COMPATABILITY LEVEL");
            default:
                return this.name();
        }
    }

    public String getShortDescription() {
        // The codes are fixed literals, not localised. DCO_DOUBLE_POINT_COMMAND again has no case
        // and returns its full constant name.
        switch (this) {
            case DPI_DOUBLE_POINT_INFORMATION:
                return "DPI";
            case SIN_SUPPLEMENTARY_INFORMATION:
                return "SIN";
            case RET_RELATIVE_TIME:
                return "RET";
            case FAN_FAULT_NUMBER:
                return "FAN";
            case MVAL_MEASURED_VALUE:
                return "MVAL";
            case SCL_SHORT_CIRCUIT_LOCATION:
                return "SCL";
            case COL_COMPATABILITY_LEVEL:
                return "COL";
            default:
                return this.name();
        }
    }

    public ENodeDataPointExchangeType getENodeDataPointExchangeType() {
        // Only DCO_DOUBLE_POINT_COMMAND is a single-stage command; every other type is plain DATA.
        switch (this) {
            case DCO_DOUBLE_POINT_COMMAND:
                return ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE;
            default:
                return ENodeDataPointExchangeType.DATA;
        }
    }

    public ENodeDataPointDataType getENodeDataPointDataType() {
        // Several types share a data type: DPI and DCO are DOUBLE_BIT, RET and FAN are
        // UNSIGNED_16, and SIN and COL are UNSIGNED_8. Every current constant has a case, so the
        // throw is unreachable for them.
        switch (this) {
            case DPI_DOUBLE_POINT_INFORMATION:
                return ENodeDataPointDataType.DOUBLE_BIT;
            case SIN_SUPPLEMENTARY_INFORMATION:
                return ENodeDataPointDataType.UNSIGNED_8;
            case RET_RELATIVE_TIME:
                return ENodeDataPointDataType.UNSIGNED_16;
            case FAN_FAULT_NUMBER:
                return ENodeDataPointDataType.UNSIGNED_16;
            case MVAL_MEASURED_VALUE:
                return ENodeDataPointDataType.SIGNED_16;
            case SCL_SHORT_CIRCUIT_LOCATION:
                return ENodeDataPointDataType.FLOAT_32;
            case COL_COMPATABILITY_LEVEL:
                return ENodeDataPointDataType.UNSIGNED_8;
            case DCO_DOUBLE_POINT_COMMAND:
                return ENodeDataPointDataType.DOUBLE_BIT;
            default:
                // This should never happen
                throw new RuntimeException();
        }
    }
}
