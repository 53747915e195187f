// Stand-in for the host platform: a sub-module (e.g. one IED) whose tree node hangs under its parent module's node.
package enode.common.generic;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.interfac.IENodeModule;
import enode.common.treenode.ENodeTreeNode;

import java.util.Collection;

public abstract class AbstractENodeModule {
    private ENodeTreeNode treeNode;

    /** The sub-module's tree node is made by ENodeTabbedTreeNodeHandler under the parent module's node. */
    public AbstractENodeModule(IENodeModule parentModule) {
    }

    public ENodeTreeNode getTreeNode() { return treeNode; }
    public void setTreeNode(ENodeTreeNode treeNode) { this.treeNode = treeNode; }

    public abstract Collection<AENodeDataPoint> getDataPoints();

    public abstract void saveModuleSetting();

    public abstract void updateIPInfomation();
}
