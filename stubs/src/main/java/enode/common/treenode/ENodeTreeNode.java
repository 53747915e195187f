// Stand-in for the host platform: a node of the project tree (root / device / port / module / sub-module).
package enode.common.treenode;

import enode.common.comport.IENodeCommunicationPort;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.generic.AbstractENodeModule;
import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.IENodeModule;
import enode.common.usermessage.ENodeUserMessageHandler;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ENodeTreeNode {
    private String text;
    private String baseName = "";
    private final Object userObject;
    private ENodeTreeNode parent;
    private final ArrayList<ENodeTreeNode> children = new ArrayList<>();
    private final ENodeUserMessageHandler userMessageHandler = new ENodeUserMessageHandler();
    private final ENodeModuleEventHandler eventHandler = new ENodeModuleEventHandler();
    private boolean warning;

    public ENodeTreeNode(String text, Image icon, Object userObject) {
        this.text = text;
        this.userObject = userObject;
    }

    public Object getUserObject() { return userObject; }
    public ENodeTreeNode getParent() { return parent; }

    public ENodeTreeNodeType getENodeTreeNodeType() {
        if (userObject instanceof IENodeCommunicationPort) return ENodeTreeNodeType.TREENODE_COMMUNICATION_PORT;
        if (userObject instanceof IENodeModule) return ENodeTreeNodeType.TREENODE_MODULE;
        if (userObject instanceof AbstractENodeModule) return ENodeTreeNodeType.TREENODE_SUB_MODULE;
        if (userObject instanceof ENodeDeviceSettings) return ENodeTreeNodeType.TREENODE_DEVICE;
        return ENodeTreeNodeType.TREENODE_ROOT;
    }

    public IENodeCommunicationPort getENodeCommunicationPort() {
        return userObject instanceof IENodeCommunicationPort ? (IENodeCommunicationPort) userObject : null;
    }

    public void add(ENodeTreeNode child) {
        if (child.parent != null) {
            child.parent.remove(child);
        }
        child.parent = this;
        children.add(child);
    }

    public void remove(ENodeTreeNode child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public ArrayList<ENodeTreeNode> getChildren() { return new ArrayList<>(children); }
    public ENodeTreeNode getChildAt(int index) { return children.get(index); }
    public int getChildCount() { return children.size(); }
    public boolean isLeaf() { return children.isEmpty(); }

    /** The node's own text, or its base name while it has none. */
    public String getText() {
        return text == null || text.isEmpty() ? baseName : text;
    }

    public void setText(String text) { this.text = text; }
    public String getBaseName() { return baseName; }
    public void setBaseName(String baseName) { this.baseName = baseName; }

    /** The texts from the root down to this node, joined by '/'. */
    public String getTreeLocationStringFull() {
        return parent == null ? getText() : parent.getTreeLocationStringFull() + "/" + getText();
    }

    public ENodeUserMessageHandler getENodeUserMessageHandler() { return userMessageHandler; }
    public boolean hasWarning() { return warning; }
    public void setWarning(boolean warning) { this.warning = warning; }

    public void addENodeModuleEventListener(ENodeModuleEventListener listener) {
        eventHandler.addENodeModuleEventListener(listener);
    }

    /** The host tells the node's listeners about it, e.g. TREE_NODE_SELECTED. */
    public void fireENodeModuleEvent(ENodeModuleEvent event) {
        eventHandler.fireENodeModuleEvent(event);
    }

    /** Asks focus for the panel of the module this node belongs to. */
    public void triggerFocusRequest() {
        for (ENodeTreeNode node = this; node != null; node = node.parent) {
            if (node.userObject instanceof IENodeModule) {
                JPanel panel = ((IENodeModule) node.userObject).getPanel();
                if (panel != null) {
                    panel.requestFocusInWindow();
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "<" + getTreeLocationStringFull() + ">";
    }
}
