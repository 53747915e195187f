// Stand-in for the host platform: what a project tree node stands for.
package enode.common.treenode;

public enum ENodeTreeNodeType {
    TREENODE_ROOT, TREENODE_DEVICE, TREENODE_COMMUNICATION_PORT, TREENODE_MODULE, TREENODE_SUB_MODULE
}
