// Stand-in for the host platform: a communication port that can parent a module's tree node.
package enode.common.comport;

public interface IENodeCommunicationPort {

    String getPortName();
}
