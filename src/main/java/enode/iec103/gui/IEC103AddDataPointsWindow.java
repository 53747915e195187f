/*
 * A modal dialog for adding several IEC 103 data point rows at once. The user fills in one
 * template row in the new-values table, picks a row count, three counters and an optional address
 * auto-increment, and sees the generated rows in a read-only preview table. Every edit to the
 * template row, a spinner or a radio button calls refresh, which rebuilds all preview rows, runs
 * the cell substituter over the two tables and then applies the auto-increment. OK runs tryAccept,
 * which closes the dialog only when every preview row is complete. After that, getNewRows returns
 * copies of the preview rows bound to the caller's table attributes, or an empty list if the
 * dialog was dismissed.
 */
package enode.iec103.gui;

import enode.common.generic.ENodeCellSubstituter;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.iec103.IEC103;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableManager;
import enode.iec103.table.IEC103TableRowInformation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The state handed from the open dialog to the caller is acceptAddPoints, set only by tryAccept,
 * so getNewRows gives a useful result only after the dialog has closed.
 */
public class IEC103AddDataPointsWindow extends JDialog {

    /**
     * Field initializers run before the constructor body, so the bundle is ready when localise is
     * called.
     */
    private final ResourceBundle bundle = ABundleLocator.getResourceBundle();
    /**
     * The single template row shown in the new-values table; the user's edits to it are what the
     * preview is rebuilt from.
     */
    private final IEC103TableRowInformation inputTableRow;
    private final ENodeCellSubstituter eNodeCellSubstituter;
    /**
     * Stays false unless OK passes the completeness check, so closing by Cancel, Escape or the
     * window frame makes getNewRows return an empty list.
     */
    private boolean acceptAddPoints = false;
    /**
     * The caller's attributes: the new-values table is built on them, and every row returned by
     * getNewRows is reattached to them.
     */
    private final IEC103TableAttributes originalTableAttributes;
    /**
     * A separate attributes object built from the caller's, used for the preview table and for
     * each generated preview row.
     */
    private final IEC103TableAttributes previewTableAttributes;
    private final IEC103TableManager tableManagerNewValues;
    private final IEC103TableManager tableManagerPreview;

