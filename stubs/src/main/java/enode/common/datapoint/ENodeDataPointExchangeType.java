// Stand-in for the host platform: how a data point is exchanged (data or command).
package enode.common.datapoint;

public enum ENodeDataPointExchangeType {
    DATA(0), COMMAND_SINGLE_STAGE(1);

    private final int objectOutputBinary;

    ENodeDataPointExchangeType(int objectOutputBinary) {
        this.objectOutputBinary = objectOutputBinary;
    }

    public int getObjectOutputBinary() {
        return objectOutputBinary;
    }
}
