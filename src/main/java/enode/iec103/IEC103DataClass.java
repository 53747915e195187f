/*
 * Data classes 1 and 2 for a row, each with the number written to the configuration file and a
 * localised display label.
 */
package enode.iec103;

import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public enum IEC103DataClass {
    CLASS_1(1),
    CLASS_2(2)
    ;

    int configValue;

    IEC103DataClass(int configValue) {
        this.configValue = configValue;
    }

    public int getConfigurationFileValue() {
        return configValue;
    }

    public static IEC103DataClass getDefault() {
        return IEC103DataClass.CLASS_1;
    }

    @Override
    public String toString() {
        // The label comes from the resource bundle; with the current constants the default branch
        // is never reached.
        ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
        switch (this) {
            case CLASS_1:
                return bundleIEC103.getString("CLASS 1");
            case CLASS_2:
                return bundleIEC103.getString("CLASS 2");
            default:
                return this.name();
        }
    }

    /**
     * Every row may use either class, and the row argument is not read.
     */
    public static List<IEC103DataClass> getAvailable(IEC103TableRowInformation rowInformation) {
        return Arrays.asList(values());
    }

}
