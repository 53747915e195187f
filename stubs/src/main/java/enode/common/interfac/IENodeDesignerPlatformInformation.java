// Stand-in for the host platform: what the host tells a module about its application and device (the host implements it).
package enode.common.interfac;

public interface IENodeDesignerPlatformInformation {

    ENodeInformationADHApplication getENodeInformationADHApplication(IENodeModule module);

    ENodeDeviceSettings getENodeDeviceSettings(IENodeModule module);
}
