// Stand-in for the host platform: one item of ENodeTabbedTreeNodeHandler (user object, panel, optional sub-module).
package enode.common.tabtree;

import enode.common.generic.AbstractENodeModule;
import enode.common.treenode.ENodeTreeNode;

import javax.swing.JComponent;

public class ENodeTabbedTreeNodeItem<T extends IENodeTabbedTreeNodeUserObject> {
    private final T userObject;
    private final JComponent panel;
    private final AbstractENodeModule subModule;
    private ENodeTreeNode treeNode;

    public ENodeTabbedTreeNodeItem(T userObject, JComponent panel, AbstractENodeModule subModule) {
        this.userObject = userObject;
        this.panel = panel;
        this.subModule = subModule;
    }

    public T getUserObject() { return userObject; }
    public JComponent getPanel() { return panel; }
    public AbstractENodeModule getSubModule() { return subModule; }

    /** The child tree node made for the sub-module, or null. */
    public ENodeTreeNode getTreeNode() { return treeNode; }

    void setTreeNode(ENodeTreeNode treeNode) { this.treeNode = treeNode; }
}
