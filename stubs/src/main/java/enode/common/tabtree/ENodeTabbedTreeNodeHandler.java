// Stand-in for the host platform: keeps items as tabs of a JTabbedPane and, with a sub-module, as child tree nodes.
package enode.common.tabtree;

import enode.common.treenode.ENodeTreeNode;
import enode.common.usermessage.ENodeUserMessageHandler;
import enode.common.usermessage.IENodeUserMessage;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ENodeTabbedTreeNodeHandler<T extends IENodeTabbedTreeNodeUserObject> {
    private static final String WARNING_MARKER = "\u26A0 ";
    private final JTabbedPane tabbedPane;
    private final ENodeTreeNode parentTreeNode;
    private final ArrayList<ENodeTabbedTreeNodeItem<T>> items = new ArrayList<>();
    private final Map<ENodeTabbedTreeNodeItem<T>, Map<Object, Set<IENodeUserMessage>>> warnings = new HashMap<>();
    private final Map<ENodeTabbedTreeNodeItem<T>, JLabel> tabLabels = new HashMap<>();
    private Consumer<ENodeTabbedTreeNodeItem<T>> closeAction;
    private JButton addButton;

    public ENodeTabbedTreeNodeHandler(JTabbedPane tabbedPane, ENodeTreeNode parentTreeNode) {
        this.tabbedPane = tabbedPane;
        this.parentTreeNode = parentTreeNode;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /** Adds a last "+" tab whose button runs the action; the tab itself cannot be selected. */
    public void setAddAction(ActionListener addAction) {
        addButton = new JButton("+");
        addButton.setName("addItemButton");
        addButton.addActionListener(addAction);
        tabbedPane.addTab("+", new JPanel());
        int index = tabbedPane.getTabCount() - 1;
        tabbedPane.setTabComponentAt(index, addButton);
        tabbedPane.setEnabledAt(index, false);
    }

    /** Items added from now on get a close button on their tab that runs the action. */
    public void setCloseAction(Consumer<ENodeTabbedTreeNodeItem<T>> closeAction) {
        this.closeAction = closeAction;
    }

    public void addItem(ENodeTabbedTreeNodeItem<T> item) {
        items.add(item);
        int index = addButton == null ? tabbedPane.getTabCount() : tabbedPane.indexOfTabComponent(addButton);
        tabbedPane.insertTab(item.getUserObject().getTabTitle(), null, item.getPanel(), null, index);
        JLabel label = new JLabel(item.getUserObject().getTabTitle());
        tabLabels.put(item, label);
        JPanel tabComponent = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tabComponent.setOpaque(false);
        tabComponent.add(label);
        if (closeAction != null) {
            JButton closeButton = new JButton("x");
            closeButton.setName("closeItemButton");
            closeButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
            closeButton.addActionListener((ActionEvent e) -> closeAction.accept(item));
            tabComponent.add(closeButton);
        }
        tabbedPane.setTabComponentAt(index, tabComponent);
        if (item.getSubModule() != null) {
            ENodeTreeNode child = new ENodeTreeNode(item.getUserObject().getTreeTitle(), null, item.getSubModule());
            item.getSubModule().setTreeNode(child);
            item.setTreeNode(child);
            parentTreeNode.add(child);
        }
    }

    public void removeItem(ENodeTabbedTreeNodeItem<T> item) {
        if (items.remove(item)) {
            tabbedPane.remove(item.getPanel());
            tabLabels.remove(item);
            warnings.remove(item);
            if (item.getTreeNode() != null) {
                parentTreeNode.remove(item.getTreeNode());
            }
        }
    }

    public ENodeTabbedTreeNodeItem<T> getItem(T userObject) {
        for (ENodeTabbedTreeNodeItem<T> item : items) {
            if (item.getUserObject() == userObject) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<ENodeTabbedTreeNodeItem<T>> getItemList() {
        return new ArrayList<>(items);
    }

    public ArrayList<T> getUserObjects() {
        ArrayList<T> list = new ArrayList<>();
        for (ENodeTabbedTreeNodeItem<T> item : items) {
            list.add(item.getUserObject());
        }
        return list;
    }

    public void refreshTitles() {
        for (ENodeTabbedTreeNodeItem<T> item : items) {
            repaintWarning(item);
        }
    }

    public void refreshTree() {
        for (ENodeTabbedTreeNodeItem<T> item : items) {
            if (item.getTreeNode() != null) {
                item.getTreeNode().setText(item.getUserObject().getTreeTitle());
            }
        }
    }

    public void putWarning(ENodeTabbedTreeNodeItem<T> item, Object source, IENodeUserMessage message) {
        warnings.computeIfAbsent(item, key -> new LinkedHashMap<>()).computeIfAbsent(source, key -> new LinkedHashSet<>()).add(message);
    }

    public void removeWarning(ENodeTabbedTreeNodeItem<T> item, Object source, IENodeUserMessage message) {
        Map<Object, Set<IENodeUserMessage>> bySource = warnings.get(item);
        if (bySource != null && bySource.containsKey(source)) {
            bySource.get(source).remove(message);
            if (bySource.get(source).isEmpty()) {
                bySource.remove(source);
            }
        }
    }

    public void removeWarning(ENodeTabbedTreeNodeItem<T> item, Object source) {
        Map<Object, Set<IENodeUserMessage>> bySource = warnings.get(item);
        if (bySource != null) {
            bySource.remove(source);
        }
    }

    private ArrayList<IENodeUserMessage> getWarnings(ENodeTabbedTreeNodeItem<T> item) {
        ArrayList<IENodeUserMessage> list = new ArrayList<>();
        for (Set<IENodeUserMessage> messages : warnings.getOrDefault(item, new HashMap<>()).values()) {
            list.addAll(messages);
        }
        return list;
    }

    /** Shows the item's title, with a marker and the warning texts as tooltip while it has warnings. */
    public void repaintWarning(ENodeTabbedTreeNodeItem<T> item) {
        int index = tabbedPane.indexOfComponent(item.getPanel());
        if (index < 0) {
            return;
        }
        ArrayList<IENodeUserMessage> itemWarnings = getWarnings(item);
        StringBuilder tooltip = new StringBuilder();
        for (IENodeUserMessage message : itemWarnings) {
            tooltip.append(tooltip.length() == 0 ? "" : "\n").append(message.getUserMessage());
        }
        String title = (itemWarnings.isEmpty() ? "" : WARNING_MARKER) + item.getUserObject().getTabTitle();
        tabbedPane.setTitleAt(index, title);
        tabbedPane.setToolTipTextAt(index, itemWarnings.isEmpty() ? null : tooltip.toString());
        JLabel label = tabLabels.get(item);
        label.setText(title);
        label.setForeground(itemWarnings.isEmpty() ? null : Color.RED);
        label.setToolTipText(tabbedPane.getToolTipTextAt(index));
    }

    /** Marks the parent tree node, and with includeChildren each item's tree node, while it has warnings. */
    public void refreshParentTreeNodeWarnings(boolean includeChildren) {
        boolean any = false;
        for (ENodeTabbedTreeNodeItem<T> item : items) {
            boolean itemWarned = !getWarnings(item).isEmpty();
            any |= itemWarned;
            if (includeChildren && item.getTreeNode() != null) {
                item.getTreeNode().setWarning(itemWarned);
            }
        }
        parentTreeNode.setWarning(any);
    }

    public ENodeUserMessageHandler generateCombinedUserMessages() {
        ENodeUserMessageHandler handler = new ENodeUserMessageHandler();
        for (ENodeTabbedTreeNodeItem<T> item : items) {
            for (IENodeUserMessage message : getWarnings(item)) {
                handler.putMessage(item, message);
            }
        }
        return handler;
    }
}
