/*
 * Edits a server settings object in place through eight spinners, one for each numeric setting,
 * each with a label beside it. The no-argument constructor only shows a placeholder, so initialise
 * must be called with the settings before the panel is useful. initialise stores the settings, and
 * initComponents then creates the controls, binds each spinner two-way to a settings property
 * (four of them on the nested class 1 and class 2 buffers) and lays them out. Only after that are
 * the spinner limits and key listeners applied through ENodeHelper. An edit made in a spinner
 * reaches the settings object through its binding as soon as it happens.
 */
package enode.iec103.gui;

import enode.common.generic.ENodeHelper;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.settings.IEC103ServerSettings;
import enode.iec103.settings.IEC103Settings;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Panel for editing IEC103 server settings.
 */
public class IEC103ServerSettingsPanel extends JPanel {

    /**
     * Looked up when the panel is constructed, before initialise runs; initComponents reads all
     * eight label texts from it.
     */
    ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
    private JLabel jLabelBufferSizeClass1;
    private JLabel jLabelBufferSizeClass2;
    private JLabel jLabelCommandTimeout;
    private JLabel jLabelLinkAddress;
    private JLabel jLabelLinkLayerTimeout;
    private JLabel jLabelOverflowPercentageClass1;
    private JLabel jLabelOverflowPercentageClass2;
    private JLabel jLabelServerCommonAddress;
    private JSpinner jSpinnerBufferSizeClass1;
    private JSpinner jSpinnerBufferSizeClass2;
    private JSpinner jSpinnerCommandTimeout;
    private JSpinner jSpinnerLinkAddress;
    private JSpinner jSpinnerLinkLayerTimeout;
    private JSpinner jSpinnerOverflowPercentageClass1;
    private JSpinner jSpinnerOverflowPercentageClass2;
    private JSpinner jSpinnerServerCommonAddress;
    /**
     * Holds the caller's own object, not a copy, so every spinner edit written through a binding
     * changes the settings the caller holds.
     */
    private IEC103ServerSettings settings;
    /**
     * Collects the eight spinner bindings so that one bind() call at the end of initComponents
     * activates them together.
     */
    private BindingGroup bindingGroup;

    /**
     * Default constructor
     */
    public IEC103ServerSettingsPanel() {
        // Placeholder content, seen only if the panel is shown without initialise having been
        // called.
        add(new JLabel("uninitialised..."));
    }

