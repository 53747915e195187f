// Stand-in for the host platform: where the host generates a device's configuration.
package enode.common.generic;

import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.IENodeModule;

import java.io.File;

public class ENode {
    private static File generationDirectory = new File("output");

    /** The host sets the folder it was told to generate into. */
    public static void setGenerationDirectory(File directory) {
        generationDirectory = directory;
    }

    /** A per-device folder under the generation folder. */
    public static File getLocalDeviceConfigurationDirectory(IENodeModule module, ENodeDeviceSettings deviceSettings) {
        return new File(generationDirectory, "DEVICE_" + deviceSettings.getDeviceID());
    }
}
