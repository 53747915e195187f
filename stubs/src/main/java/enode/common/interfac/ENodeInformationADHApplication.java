// Stand-in for the host platform: the application the host runs a module as on the device.
package enode.common.interfac;

public class ENodeInformationADHApplication {
    private final String name;
    private final String description;
    private final int applicationID;
    private final int applicationClass;
    private final int consumerPort;
    private int commandPort;

    public ENodeInformationADHApplication(String name, String description, int applicationID, int applicationClass, int consumerPort) {
        this.name = name;
        this.description = description;
        this.applicationID = applicationID;
        this.applicationClass = applicationClass;
        this.consumerPort = consumerPort;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getApplicationID() { return applicationID; }
    public int getApplicationClass() { return applicationClass; }
    public int getConsumerPort() { return consumerPort; }
    public int getCommandPort() { return commandPort; }
    public void setCommandPort(int commandPort) { this.commandPort = commandPort; }

    /** The ID as written in the binary files: the class in the high byte, the ID in the low byte. */
    public int getApplicationIDBinary() {
        return (applicationClass & 0xFF) << 8 | (applicationID & 0xFF);
    }
}
