// Stand-in for the host platform: the data type of a data point.
package enode.common.datapoint;

public enum ENodeDataPointDataType {
    SINGLE_BIT, DOUBLE_BIT, UNSIGNED_8, UNSIGNED_16, SIGNED_16, FLOAT_32
}
