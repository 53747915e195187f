// Stand-in for the host platform: what a module tells the host about itself.
package enode.common.interfac;

import enode.common.comport.IENodeCommunicationPort;
import enode.common.generic.ModuleBitEnum;

import java.awt.Image;
import java.util.ArrayList;

public class ENodeModuleInformation {
    private final boolean adhHide;
    private final String moduleName;
    private final int moduleVersion;
    private final Image treeImage;
    private final ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents;
    private final boolean canRunOnDevice;
    private final ArrayList<String> validDeviceProcessorTypes;
    private boolean canActAsTimeSync;
    private final int commandPort;
    private String menuName;
    /** The module's bit in the device's module mask. */
    public ModuleBitEnum moduleBitOffset;

    private ENodeModuleInformation(boolean adhHide, String moduleName, int moduleVersion, Image treeImage,
            ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents, boolean canRunOnDevice,
            ArrayList<String> validDeviceProcessorTypes, boolean canActAsTimeSync, int commandPort) {
        this.adhHide = adhHide;
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
        this.treeImage = treeImage;
        this.validPortTypeParents = validPortTypeParents;
        this.canRunOnDevice = canRunOnDevice;
        this.validDeviceProcessorTypes = validDeviceProcessorTypes;
        this.canActAsTimeSync = canActAsTimeSync;
        this.commandPort = commandPort;
        this.menuName = moduleName;
    }

    public static ENodeModuleInformation newADHApplicationInformation(boolean adhHide, String moduleName, int moduleVersion, Image treeImage,
            ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents, boolean canRunOnDevice,
            ArrayList<String> validDeviceProcessorTypes, boolean canActAsTimeSync, int commandPort) {
        return new ENodeModuleInformation(adhHide, moduleName, moduleVersion, treeImage, validPortTypeParents, canRunOnDevice,
                validDeviceProcessorTypes, canActAsTimeSync, commandPort);
    }

    public boolean isAdhHide() { return adhHide; }
    public String getModuleName() { return moduleName; }
    public int getModuleVersion() { return moduleVersion; }
    public Image getTreeImage() { return treeImage; }
    public ArrayList<Class<? extends IENodeCommunicationPort>> getValidPortTypeParents() { return validPortTypeParents; }
    public boolean canRunOnDevice() { return canRunOnDevice; }
    public ArrayList<String> getValidDeviceProcessorTypes() { return validDeviceProcessorTypes; }
    public boolean canActAsTimeSync() { return canActAsTimeSync; }
    public void setCanActAsTimeSync(boolean canActAsTimeSync) { this.canActAsTimeSync = canActAsTimeSync; }
    public int getCommandPort() { return commandPort; }
    public String getMenuName() { return menuName; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
}