    /**
     * Creates new form IEC103AddDataPointsWindow
     *
     * @param componentToShowAbove Component that triggers showing this window.
     * @param tableAttributes Attributes of the current table.
     */
    public IEC103AddDataPointsWindow(Component componentToShowAbove, IEC103TableAttributes tableAttributes) {
        // The owner is the window holding the triggering component, so document-modal blocking
        // applies to that window's document.
        super(SwingUtilities.windowForComponent(componentToShowAbove));
        // Must come first: every line below uses components created here.
        initComponents();
        // Row height is the font size plus 5, e.g. a 12-point font gives 17-pixel rows.
        jTable1.setRowHeight(jTable1.getFont().getSize() + 5);
        jTable2.setRowHeight(jTable2.getFont().getSize() + 5);
        // Runs after initComponents so the localised texts replace the default texts set there.
        localise();
        originalTableAttributes = tableAttributes;
        previewTableAttributes = new IEC103TableAttributes(tableAttributes);
        // The preview mode is set on the new object, not on the attributes passed in, so the main
        // table's attributes keep their own mode.
        previewTableAttributes.setTableEditingMode(IEC103TableAttributes.TableEditingMode.PREVIEW_NEW_ROWS);
        tableManagerNewValues = new IEC103TableManager(tableAttributes);
        tableManagerPreview = new IEC103TableManager(previewTableAttributes);
        // These two calls replace the placeholder tables from initComponents with the tables the
        // managers own.
        jScrollPaneNewValues.setViewportView(tableManagerNewValues.getTable());
        jScrollPanePreview.setViewportView(tableManagerPreview.getTable());
        // Both managers get the same settings here; the preview is made read-only further down,
        // once the template table is wired up.
        tableManagerNewValues.setLiveUpdate(true);
        tableManagerNewValues.setEnforceValidContents(false);
        tableManagerNewValues.disableUserInput(false);
        tableManagerPreview.setLiveUpdate(true);
        tableManagerPreview.setEnforceValidContents(false);
        tableManagerPreview.disableUserInput(false);
        // A fresh list is passed because the manager is given a mutable ArrayList, unlike the
        // fixed-size list from Arrays.asList.
        inputTableRow = new IEC103TableRowInformation(tableAttributes);
        tableManagerNewValues.setTableRows(new ArrayList<>(Arrays.asList(inputTableRow)));
        // Any change to the template row's cells rebuilds the preview, so the preview always
        // follows what the user types.
        tableManagerNewValues.getTable().getModel().
                addTableModelListener((TableModelEvent e) -> {
        refresh();
                });
        // From here the preview table takes no user input; its contents come only from refresh.
        tableManagerPreview.disableUserInput(true);
        // The substituter is built on the template table and the preview table, in that order.
        eNodeCellSubstituter = new ENodeCellSubstituter(
                tableManagerNewValues.getTable(), tableManagerPreview.getTable());
        // Seven letters are registered, but refresh sets start and step values only for the first
        // three counters, fed by the X, Y and Z spinners.
        eNodeCellSubstituter.setSubstitutions(new String[]{"X", "Y", "Z", "W", "A", "B", "C"});
        // Empty lists: no column is cast to integer and no column auto-increments through the
        // substituter; address incrementing is done by increment103 instead.
        eNodeCellSubstituter.setColumnsToCastToInteger(new ArrayList<>());
        eNodeCellSubstituter.setAutoIncrementColumns(new ArrayList<>());
        // spinnerChangeListener is a field initializer, so it is already assigned when the
        // constructor body runs.
        jSpinnerNumberOfRows.addChangeListener(spinnerChangeListener);
        jSpinnerStartAtX.addChangeListener(spinnerChangeListener);
        jSpinnerStartAtY.addChangeListener(spinnerChangeListener);
        jSpinnerStartAtZ.addChangeListener(spinnerChangeListener);
        jSpinnerStepByX.addChangeListener(spinnerChangeListener);
        jSpinnerStepByY.addChangeListener(spinnerChangeListener);
        jSpinnerStepByZ.addChangeListener(spinnerChangeListener);
        // A ButtonGroup has no listener of its own, so each radio button gets one; switching
        // buttons fires a deselect and a select event, which runs refresh twice with the same
        // final result.
        Enumeration<AbstractButton> enumerationAutoIncrementButtons = buttonGroupAutoIncrement.getElements();
        while (enumerationAutoIncrementButtons.hasMoreElements()) {
            enumerationAutoIncrementButtons.nextElement()
                    .addItemListener(e -> refresh());
        }
        // Cancel only closes the dialog, leaving acceptAddPoints false.
        ENodeHelper.addCloseOperation(jButtonCancel, this);
        jButtonOK.addActionListener((ActionEvent ae) -> {
            tryAccept();
        });
        // Fills the preview once before pack, so the dialog is sized with its generated rows in
        // place.
        refresh();
        pack();
        // Escape closes the dialog the same way Cancel does, without accepting.
        ENodeHelper.addEscapeCloseOperation(this);
    }

