// Stand-in for the host platform: a device's settings (ID, ADH Ethernet channel, database port).
package enode.common.interfac;

public class ENodeDeviceSettings {

    public static class EthernetChannel {
        private final String ipAddress;

        public EthernetChannel(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getIpAddress() {
            return ipAddress;
        }
    }

    private final int deviceID;
    private final EthernetChannel adhEthernetChannel;
    private final int databasePort;

    /** The IP address comes from the system property enode.adh.ip, loopback by default. */
    public ENodeDeviceSettings(int deviceID, int databasePort) {
        this.deviceID = deviceID;
        this.adhEthernetChannel = new EthernetChannel(System.getProperty("enode.adh.ip", "127.0.0.1"));
        this.databasePort = databasePort;
    }

    public int getDeviceID() { return deviceID; }
    public EthernetChannel getAdhEthernetChannel() { return adhEthernetChannel; }
    public int getDatabasePort() { return databasePort; }

    @Override
    public String toString() {
        return "Device " + deviceID;
    }
}
