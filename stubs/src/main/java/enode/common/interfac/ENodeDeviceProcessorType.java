// Stand-in for the host platform: the processor types a device can have.
package enode.common.interfac;

import java.util.ArrayList;

public enum ENodeDeviceProcessorType {
    ARM, X86;

    public static ArrayList<String> getAllNames() {
        ArrayList<String> names = new ArrayList<>();
        for (ENodeDeviceProcessorType type : values()) {
            names.add(type.name());
        }
        return names;
    }
}
