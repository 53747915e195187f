/*
 * Shows a form for editing one IEC103ClientSettings bean: a label column and an input column of
 * six spinners and one combo box, each bound read-write to a bean property through a Beans Binding
 * group. The constructor only shows a placeholder label; the real form is built when initialise is
 * called with the settings, which builds and binds the components first and then applies spinner
 * ranges and key listeners. Label text and the key-listener bounds for four of the spinners come
 * from the shared resource bundle; the other two use constants from IEC103Settings.
 */
package enode.iec103.gui;

import enode.common.generic.ENodeHelper;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.settings.IEC103ClientSettings;
import enode.iec103.settings.IEC103Settings;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Panel for editing IEC103 client settings.
 */
public class IEC103ClientSettingsPanel extends JPanel {

    /**
     * Looked up once per instance; supplies both the label texts and the numeric min/max strings
     * parsed in initialise.
     */
    ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
    private JComboBox jComboBoxStationInitialisation;
    private JLabel jLabelCommandTimeout;
    private JLabel jLabelGIInterval;
    private JLabel jLabelLinkAddress;
    private JLabel jLabelLinkLayerTimeout;
    private JLabel jLabelPollClassInterval;
    private JLabel jLabelStationInitialisation;
    private JLabel jLabelTimeSyncInterval;
    private JSpinner jSpinnerCommandTimeout;
    private JSpinner jSpinnerGeneralInterrogationInterval;
    private JSpinner jSpinnerLinkAddress;
    private JSpinner jSpinnerLinkLayerTimeout;
    private JSpinner jSpinnerPollClassInterval;
    private JSpinner jSpinnerTimeSyncInterval;
    /**
     * Source bean for every binding; it stays null until initialise runs, so initComponents must
     * not be called before it is set.
     */
    private IEC103ClientSettings settings;
    /**
     * Recreated on each initComponents call and bound at its end; holds the bindings that keep the
     * spinners, the combo box and the settings bean in step.
     */
    private BindingGroup bindingGroup;

    /**
     * Default constructor
     */
    public IEC103ClientSettingsPanel() {
        // Placeholder shown until initialise builds the form; the panel has no inputs or bindings
        // before then.
        add(new JLabel("uninitialised..."));
    }