    /**
     * Prepares the panel for the given settings and returns this, so creation and set-up can be
     * one expression, for example new IEC103ServerSettingsPanel().initialise(serverSettings).
     */
    public IEC103ServerSettingsPanel initialise(IEC103ServerSettings settings) {
        // Must come before initComponents, because every binding built there names this field as
        // its source object.
        this.settings = settings;
        // Controls exist only after this call, so the spinner ranges and key listeners below
        // must follow it.
        initComponents();

        // update spinner max/min/step values
        ENodeHelper.setSpinnerModelValues(jSpinnerLinkAddress, IEC103Settings.MIN_LINK_ADDRESS, IEC103Settings.MAX_LINK_ADDRESS, 1, true, true);
        // With a step of 100, each arrow click moves the timeout by 100, for example from 1000 to
        // 1100. These limits are set after bind() has run inside initComponents, so each spinner
        // already holds its setting's value when its range changes.
        ENodeHelper.setSpinnerModelValues(jSpinnerLinkLayerTimeout, IEC103Settings.MIN_LINK_LAYER_TIMEOUT, IEC103Settings.MAX_LINK_LAYER_TIMEOUT, 100, true, true);
        ENodeHelper.setSpinnerModelValues(jSpinnerServerCommonAddress, IEC103Settings.MIN_SLAVE_ADDRESS, IEC103Settings.MAX_SLAVE_ADDRESS, 1, true, true);
        // The command timeout limits are literals here, 0 to 65535, which is the range of an
        // unsigned 16-bit number.
        ENodeHelper.setSpinnerModelValues(jSpinnerCommandTimeout, 0, 65535, 100, true, true);
        // Buffer sizes start at 1, so neither class buffer can be set to zero with the arrows; the
        // class 2 spinner below uses the same limits.
        ENodeHelper.setSpinnerModelValues(jSpinnerBufferSizeClass1, 1, 65535, 1, true, true);
        // Overflow percentages run from 0 to 100 in steps of 1, for both classes.
        ENodeHelper.setSpinnerModelValues(jSpinnerOverflowPercentageClass1, 0, 100, 1, true, true);
        ENodeHelper.setSpinnerModelValues(jSpinnerBufferSizeClass2, 1, 65535, 1, true, true);
        ENodeHelper.setSpinnerModelValues(jSpinnerOverflowPercentageClass2, 0, 100, 1, true, true);

        // Each key listener gets the same bounds as the spinner model above, so a changed limit
        // must be updated in both lists. If any call throws IOException, the spinners after it get
        // no listener, the error is only logged, and initialise still returns the panel.
        try {
            ENodeHelper.JSpinnerKeyListener(jSpinnerLinkAddress, IEC103Settings.MIN_LINK_ADDRESS, IEC103Settings.MAX_LINK_ADDRESS);
            ENodeHelper.JSpinnerKeyListener(jSpinnerLinkLayerTimeout, IEC103Settings.MIN_LINK_LAYER_TIMEOUT, IEC103Settings.MAX_LINK_LAYER_TIMEOUT);
            ENodeHelper.JSpinnerKeyListener(jSpinnerServerCommonAddress, IEC103Settings.MIN_SLAVE_ADDRESS, IEC103Settings.MAX_SLAVE_ADDRESS);
            ENodeHelper.JSpinnerKeyListener(jSpinnerCommandTimeout, 0, 65535);
            ENodeHelper.JSpinnerKeyListener(jSpinnerBufferSizeClass1, 1, 65535);
            ENodeHelper.JSpinnerKeyListener(jSpinnerOverflowPercentageClass1, 0, 100);
            ENodeHelper.JSpinnerKeyListener(jSpinnerBufferSizeClass2, 1, 65535);
            ENodeHelper.JSpinnerKeyListener(jSpinnerOverflowPercentageClass2, 0, 100);
        } catch (IOException ex) {
            // Logged at SEVERE with no message text; the detail is carried by the exception
            // itself.
            Logger.getLogger(IEC103ServerSettingsPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return this;
    }

    /**
     * Builds the labels and spinners, binds each spinner READ_WRITE to a property of settings,
     * lays them out, and activates the bindings last.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        jLabelLinkAddress = new JLabel();
        jLabelLinkLayerTimeout = new JLabel();
        jLabelServerCommonAddress = new JLabel();
        jLabelCommandTimeout = new JLabel();
        jLabelBufferSizeClass1 = new JLabel();
        jLabelOverflowPercentageClass1 = new JLabel();
        jLabelBufferSizeClass2 = new JLabel();
        jLabelOverflowPercentageClass2 = new JLabel();
        jSpinnerLinkAddress = new JSpinner();
        jSpinnerLinkLayerTimeout = new JSpinner();
        jSpinnerServerCommonAddress = new JSpinner();
        jSpinnerCommandTimeout = new JSpinner();
        jSpinnerBufferSizeClass1 = new JSpinner();
        jSpinnerOverflowPercentageClass1 = new JSpinner();
        jSpinnerBufferSizeClass2 = new JSpinner();
        jSpinnerOverflowPercentageClass2 = new JSpinner();

        // Only the spinners get component names, which identify them independently of their field
        // names; the labels get none.
        jSpinnerLinkAddress.setName("jSpinnerLinkAddress");
        jSpinnerLinkLayerTimeout.setName("jSpinnerLinkLayerTimeout");
        jSpinnerServerCommonAddress.setName("jSpinnerServerCommonAddress");
        jSpinnerCommandTimeout.setName("jSpinnerCommandTimeout");
        jSpinnerBufferSizeClass1.setName("jSpinnerBufferSizeClass1");
        jSpinnerOverflowPercentageClass1.setName("jSpinnerOverflowPercentageClass1");
        jSpinnerBufferSizeClass2.setName("jSpinnerBufferSizeClass2");
        jSpinnerOverflowPercentageClass2.setName("jSpinnerOverflowPercentageClass2");

        // Label texts come from the bundle, so each key must exist or construction fails.
        jLabelLinkAddress.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelLinkAddress.text")); // NOI18N
        jLabelLinkLayerTimeout.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelLinkLayerTimeout.text")); // NOI18N
        jLabelServerCommonAddress.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelServerCommonAddress.text")); // NOI18N
        jLabelCommandTimeout.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelCommandTimeout.text")); // NOI18N
        jLabelBufferSizeClass1.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelBufferSizeClass1.text")); // NOI18N
        jLabelOverflowPercentageClass1.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelOverflowPercentageClass1.text")); // NOI18N
        jLabelBufferSizeClass2.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelBufferSizeClass2.text")); // NOI18N
        jLabelOverflowPercentageClass2.setText(bundleIEC103.getString("IEC103ServerSettingsPanel.jLabelOverflowPercentageClass2.text")); // NOI18N

        // Property names in these EL expressions must match the settings bean's getters and
        // setters. The buffers fire no change events, so only spinner edits reach them; a buffer
        // changed elsewhere is not shown until the panel is built again.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${linkAddress}"), jSpinnerLinkAddress, BeanProperty.create("value"));
        // Adding a binding to the group does not activate it: nothing is copied between settings
        // and spinner until bindingGroup.bind() at the end of this method.
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${linkLayerTimeout}"), jSpinnerLinkLayerTimeout, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${serverCommonAddress}"), jSpinnerServerCommonAddress, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${commandTimeout}"), jSpinnerCommandTimeout, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        // The EL path goes through the bufferClass1 property of settings to that buffer's
        // bufferSize, so this binding relies on the class 1 buffer object being present on
        // settings when bind() runs.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${bufferClass1.bufferSize}"), jSpinnerBufferSizeClass1, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${bufferClass1.overflowPercentage}"), jSpinnerOverflowPercentageClass1, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        // Same pattern for the class 2 buffer; the class 1 and class 2 paths differ only in the
        // buffer property name.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${bufferClass2.bufferSize}"), jSpinnerBufferSizeClass2, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${bufferClass2.overflowPercentage}"), jSpinnerOverflowPercentageClass2, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        // Two columns: labels on the left, spinners on the right, with a fixed 44-pixel gap
        // between them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The spinner column's parallel group is created non-resizable, and the trailing container
        // gap can grow to Short.MAX_VALUE. Extra panel width therefore goes to the right margin
        // instead of widening the spinners.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelLinkAddress)
                                        .addComponent(jLabelLinkLayerTimeout)
                                        .addComponent(jLabelServerCommonAddress)
                                        .addComponent(jLabelCommandTimeout)
                                        .addComponent(jLabelBufferSizeClass1)
                                        .addComponent(jLabelOverflowPercentageClass1)
                                        .addComponent(jLabelBufferSizeClass2)
                                        .addComponent(jLabelOverflowPercentageClass2))
                                .addGap(44, 44, 44)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jSpinnerLinkAddress)
                                        .addComponent(jSpinnerLinkLayerTimeout)
                                        .addComponent(jSpinnerServerCommonAddress)
                                        .addComponent(jSpinnerCommandTimeout)
                                        .addComponent(jSpinnerBufferSizeClass1)
                                        .addComponent(jSpinnerOverflowPercentageClass1)
                                        .addComponent(jSpinnerBufferSizeClass2)
                                        .addComponent(jSpinnerOverflowPercentageClass2))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each label shares a baseline with its spinner, and every spinner is held at its
        // preferred height. The 18-pixel gaps split the rows into four pairs: link address and
        // link layer timeout, common address and command timeout, then size and overflow for class
        // 1, then the same for class 2.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelLinkAddress)
                                        .addComponent(jSpinnerLinkAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelLinkLayerTimeout)
                                        .addComponent(jSpinnerLinkLayerTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelServerCommonAddress)
                                        .addComponent(jSpinnerServerCommonAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelCommandTimeout)
                                        .addComponent(jSpinnerCommandTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelBufferSizeClass1)
                                        .addComponent(jSpinnerBufferSizeClass1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelOverflowPercentageClass1)
                                        .addComponent(jSpinnerOverflowPercentageClass1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelBufferSizeClass2)
                                        .addComponent(jSpinnerBufferSizeClass2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelOverflowPercentageClass2)
                                        .addComponent(jSpinnerOverflowPercentageClass2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activating the group last means every control already exists and is laid out. On bind,
        // each READ_WRITE binding copies the current settings values into the spinners, and from
        // then on spinner edits are written back to settings.
        bindingGroup.bind();

    }
}
