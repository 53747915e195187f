// Stand-in for the host platform: what a module tells the host about itself.
package enode.common.interfac;

import enode.common.comport.IENodeCommunicationPort;
import enode.common.generic.ModuleBitEnum;

import java.awt.Image;
import java.util.ArrayList;

public class ENodeModuleInformation {
    private final String moduleName;
    private final int moduleVersion;
    private final ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents;
    private boolean canActAsTimeSync;
    private String menuName;
    /** The module's bit in the device's module mask. */
    public ModuleBitEnum moduleBitOffset;

    private ENodeModuleInformation(String moduleName, int moduleVersion, ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents,
            boolean canActAsTimeSync) {
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
        this.validPortTypeParents = validPortTypeParents;
        this.canActAsTimeSync = canActAsTimeSync;
        this.menuName = moduleName;
    }

    /** The host reads the name, version, parent port types, time sync and menu name of an ADH application module. */
    public static ENodeModuleInformation newADHApplicationInformation(boolean adhHide, String moduleName, int moduleVersion, Image treeImage,
            ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents, boolean canRunOnDevice,
            ArrayList<String> validDeviceProcessorTypes, boolean canActAsTimeSync, int commandPort) {
        return new ENodeModuleInformation(moduleName, moduleVersion, validPortTypeParents, canActAsTimeSync);
    }

    public String getModuleName() { return moduleName; }
    public int getModuleVersion() { return moduleVersion; }
    public ArrayList<Class<? extends IENodeCommunicationPort>> getValidPortTypeParents() { return validPortTypeParents; }
    public boolean canActAsTimeSync() { return canActAsTimeSync; }
    public void setCanActAsTimeSync(boolean canActAsTimeSync) { this.canActAsTimeSync = canActAsTimeSync; }
    public String getMenuName() { return menuName; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
}