    /**
     * Returns this so a caller can construct and initialise in one expression; settings must be
     * assigned before initComponents because every binding uses it as its source.
     */
    public IEC103ClientSettingsPanel initialise(IEC103ClientSettings settings) {
        this.settings = settings;
        initComponents();

        // update spinner max/min/step values
        ENodeHelper.setSpinnerModelValues(jSpinnerLinkAddress, IEC103Settings.MIN_LINK_ADDRESS, IEC103Settings.MAX_LINK_ADDRESS, 1, true, true);
        // Runs after bindingGroup.bind(), so these ranges are applied to spinners that already
        // hold the bound values; link address and link layer timeout take their limits from the
        // IEC103Settings constants, the rest from literals here.
        ENodeHelper.setSpinnerModelValues(jSpinnerLinkLayerTimeout, IEC103Settings.MIN_LINK_LAYER_TIMEOUT, IEC103Settings.MAX_LINK_LAYER_TIMEOUT, 100, true, true);
        ENodeHelper.setSpinnerModelValues(jSpinnerTimeSyncInterval, 1, 65535, 1, true, true);
        // The returned object's setDefaultValue(60) and reinstall() are chained only for this
        // spinner and the command timeout spinner (3000); the other four use just the plain call.
        ENodeHelper.setSpinnerModelValues(jSpinnerGeneralInterrogationInterval, 0, 65535, 1, true, true).setDefaultValue(60).reinstall();
        ENodeHelper.setSpinnerModelValues(jSpinnerPollClassInterval, 0, 65535, 100, true, true);
        ENodeHelper.setSpinnerModelValues(jSpinnerCommandTimeout, 0, 65535, 100, true, true).setDefaultValue(3000).reinstall();

        // These parses run outside the try block, so a missing key or a non-numeric bundle value
        // ends initialise with an unchecked exception before any key listener is added.
        int jSpinnerTimeSyncIntervalMaxValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerTimeSyncInterval.maxValue"));
        int jSpinnerTimeSyncIntervalMinValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerTimeSyncInterval.minValue"));

        int jSpinnerGeneralInterrogationIntervalMaxValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerGeneralInterrogationInterval.maxValue"));
        int jSpinnerGeneralInterrogationIntervalMinValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerGeneralInterrogationInterval.minValue"));

        int jSpinnerPollClassIntervalMaxValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerPollClassInterval.maxValue"));
        int jSpinnerPollClassIntervalMinValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerPollClassInterval.minValue"));

        int jSpinnerCommandTimeoutMaxValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerCommandTimeout.maxValue"));
        int jSpinnerCommandTimeoutMinValue = Integer.valueOf(bundleIEC103.getString("IEC103ClientSettingsPanel.jSpinnerCommandTimeout.minValue"));

        // Link address and link layer timeout reuse the same constants as their spinner ranges;
        // the other four get bounds read from the bundle, which may differ from the literal ranges
        // set above, e.g. time sync uses 1 and 65535 for the model but the two bundle values here.
        try {
            ENodeHelper.JSpinnerKeyListener(jSpinnerLinkAddress, IEC103Settings.MIN_LINK_ADDRESS, IEC103Settings.MAX_LINK_ADDRESS);
            ENodeHelper.JSpinnerKeyListener(jSpinnerLinkLayerTimeout, IEC103Settings.MIN_LINK_LAYER_TIMEOUT, IEC103Settings.MAX_LINK_LAYER_TIMEOUT);
            ENodeHelper.JSpinnerKeyListener(jSpinnerTimeSyncInterval, jSpinnerTimeSyncIntervalMinValue, jSpinnerTimeSyncIntervalMaxValue);
            ENodeHelper.JSpinnerKeyListener(jSpinnerGeneralInterrogationInterval, jSpinnerGeneralInterrogationIntervalMinValue, jSpinnerGeneralInterrogationIntervalMaxValue);
            ENodeHelper.JSpinnerKeyListener(jSpinnerPollClassInterval, jSpinnerPollClassIntervalMinValue, jSpinnerPollClassIntervalMaxValue);
            ENodeHelper.JSpinnerKeyListener(jSpinnerCommandTimeout, jSpinnerCommandTimeoutMinValue, jSpinnerCommandTimeoutMaxValue);
        } catch (IOException ex) {
            // A failure is logged with no message and initialise still returns this; listeners
            // added before the failing call stay attached and later ones are skipped.
            Logger.getLogger(IEC103ClientSettingsPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return this;
    }

    /**
     * Builds every component, sets label texts from the bundle, creates the bindings, lays the
     * rows out and binds the group as its last step, so the layout is complete before values flow
     * in.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        jLabelLinkAddress = new JLabel();
        jLabelLinkLayerTimeout = new JLabel();
        jLabelStationInitialisation = new JLabel();
        jLabelTimeSyncInterval = new JLabel();
        jLabelGIInterval = new JLabel();
        jLabelPollClassInterval = new JLabel();
        jLabelCommandTimeout = new JLabel();
        jSpinnerLinkAddress = new JSpinner();
        jSpinnerLinkLayerTimeout = new JSpinner();
        jComboBoxStationInitialisation = new JComboBox<>();
        jSpinnerTimeSyncInterval = new JSpinner();
        jSpinnerGeneralInterrogationInterval = new JSpinner();
        jSpinnerPollClassInterval = new JSpinner();
        jSpinnerCommandTimeout = new JSpinner();

        jLabelLinkAddress.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelLinkAddress.text")); // NOI18N
        jLabelLinkLayerTimeout.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelLinkLayerTimeout.text")); // NOI18N
        jLabelStationInitialisation.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelStationInitialisation.text")); // NOI18N
        jLabelTimeSyncInterval.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelTimeSyncInterval.text")); // NOI18N
        jLabelGIInterval.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelGIInterval.text")); // NOI18N
        jLabelPollClassInterval.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelPollClassInterval.text")); // NOI18N
        jLabelCommandTimeout.setText(bundleIEC103.getString("IEC103ClientSettingsPanel.jLabelCommandTimeout.text")); // NOI18N

        // READ_WRITE keeps both sides in step: the bean's linkAddress fills the spinner when
        // bound, and spinner edits are written back to the bean.
        org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${linkAddress}"), jSpinnerLinkAddress, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${linkLayerTimeout}"), jSpinnerLinkLayerTimeout, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        // Binds the combo box's item list to the bean's available types; this binding only
        // supplies the choices.
        ELProperty eLProperty = ELProperty.create("${availableStationInitialisationTypes}");
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, eLProperty, jComboBoxStationInitialisation);
        bindingGroup.addBinding(jComboBoxBinding);

        // Added after the items binding so the combo box has its choices when the bean's current
        // type is pushed in as the selected item; a selection change is written back to
        // stationInitialisationType.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${stationInitialisationType}"), jComboBoxStationInitialisation, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${timeSyncIntervalsSeconds}"), jSpinnerTimeSyncInterval, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${generalInterrogationInterval}"), jSpinnerGeneralInterrogationInterval, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${pollIntervalClass}"), jSpinnerPollClassInterval, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, settings, ELProperty.create("${commandTimeout}"), jSpinnerCommandTimeout, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        // Setting a GroupLayout here replaces the layout used for the placeholder label added by
        // the constructor.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns: all labels in one leading-aligned group, a fixed 44 px gap, then the
        // inputs; the input group is created with resizable false so the inputs share one width,
        // and the combo box's Short.MAX_VALUE maximum lets it stretch to that width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelLinkAddress)
                                        .addComponent(jLabelLinkLayerTimeout)
                                        .addComponent(jLabelStationInitialisation)
                                        .addComponent(jLabelTimeSyncInterval)
                                        .addComponent(jLabelGIInterval)
                                        .addComponent(jLabelPollClassInterval)
                                        .addComponent(jLabelCommandTimeout))
                                .addGap(44, 44, 44)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jSpinnerCommandTimeout)
                                        .addComponent(jSpinnerPollClassInterval)
                                        .addComponent(jSpinnerGeneralInterrogationInterval)
                                        .addComponent(jSpinnerTimeSyncInterval)
                                        .addComponent(jSpinnerLinkLayerTimeout)
                                        .addComponent(jSpinnerLinkAddress)
                                        .addComponent(jComboBoxStationInitialisation, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // One row per setting, label and input aligned on their baselines; the 18 px gap after the
        // link layer timeout row sets the two link-layer rows apart from the rest.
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
                                        .addComponent(jLabelStationInitialisation)
                                        .addComponent(jComboBoxStationInitialisation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelTimeSyncInterval)
                                        .addComponent(jSpinnerTimeSyncInterval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelGIInterval)
                                        .addComponent(jSpinnerGeneralInterrogationInterval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelPollClassInterval)
                                        .addComponent(jSpinnerPollClassInterval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelCommandTimeout)
                                        .addComponent(jSpinnerCommandTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Binding is deferred to here so every binding is created and every component laid out
        // before the bean's current values are copied into the inputs.
        bindingGroup.bind();

    }
}
