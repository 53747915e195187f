// Stand-in for the host platform: a serial port with working defaults.
package enode.common.comport;

import java.util.ArrayList;
import java.util.Arrays;

public class ENodeSerial implements IENodeCommunicationPort {

    public enum CommunicationType {
        RS232(0), RS485(1);

        private final int configurationFileValue;

        CommunicationType(int configurationFileValue) {
            this.configurationFileValue = configurationFileValue;
        }

        public int getConfigurationFileValue() {
            return configurationFileValue;
        }
    }

    public enum Parity {
        NONE, ODD, EVEN;

        public int defaultBinaryValue() {
            return ordinal();
        }
    }

    /** Delays, timeouts and retries of the serial link, in milliseconds and counts. */
    public static class SerialCommunicationSettings {
        private int preTransmissionDelay = 0;
        private int postTransmissionDelay = 0;
        private int interCharacterDelay = 0;
        private int messageTimeout = 1000;
        private int messageRetries = 3;
        private int characterTimeout = 50;
        private int characterRetries = 0;

        public int getPreTransmissionDelay() { return preTransmissionDelay; }
        public int getPostTransmissionDelay() { return postTransmissionDelay; }
        public int getInterCharacterDelay() { return interCharacterDelay; }
        public int getMessageTimeout() { return messageTimeout; }
        public int getMessageRetries() { return messageRetries; }
        public int getCharacterTimeout() { return characterTimeout; }
        public int getCharacterRetries() { return characterRetries; }
    }

    private final String portName;
    private final CommunicationType communicationType = CommunicationType.RS232;
    private final Parity parity = Parity.EVEN;
    private final SerialCommunicationSettings serialCommunicationSettings = new SerialCommunicationSettings();
    private int baudRate = 9600;
    private int stopBits = 1;
    private int dataBits = 8;
    private ArrayList<Integer> availableDataBits = new ArrayList<>(Arrays.asList(5, 6, 7, 8));

    /** @param portName "COM1", "COM2", ... */
    public ENodeSerial(String portName) {
        this.portName = portName;
    }

    @Override
    public String getPortName() {
        return portName;
    }

    /** The port number less one, so COM1 is 0. */
    public int getPortBinaryValue() {
        return Integer.parseInt(portName.replaceAll("\\D", "")) - 1;
    }

    public CommunicationType getCommunicationType() { return communicationType; }
    public Parity getParity() { return parity; }
    public SerialCommunicationSettings getSerialCommunicationSettings() { return serialCommunicationSettings; }
    public int getBaudRate() { return baudRate; }
    public int getStopBits() { return stopBits; }
    public int getDataBits() { return dataBits; }

    public void setDataBits(int dataBits) {
        if (!availableDataBits.contains(dataBits)) {
            throw new IllegalArgumentException("Data bits " + dataBits + " not in " + availableDataBits);
        }
        this.dataBits = dataBits;
    }

    public ArrayList<Integer> getAvailableDataBits() {
        return availableDataBits;
    }

    public void setAvailableDataBits(ArrayList<Integer> availableDataBits) {
        this.availableDataBits = new ArrayList<>(availableDataBits);
    }

    @Override
    public String toString() {
        return portName;
    }
}