    private void localise() {
        jLabelAutoIncrement.setText(bundle.getString("AutoIncrement"));
        jRadioButtonIncNone.setText(bundle.getString("IncrementNone"));
        // The radio buttons reuse the column titles, so their labels match the table headers they
        // act on.
        jRadioButtonIncInfoNumber.setText(IEC103TableColumnEnum.INFORMATION_NUMBER.getTitle());
        jRadioButtonIncDataObject.setText(IEC103TableColumnEnum.DATA_OBJECT.getTitle());
        setTitle(bundle.getString("ModuleAddDataPointsTitle"));
        jButtonCancel.setText(bundle.getString("Cancel"));
        jButtonOK.setText(bundle.getString("OK"));
        jLabelCounterUsage.setText(bundle.getString("CounterUsageXYZ"));
        jLabelNewValues.setText(bundle.getString("NewValues"));
        jLabelNumberOfRows.setText(bundle.getString("NumberOfRows"));
        jLabelPreview.setText(bundle.getString("Preview"));
        jLabelStartAtX.setText(bundle.getString("StartAt"));
        jLabelStartAtY.setText(bundle.getString("StartAt"));
        jLabelStartAtZ.setText(bundle.getString("StartAt"));
        jLabelStepByX.setText(bundle.getString("StepBy"));
        jLabelStepByY.setText(bundle.getString("StepBy"));
        jLabelStepByZ.setText(bundle.getString("StepBy"));
        ((TitledBorder) jPanelCounterX.getBorder())
                .setTitle(MessageFormat.format(
                        bundle.getString("DefineCounterVAL"), "X"));
        ((TitledBorder) jPanelCounterY.getBorder())
                .setTitle(MessageFormat.format(
                        bundle.getString("DefineCounterVAL"), "Y"));
        ((TitledBorder) jPanelCounterZ.getBorder())
                .setTitle(MessageFormat.format(
                        bundle.getString("DefineCounterVAL"), "Z"));
    }

