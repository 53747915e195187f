/*
 * Provides a reusable frame around one table: a titled border, a scroll pane for the table and a
 * vertical column of seven buttons. The constructor builds and lays out everything, leaving an
 * empty title and no table. An owner then calls setTitle and setTable and takes the buttons
 * through their getters to attach actions or hide them. The panel adds no listeners of its own, so
 * a button does nothing until the owner wires it.
 */
package enode.iec103.gui;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

/**
 * Titled panel holding one table in a scroll pane, with a column of buttons to its right. The
 * buttons get their texts and behaviour from the actions that the owner sets on them.
 */
public class IEC103TableContainerPanel extends JPanel {

    /**
     * Kept as a field, and not only installed as the panel border, so that setTitle can change its
     * text later.
     */
    private TitledBorder titledBorder;
    private JScrollPane jScrollPaneTable;
    private JButton jButtonAdd;
    private JButton jButtonPlusOne;
    private JButton jButtonDelete;
    private JButton jButtonModify;
    private JButton jButtonUp;
    private JButton jButtonDown;
    private JButton jButtonSort;

    /**
     * All components, including every button, are created here, so the getters return non-null
     * buttons from construction on.
     */
    public IEC103TableContainerPanel() {
        initComponents();
    }

    /**
     * Sets the text shown in the titled border.
     */
    public void setTitle(String title) {
        titledBorder.setTitle(title);
        // Changing a border's title does not repaint the component by itself, so the panel
        // requests a repaint to show the new text.
        repaint();
    }

    /**
     * Shows the given table in the scroll pane, replacing any table shown before.
     */
    public void setTable(JTable table) {
        // The viewport shows one view at a time, so the earlier table is removed; passing null
        // leaves the scroll pane empty.
        jScrollPaneTable.setViewportView(table);
    }

    /**
     * Each getter hands out the live button held by this panel, so actions, texts or visibility
     * set on it take effect in the panel directly.
     */
    public JButton getjButtonAdd() {
        return jButtonAdd;
    }

    public JButton getjButtonPlusOne() {
        return jButtonPlusOne;
    }

    public JButton getjButtonDelete() {
        return jButtonDelete;
    }

    public JButton getjButtonModify() {
        return jButtonModify;
    }

    public JButton getjButtonUp() {
        return jButtonUp;
    }

    public JButton getjButtonDown() {
        return jButtonDown;
    }

    public JButton getjButtonSort() {
        return jButtonSort;
    }

    private void initComponents() {
        // Starts with an empty title until setTitle fills it in.
        titledBorder = BorderFactory.createTitledBorder("");
        jScrollPaneTable = new JScrollPane();
        jButtonAdd = new JButton();
        jButtonPlusOne = new JButton();
        jButtonDelete = new JButton();
        jButtonModify = new JButton();
        jButtonUp = new JButton();
        jButtonDown = new JButton();
        jButtonSort = new JButton();

        setBorder(titledBorder);

        // Names let tests and tools find the buttons; the texts are replaced by the actions.
        jScrollPaneTable.setName("jScrollPaneTable");
        jButtonAdd.setName("jButtonAdd");
        jButtonPlusOne.setName("jButtonPlusOne");
        jButtonDelete.setName("jButtonDelete");
        jButtonModify.setName("jButtonModify");
        jButtonUp.setName("jButtonUp");
        jButtonDown.setName("jButtonDown");
        jButtonSort.setName("jButtonSort");

        jButtonAdd.setText("Add");
        jButtonPlusOne.setText("+1");
        jButtonDelete.setText("Delete");
        jButtonModify.setText("Modify");
        jButtonUp.setText("Up");
        jButtonDown.setText("Down");
        jButtonSort.setText("Sort");

        // GroupLayout skips invisible components, so a hidden +1 button leaves no gap in the
        // column. The buttons share the width of the widest one.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane has a preferred width of 400 and may grow without limit, so it takes any
        // extra width while the button column stays as wide as its widest button.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPaneTable, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jButtonAdd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonPlusOne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonDelete, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonModify, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonUp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonDown, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonSort, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The scroll pane's preferred height is 150 and it can stretch. Beside it the buttons form
        // a stack, with an 18-pixel gap separating Add, +1, Delete and Modify from Up, Down and
        // Sort. The closing gap of 0 to Short.MAX_VALUE keeps the stack at the top when the panel
        // is taller.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPaneTable, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButtonAdd)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonPlusOne)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonDelete)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonModify)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonUp)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonDown)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonSort)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
    }
}
