// Stand-in for the host platform: the kinds of module events.
package enode.common.events;

public enum ENodeModuleEventType {
    TREE_NODE_SELECTED, DATA_POINT_ADD, DATA_POINT_REMOVE, DATA_POINT_ADD_MAPPING, LOG
}