    /**
     * Checks whether rows can be injected. Displays a message otherwise.
     */
    private void tryAccept() {
        // Checks the generated preview rows, not the template row, because the preview rows are
        // what getNewRows returns.
        boolean accept = true;
        for (IEC103TableRowInformation row : tableManagerPreview.getTableRowsEditable()) {
            if (!row.isComplete()) {
                accept = false;
                // The error text is the generic bundle message followed by the row's own
                // explanation of what is missing.
                String message = bundle.getString("INCOMPLETE ROW INFORMATION");
                JOptionPane.showMessageDialog(
                        this,
                        message + '\n' + row.isCompleteMessage(),
                        bundle.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                // Stops at the first incomplete row, so the user sees one error dialog per OK
                // press and the dialog stays open.
                break;
            }
        }
        // Only a fully complete preview sets the flag and closes the window; with zero problems
        // found the loop finishes and this branch runs.
        if (accept) {
            acceptAddPoints = true;
            ENodeHelper.closeWindow(this);
        }
    }

    /**
     * Retrieve the new rows if OK or cancel has been pressed.
     * @return List of information needed as an injection to the main table or an empty list if cancel.
     */
    public ArrayList<IEC103TableRowInformation> getNewRows() {
        // Each call builds a new list. Before OK, or after a cancel, the result is an empty list,
        // never null.
        if (acceptAddPoints) {
            ArrayList<IEC103TableRowInformation> newRows = new ArrayList<>();
            for (IEC103TableRowInformation row : tableManagerPreview.getTableRowsEditable()) {
                // A new row object is built from each preview row and then reattached to the
                // caller's attributes, so the returned rows no longer refer to the preview
                // attributes object with its preview mode.
                IEC103TableRowInformation newRow = new IEC103TableRowInformation(row);
                newRow.setTableAttributes(originalTableAttributes);
                newRows.add(newRow);
            }
            return newRows;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The cast holds because the spinner's model holds Integer values. The minimum of 1 means
     * refresh always builds at least one preview row.
     */
    private int getDesiredRowCount() {
        return (Integer) jSpinnerNumberOfRows.getValue();
    }

    /**
     * The algorithm that does the auto-increment of the IEC 103 columns.
     *
     * @param tableRowsPreview rows to be changed according to the selected
     * option in the "Auto-Increment" options.
     */
    private void increment103(ArrayList<IEC103TableRowInformation> tableRowsPreview) {
        // The confirmation supplier is obtained once and shared by every row in this pass.
        Supplier<Boolean> confirmPointChange = ENodeLocaliser.askChangingPointRemovesMappingSupplier();
        // The row's zero-based position is passed as the increment offset, so with three rows the
        // offsets are 0, 1 and 2.
        for (int index = 0; index < tableRowsPreview.size(); index++) {
            IEC103TableRowInformation rowInfo = tableRowsPreview.get(index);
            // With None selected, the rows are left exactly as substitution produced them. false
            // selects information-number incrementing and true selects data-object incrementing.
            if (!jRadioButtonIncNone.isSelected()) {
                if (jRadioButtonIncInfoNumber.isSelected()) {
                    IEC103.incrementAddresses(rowInfo, false, index, confirmPointChange);
                } else if (jRadioButtonIncDataObject.isSelected()) {
                    IEC103.incrementAddresses(rowInfo, true, index, confirmPointChange);
                }
            }
        }
    }

    /**
     * Method called when changing the inputs under the New values table to
     * refresh the preview table.
     */
    private void refresh() {
        // Counters 0, 1 and 2 are tied to the X, Y and Z spinners. They are reset from the
        // spinners on every refresh, so each rebuild counts from the chosen start values.
        eNodeCellSubstituter.getCounterSet().get(0)
                .setValue((Integer) jSpinnerStartAtX.getValue())
                .setStep((Integer) jSpinnerStepByX.getValue());
        eNodeCellSubstituter.getCounterSet().get(1)
                .setValue((Integer) jSpinnerStartAtY.getValue())
                .setStep((Integer) jSpinnerStepByY.getValue());
        eNodeCellSubstituter.getCounterSet().get(2)
                .setValue((Integer) jSpinnerStartAtZ.getValue())
                .setStep((Integer) jSpinnerStepByZ.getValue());
        // The rows are always rebuilt from scratch, so nothing from an earlier preview survives;
        // lowering the count from 5 to 3 leaves exactly 3 rows.
        ArrayList<IEC103TableRowInformation> previewRows = new ArrayList<>();
        for (int i = 0; i < getDesiredRowCount(); i++) {
            previewRows.add(new IEC103TableRowInformation(previewTableAttributes));
        }
        // The rows are loaded before substitution so that the preview table already has the
        // desired number of rows when the substituter works on it.
        tableManagerPreview.setTableRows(previewRows);
        eNodeCellSubstituter.substituteStrings();
        // The increment runs on the same previewRows list after substitution.
        increment103(previewRows);
        // The list is handed over again so the preview table shows the rows after the increment
        // step.
        tableManagerPreview.setTableRows(previewRows);
    }

    /**
     * One shared listener for all seven spinners; any value change rebuilds the whole preview.
     */
    private final ChangeListener spinnerChangeListener
            = (ChangeEvent ce) -> {
                refresh();
            };

    private ButtonGroup buttonGroupAutoIncrement;
    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabelAutoIncrement;
    private JLabel jLabelCounterUsage;
    private JLabel jLabelNewValues;
    private JLabel jLabelNumberOfRows;
    private JLabel jLabelPreview;
    private JLabel jLabelStartAtX;
    private JLabel jLabelStartAtY;
    private JLabel jLabelStartAtZ;
    private JLabel jLabelStepByX;
    private JLabel jLabelStepByY;
    private JLabel jLabelStepByZ;
    private JPanel jPanel1;
    private JPanel jPanelCounterX;
    private JPanel jPanelCounterY;
    private JPanel jPanelCounterZ;
    private JRadioButton jRadioButtonIncDataObject;
    private JRadioButton jRadioButtonIncInfoNumber;
    private JRadioButton jRadioButtonIncNone;
    private JScrollPane jScrollPaneNewValues;
    private JScrollPane jScrollPanePreview;
    private JSpinner jSpinnerNumberOfRows;
    private JSpinner jSpinnerStartAtX;
    private JSpinner jSpinnerStartAtY;
    private JSpinner jSpinnerStartAtZ;
    private JSpinner jSpinnerStepByX;
    private JSpinner jSpinnerStepByY;
    private JSpinner jSpinnerStepByZ;
    /**
     * Placeholder tables used only by the generated layout; the constructor replaces them in their
     * scroll panes with the managers' tables.
     */
    private JTable jTable1;
    private JTable jTable2;

    /**
     * Creates the components of this form and lays them out.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Generated form setup: it creates components, sets default texts and models, and builds
        // the layout. localise later replaces the texts.
        buttonGroupAutoIncrement = new ButtonGroup();
        jLabelPreview = new JLabel();
        jLabelNewValues = new JLabel();
        jPanel1 = new JPanel();
        jPanelCounterX = new JPanel();
        jLabelStartAtX = new JLabel();
        jSpinnerStartAtX = new JSpinner();
        jLabelStepByX = new JLabel();
        jSpinnerStepByX = new JSpinner();
        jPanelCounterY = new JPanel();
        jLabelStartAtY = new JLabel();
        jSpinnerStartAtY = new JSpinner();
        jLabelStepByY = new JLabel();
        jSpinnerStepByY = new JSpinner();
        jPanelCounterZ = new JPanel();
        jLabelStartAtZ = new JLabel();
        jSpinnerStartAtZ = new JSpinner();
        jLabelStepByZ = new JLabel();
        jSpinnerStepByZ = new JSpinner();
        jLabelCounterUsage = new JLabel();
        jLabelNumberOfRows = new JLabel();
        jSpinnerNumberOfRows = new JSpinner();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jScrollPanePreview = new JScrollPane();
        jTable1 = new JTable();
        jScrollPaneNewValues = new JScrollPane();
        jTable2 = new JTable();
        jLabelAutoIncrement = new JLabel();
        jRadioButtonIncNone = new JRadioButton();
        jRadioButtonIncInfoNumber = new JRadioButton();
        jRadioButtonIncDataObject = new JRadioButton();

        // Closing disposes the dialog; the caller can still read getNewRows on the disposed object
        // because its fields remain.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add Points");
        // setModal(true) is then narrowed by the modality type: the dialog blocks only windows of
        // its owner's document, not the whole application.
        setModal(true);
        setModalityType(java.awt.Dialog.ModalityType.DOCUMENT_MODAL);

        jLabelPreview.setText("Preview");

        jLabelNewValues.setText("New values:");

        jPanelCounterX.setBorder(BorderFactory.createTitledBorder("Define counter [X]"));

        jLabelStartAtX.setText("Start at:");

        // Counter X starts at 1 with step 1 and no bounds, so negative steps and start values are
        // allowed.
        jSpinnerStartAtX.setModel(new SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        jLabelStepByX.setText("Step by:");

        jSpinnerStepByX.setModel(new SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        GroupLayout jPanelCounterXLayout = new GroupLayout(jPanelCounterX);
        jPanelCounterX.setLayout(jPanelCounterXLayout);
        jPanelCounterXLayout.setHorizontalGroup(
            jPanelCounterXLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterXLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStartAtX)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtX, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStepByX)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByX, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelCounterXLayout.setVerticalGroup(
            jPanelCounterXLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterXLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCounterXLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStartAtX)
                    .addComponent(jSpinnerStartAtX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelStepByX)
                    .addComponent(jSpinnerStepByX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelCounterY.setBorder(BorderFactory.createTitledBorder("Define counter [Y]"));

        jLabelStartAtY.setText("Start at:");

        // The default number model starts Y at 0 with step 1 and no bounds, unlike X, which starts
        // at 1.
        jSpinnerStartAtY.setModel(new SpinnerNumberModel());

        jLabelStepByY.setText("Step by:");

        jSpinnerStepByY.setModel(new SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        GroupLayout jPanelCounterYLayout = new GroupLayout(jPanelCounterY);
        jPanelCounterY.setLayout(jPanelCounterYLayout);
        jPanelCounterYLayout.setHorizontalGroup(
            jPanelCounterYLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterYLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStartAtY)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtY, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStepByY)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByY, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelCounterYLayout.setVerticalGroup(
            jPanelCounterYLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterYLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCounterYLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStartAtY)
                    .addComponent(jSpinnerStartAtY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelStepByY)
                    .addComponent(jSpinnerStepByY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelCounterZ.setBorder(BorderFactory.createTitledBorder("Define counter [Z]"));

        jLabelStartAtZ.setText("Start at:");

        // Z uses the same default model as Y, starting at 0.
        jSpinnerStartAtZ.setModel(new SpinnerNumberModel());

        jLabelStepByZ.setText("Step by:");

        jSpinnerStepByZ.setModel(new SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        GroupLayout jPanelCounterZLayout = new GroupLayout(jPanelCounterZ);
        jPanelCounterZ.setLayout(jPanelCounterZLayout);
        jPanelCounterZLayout.setHorizontalGroup(
            jPanelCounterZLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterZLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStartAtZ)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtZ, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStepByZ)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByZ, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelCounterZLayout.setVerticalGroup(
            jPanelCounterZLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterZLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCounterZLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStartAtZ)
                    .addComponent(jSpinnerStartAtZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelStepByZ)
                    .addComponent(jSpinnerStepByZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanelCounterX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelCounterY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelCounterZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCounterX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelCounterY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelCounterZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Default usage hint; localise replaces it with the bundle text.
        jLabelCounterUsage.setText("You can use \"[X]\" as an auto increment counter. [Y] and [Z] work similarly. Use [3X] to produce values like \"001\".");

        jLabelNumberOfRows.setText("Number of rows:");

        // At least one row, with no upper limit, stepping by 1.
        jSpinnerNumberOfRows.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));

        jButtonOK.setText("OK");

        jButtonCancel.setText("Cancel");

        // A four-by-four model of empty cells, only there so the form has something to draw before
        // the constructor swaps the tables.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPanePreview.setViewportView(jTable1);

        jTable2.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPaneNewValues.setViewportView(jTable2);

        jLabelAutoIncrement.setText("Auto-Increment:");

        // None starts selected, so no address increment is applied until the user picks another
        // option. The button group keeps exactly one of the three selected.
        buttonGroupAutoIncrement.add(jRadioButtonIncNone);
        jRadioButtonIncNone.setSelected(true);
        jRadioButtonIncNone.setText("None");

        buttonGroupAutoIncrement.add(jRadioButtonIncInfoNumber);
        jRadioButtonIncInfoNumber.setText("Information Number");

        buttonGroupAutoIncrement.add(jRadioButtonIncDataObject);
        jRadioButtonIncDataObject.setText("Data Object");

        // Horizontally, the preview and new-values scroll panes stretch to the full width, while
        // OK and Cancel are pushed to the right edge by a growable gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPanePreview)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelPreview)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelCounterUsage)
                            .addComponent(jLabelNewValues))
                        .addGap(0, 160, Short.MAX_VALUE))
                    .addComponent(jScrollPaneNewValues)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelNumberOfRows)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerNumberOfRows, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelAutoIncrement)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonIncNone)
                        .addGap(18, 18, 18)
                        .addComponent(jRadioButtonIncInfoNumber)
                        .addGap(18, 18, 18)
                        .addComponent(jRadioButtonIncDataObject)))
                .addContainerGap())
        );
        // Vertically, only the preview scroll pane grows, from 167 pixels; the new-values pane
        // stays fixed at 65 pixels, enough for its single template row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelPreview)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPanePreview, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelNewValues)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneNewValues, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jRadioButtonIncNone)
                        .addComponent(jRadioButtonIncInfoNumber)
                        .addComponent(jRadioButtonIncDataObject)
                        .addComponent(jLabelAutoIncrement))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelNumberOfRows)
                        .addComponent(jSpinnerNumberOfRows, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCounterUsage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );

        // Packs to the placeholder layout; the constructor packs again after the real tables and
        // the first preview are in place.
        pack();
    }//GEN-END:initComponents
}
