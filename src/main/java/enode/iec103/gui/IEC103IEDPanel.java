/*
 * Stacks three coloured sub-panels top to bottom: a settings area at its preferred height, then a
 * data area and a commands area that share the remaining height. The data and commands areas each
 * get a table container panel, created with the instance, that fills the whole area; callers reach
 * the containers and the settings area through the getters to put content into them.
 * initComponents must run before the constructor swaps the two lower panels to BorderLayout,
 * because it is what creates those panels.
 */
package enode.iec103.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Panel with an IED settings area and sub panels holding the data and command tables.
 */
public class IEC103IEDPanel extends JPanel {
    /** Data and command table containers */
    private final IEC103TableContainerPanel setCanTableContainerPanelData = new IEC103TableContainerPanel();
    /**
     * Created at field initialisation, before the constructor body, so both containers exist when
     * they are added to their panels.
     */
    private final IEC103TableContainerPanel setCanTableContainerPanelCommands = new IEC103TableContainerPanel();
    /**
     * Holds the placeholder text "jLabel1" in the settings area.
     */
    private JLabel jLabel1;

    private JPanel jPanelCommands;
    private JPanel jPanelData;
    private JPanel jPanelNorth;

    public IEC103IEDPanel() {
        initComponents();

        // Replaces the GroupLayouts given to these panels in initComponents, so their fixed gap
        // sizes stop applying; adding without a constraint then puts each container in the CENTER
        // region, where it fills the panel.
        jPanelData.setLayout(new BorderLayout());
        jPanelCommands.setLayout(new BorderLayout());

        //add table container panels to sub panels
        jPanelData.add(setCanTableContainerPanelData);
        jPanelCommands.add(setCanTableContainerPanelCommands);
    }

    public IEC103TableContainerPanel getSetCanTableContainerPanelCommands() {
        return setCanTableContainerPanelCommands;
    }

    public IEC103TableContainerPanel getSetCanTableContainerPanelData() {
        return setCanTableContainerPanelData;
    }

    /**
     * Returns the top panel, still holding the placeholder label, so a caller can place IED
     * settings there.
     */
    public JPanel getPanelIEDSettings() {
        return jPanelNorth;
    }

    private void initComponents() {
        jPanelNorth = new JPanel();
        jLabel1 = new JLabel();
        jPanelData = new JPanel();
        jPanelCommands = new JPanel();

        // The background colours only tell the three areas apart on screen.
        jPanelNorth.setBackground(new Color(204, 204, 0));

        jLabel1.setText("jLabel1");

        GroupLayout jPanelNorthLayout = new GroupLayout(jPanelNorth);
        jPanelNorth.setLayout(jPanelNorthLayout);
        // Places the label 284 px from the left edge and pins it to the bottom of the settings
        // area.
        jPanelNorthLayout.setHorizontalGroup(
                jPanelNorthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelNorthLayout.createSequentialGroup()
                                .addGap(284, 284, 284)
                                .addComponent(jLabel1)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelNorthLayout.setVerticalGroup(
                jPanelNorthLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelNorthLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jLabel1))
        );

        // The data and commands layouts below are discarded when the constructor switches both
        // panels to BorderLayout.
        jPanelData.setBackground(new Color(255, 204, 255));

        GroupLayout jPanelDataLayout = new GroupLayout(jPanelData);
        jPanelData.setLayout(jPanelDataLayout);
        jPanelDataLayout.setHorizontalGroup(
                jPanelDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelDataLayout.setVerticalGroup(
                jPanelDataLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 212, Short.MAX_VALUE)
        );

        jPanelCommands.setBackground(new Color(204, 255, 204));

        GroupLayout jPanelCommandsLayout = new GroupLayout(jPanelCommands);
        jPanelCommands.setLayout(jPanelCommandsLayout);
        jPanelCommandsLayout.setHorizontalGroup(
                jPanelCommandsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 716, Short.MAX_VALUE)
        );
        jPanelCommandsLayout.setVerticalGroup(
                jPanelCommandsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 212, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All three panels span the full width between the container gaps; the commands panel is
        // listed first but is aligned the same way in this parallel group.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanelCommands, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanelData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanelNorth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The settings area is fixed at its preferred height, while data and commands both have
        // Short.MAX_VALUE maxima, so extra vertical space goes to them.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanelNorth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelCommands, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }
}
