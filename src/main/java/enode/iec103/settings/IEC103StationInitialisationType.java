/*
 * Lists the two station initialisation choices, each paired with an integer for configuration
 * files, and shows each by a localised label from the IEC103 bundle.
 */
package enode.iec103.settings;

import enode.iec103.resources.ABundleLocator;

import java.util.ResourceBundle;

/**
 * Enum for initialisation type selection
 */
public enum IEC103StationInitialisationType {

        RESET_CU(0),
        RESET_FCB(1);

        private final int configurationFileValue;

        IEC103StationInitialisationType(int configurationFileValue){
            this.configurationFileValue = configurationFileValue;
        }

        @Override
        public String toString() {
            ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();

            // Each constant has its own bundle key, and name() is reached only by a constant with
            // no case here.
            switch (this) {
                case RESET_CU:
                    return bundleIEC103.getString("RESET CU");
                case RESET_FCB:
                    return bundleIEC103.getString("RESET FCB");
            }

            return name();
        }

        /**
         * Value which is stored in the configuration file.
         *
         * @return values from 0 to 1
         */
        public int getConfigurationFileValue() {
            return configurationFileValue;
        }
    }
