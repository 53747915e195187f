/*
 * Defines the table's columns in order, and each constant's ordinal is also its model column
 * index. For each column it gives a title, taken partly from the resource bundle and partly as
 * fixed English text, and a tool tip looked up from the bundle. It also decides which columns are
 * shown, using a table's data/command and client/server flags.
 */
package enode.iec103.table;

import enode.iec103.resources.ABundleLocator;

import java.util.ResourceBundle;

public enum IEC103TableColumnEnum {
    TAG,
    DESCRIPTION,
    FUNCTION_TYPE,
    TYPE_ID,
    INFORMATION_NUMBER,
    DATA_OBJECT,
    CLASS,
    CYCLIC_TRANSMISSION_TIME
    ;
    /**
     * Holds every constant in ordinal order, so values[i] is the column at model index i.
     */
    public static IEC103TableColumnEnum[] values = values();

    /**
     * Maps a model column index back to its constant by ordinal, so 2 gives FUNCTION_TYPE; an
     * index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static IEC103TableColumnEnum fromColumnIndex(int columnIndex) {
        return values()[columnIndex];
    }

    /**
     * Reordering or inserting constants therefore shifts the index of every column after the
     * change.
     */
    public int getColumnIndex() {
        return this.ordinal();
    }

    public String getTitle() {
        ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
        switch (this) {
        case TAG:
            return bundleIEC103.getString("Tag");

        case DESCRIPTION:
            return bundleIEC103.getString("Description");

        case FUNCTION_TYPE:
            return "Function Type";

        case TYPE_ID:
            return "ASDU Type";

        case INFORMATION_NUMBER:
            return "Information Number";
        case DATA_OBJECT:
            return "Element";

        case CLASS:
            return bundleIEC103.getString("CLASS");

        case CYCLIC_TRANSMISSION_TIME:
            return "Cyclic Trans Time";

        default:
            return name();
        }
    }

    public String getToolTip(boolean isClient) {
        ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
        String tipString = "";

        switch (this) {
        case TAG:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.TAG");
            break;

        case DESCRIPTION:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.DESCRIPTION");
            break;

        case FUNCTION_TYPE:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.FUNCTION_TYPE");
            break;

        case TYPE_ID:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.TYPE_ID");
            break;

        case INFORMATION_NUMBER:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.INFORMATION_NUMBER");
            break;

        case DATA_OBJECT:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.DATA_OBJECT");
            break;

        case CLASS:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.CLASS");
            break;

        case CYCLIC_TRANSMISSION_TIME:
            tipString = bundleIEC103.getString("ENodeModuleIEC103ClientTabPanel.jTable.toolTipText.CYCLIC_TRANSMISSION_TIME");
            break;

        default:
            tipString = name();
            break;

        }
        return tipString;
    }

    /**
     * DESCRIPTION and CLASS are never shown. For example, a client data table shows TAG,
     * FUNCTION_TYPE, TYPE_ID, INFORMATION_NUMBER and DATA_OBJECT, while a server command table
     * shows only TAG, FUNCTION_TYPE and INFORMATION_NUMBER.
     */
    public boolean isDisplayed(IEC103TableAttributes tableAttributes) {
        switch (this) {
        case DESCRIPTION:
        case CLASS:
            return false;

        case TYPE_ID:
        case DATA_OBJECT:
            return tableAttributes.isData();

        case CYCLIC_TRANSMISSION_TIME:
            return tableAttributes.isServer() && tableAttributes.isData();

        default:
            return true;
        }
    }

}
