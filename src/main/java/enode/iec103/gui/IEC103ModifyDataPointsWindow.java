/*
 * Lets a user edit many data point rows at once in a modal dialog with three tables: the rows as
 * they are, one editable row of new values, and a preview of the rows those values would produce.
 * The constructor fills the new-values row with each column's shared value, or "[N]" where the
 * rows differ. It then wires every edit, counter spinner and auto-increment button to refresh,
 * which loads the X, Y and Z counters, substitutes the new values into the preview and increments
 * addresses. OK succeeds only if every preview row is complete, and only then does getPreviewRows
 * return rows; otherwise it returns null.
 */
package enode.iec103.gui;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.generic.ENodeCellSubstituter;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.iec103.IEC103;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableManager;
import enode.iec103.table.IEC103TableRowInformation;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

/**
 * Callers build it with a non-empty row list, show it (it is modal, so showing it blocks until it
 * closes), then call getPreviewRows to learn whether and how the rows changed.
 */
public class IEC103ModifyDataPointsWindow extends JDialog {

    /**
     * Source of every localised text set in localise and of the error texts shown by tryAccept.
     */
    private final ResourceBundle bundle = ABundleLocator.getResourceBundle();
    /**
     * Bound to the new-values table as source and the preview table as destination; refresh loads
     * its counters and asks it to rewrite the preview.
     */
    private final ENodeCellSubstituter eNodeCellSubstituter;
    /**
     * Stays false until tryAccept finds every preview row complete; getPreviewRows returns null
     * while it is false, so Cancel, Escape or closing the window all count as rejecting the edit.
     */
    private boolean acceptChanges = false;
    /**
     * Holds the caller's own list, not a copy, shown read-only in the original table and used as
     * the source for "[N]" substitution.
     */
    private final ArrayList<IEC103TableRowInformation> tableRowsOriginal;
    /**
     * One fresh row per original row, in the same order, holding the preview attributes; refresh
     * rewrites these rows and hands the list back to the preview manager.
     */
    private final ArrayList<IEC103TableRowInformation> tableRowsPreview;
    private final IEC103TableAttributes originalTableAttributes;
    /**
     * A copy of the original attributes switched to PREVIEW_NEW_ROWS mode, so the preview table
     * can be set up differently without changing the attributes the original rows keep.
     */
    private final IEC103TableAttributes previewTableAttributes;
    /**
     * Shows a single editable row; it shares originalTableAttributes with the original table, so
     * both have the same columns and column indexes line up when values are copied across.
     */
    private final IEC103TableManager tableManagerNewValues;
    private final IEC103TableManager tableManagerPreview;
    private final IEC103TableManager tableManagerOriginal;
    
    /**
     * Written into a new-values cell when the selected rows disagree in that column; the
     * substituter turns it back into each row's own original value.
     */
    private static final String VALUE_useExistingData = "[N]";
    /**
     * The bare key passed to the substituter for the "[N]" form above; the two constants must stay
     * in step, or cells showing "[N]" would no longer be replaced by the original values.
     */
    private static final String VALUE_useInside = "N";
 
    /**
     * The list must hold at least one row: get(0) below throws IndexOutOfBoundsException on an
     * empty list. The dialog is parented to the window holding componentToShowAbove.
     */
    public IEC103ModifyDataPointsWindow(Component componentToShowAbove, ArrayList<IEC103TableRowInformation> tableRows) {
        super(SwingUtilities.getWindowAncestor(componentToShowAbove));
        // Must run before anything else here, because localise and all the wiring below
        // dereference the components it creates.
        initComponents();

        jTable1.setRowHeight(jTable1.getFont().getSize() + 5);
        jTable2.setRowHeight(jTable2.getFont().getSize() + 5);
        jTable3.setRowHeight(jTable3.getFont().getSize() + 5);

        // Replaces the default texts set in initComponents with localised ones.
        localise();

        //use the first row to get the table attributes from
        IEC103TableRowInformation exampleRow = tableRows.get(0);
        // All rows are assumed to share these attributes; the preview attributes are derived from
        // them and getPreviewRows puts them back onto the returned rows.
        originalTableAttributes = exampleRow.getTableAttributes();
        previewTableAttributes = new IEC103TableAttributes(originalTableAttributes);
        previewTableAttributes.setTableEditingMode(IEC103TableAttributes.TableEditingMode.PREVIEW_NEW_ROWS);

        tableManagerOriginal = new IEC103TableManager(originalTableAttributes);
        tableManagerPreview = new IEC103TableManager(previewTableAttributes);
        tableManagerNewValues = new IEC103TableManager(originalTableAttributes);
        jScrollPaneOriginal.setViewportView(tableManagerOriginal.getTable());
        jScrollPanePreview.setViewportView(tableManagerPreview.getTable());
        jScrollPaneNewValues.setViewportView(tableManagerNewValues.getTable());
        // Only the new-values table is left editable; live update and the relaxed content check
        // let it hold partial input and the "[N]" marker without being rejected.
        tableManagerNewValues.setLiveUpdate(true);
        tableManagerNewValues.setEnforceValidContents(false);
        tableManagerNewValues.allowEditorValue(VALUE_useExistingData);
        // The two read-only tables also skip the content check, so incomplete original or preview
        // rows still display; completeness is checked only when OK is pressed.
        tableManagerPreview.setEnforceValidContents(false);
        tableManagerOriginal.setEnforceValidContents(false);
        
        
        // Keep the caller's list as the original rows and build a preview list of the same length,
        // one empty row with preview attributes per original row.
        tableRowsOriginal = tableRows;
        tableRowsPreview = new ArrayList<>(tableRows.size());
        for (int rowIndex = 0; rowIndex < tableRows.size(); rowIndex++) {
            // Each preview row starts empty; its contents come from substitution and increment in
            // refresh, not from the original row.
            IEC103TableRowInformation newRow = new IEC103TableRowInformation(tableManagerPreview.getTableAttributes());
            AENodeDataPoint originalDataPoint = tableRows.get(rowIndex).getAssociatedPoint();
            if (originalDataPoint.isReference()) {
            }
            tableRowsPreview.add(newRow);
        }

        // Gives each table its rows before the values are read back below; the new-values table
        // gets one row built on a mutable list.
        tableManagerOriginal.setTableRows(tableRowsOriginal);
        tableManagerPreview.setTableRows(tableRowsPreview);
        IEC103TableRowInformation inputTableRow = new IEC103TableRowInformation(originalTableAttributes);
        tableManagerNewValues.setTableRows(new ArrayList<>(Arrays.asList(new IEC103TableRowInformation[]{inputTableRow})));
        // The original and preview tables become display-only, so the new-values row is the only
        // place the user types.
        tableManagerOriginal.disableUserInput(true);
        tableManagerPreview.disableUserInput(true);

        // For each column, compares every row's value with the first row's. If all match, that
        // value goes into the new-values cell; otherwise "[N]" does. Example: a column holding 5,
        // 5, 7 gets "[N]", one holding 5, 5, 5 gets 5. With a single row every column counts as
        // equal, so the new-values row is a straight copy of it. Objects.equals treats two null
        // cells as equal.
        JTable originalTable = tableManagerOriginal.getTable();
        for (int column = 0; column < originalTable.getColumnCount(); column++) {
            boolean allEqual = true;
            Object cellValue = originalTable.getValueAt(0, column);
            // Does not stop at the first mismatch, so the cost is rows times columns whatever the
            // data.
            for (int row = 1; row < originalTable.getRowCount(); row++) {
                if (!Objects.equals(cellValue, originalTable.getValueAt(row, column))) {
                    allEqual = false;
                }
            }
            if (allEqual) {
                tableManagerNewValues.getTable().setValueAt(cellValue, 0, column);
            } else {
                tableManagerNewValues.getTable().setValueAt(VALUE_useExistingData, 0, column);
            }
        }

        // Must be created before the table listener below is added, since refresh uses it and
        // would fail on null if a model event fired first.
        eNodeCellSubstituter = new ENodeCellSubstituter(tableManagerNewValues.getTable(),
                tableManagerPreview.getTable());
        //set the counter names that can be used in the new values table
        eNodeCellSubstituter.setSubstitutions(new String[]{"X", "Y", "Z", "A", "B", "C"});

        /* take the original table as the source for the original cell value, referenced
        by VALUE_useInside */
        eNodeCellSubstituter.setCopyContentsFromTable(originalTable, VALUE_useInside, true);

        // make any change in newValues table update preview table (to propagate changes of counters [X,Y,Z] and to build the new rows)
        tableManagerNewValues.getTable().getModel().addTableModelListener((TableModelEvent tme) -> {
            refresh();
        });

        // changes in counter entries should also refresh preview table
        jSpinnerStartAtX.addChangeListener(spinnerChangeListener);
        jSpinnerStartAtY.addChangeListener(spinnerChangeListener);
        jSpinnerStartAtZ.addChangeListener(spinnerChangeListener);
        jSpinnerStepByX.addChangeListener(spinnerChangeListener);
        jSpinnerStepByY.addChangeListener(spinnerChangeListener);
        jSpinnerStepByZ.addChangeListener(spinnerChangeListener);
        
        // A change of auto-increment choice fires an item event on both the button losing
        // selection and the one gaining it, so refresh runs twice per switch and the second run
        // wins.
        Enumeration<AbstractButton> enumerationAutoIncrementButtons = buttonGroupAutoIncrement.getElements();
        while (enumerationAutoIncrementButtons.hasMoreElements()) {
            AbstractButton nextElement = enumerationAutoIncrementButtons.nextElement();
            nextElement.addItemListener((ItemEvent iE) -> {
                refresh();
            });
        }

        // do we accept the new values?
        ENodeHelper.addCloseOperation(jButtonCancel, this);
        // OK closes the dialog only if every preview row is complete; otherwise an error is shown
        // and the dialog stays open.
        jButtonOK.addActionListener((ActionEvent ae) -> {
            tryAccept();
        });

        // Builds the preview once so it is filled before the user touches anything, then sizes the
        // window to the tables' contents.
        refresh();
        pack();
        ENodeHelper.addEscapeCloseOperation(this);
    }

    /**
     * Must run after initComponents; the counter panel borders are cast to TitledBorder, which
     * holds only while their borders are created as titled borders there, and a different border
     * type would throw ClassCastException.
     */
    private void localise() {
        jLabelAutoIncrement.setText(bundle.getString("AutoIncrement"));
        jRadioButtonIncNone.setText(bundle.getString("IncrementNone"));
        // The increment buttons reuse the column titles, so they always match the headers shown in
        // the tables.
        jRadioButtonIncInfoNumber.setText(IEC103TableColumnEnum.INFORMATION_NUMBER.getTitle());
        jRadioButtonIncDataObject.setText(IEC103TableColumnEnum.DATA_OBJECT.getTitle());
        setTitle(bundle.getString("ModuleModifyDataPointsTitle"));
        jButtonCancel.setText(bundle.getString("Cancel"));
        jButtonOK.setText(bundle.getString("OK"));
        jLabelCounterUsage.setText(bundle.getString("CounterUsageXYZ"));
        jLabelNewValues.setText(bundle.getString("NewValues"));
        jLabelPreview.setText(bundle.getString("Preview"));
        jLabelStartAtX.setText(bundle.getString("StartAt"));
        jLabelStartAtY.setText(bundle.getString("StartAt"));
        jLabelStartAtZ.setText(bundle.getString("StartAt"));
        jLabelStepByX.setText(bundle.getString("StepBy"));
        jLabelStepByY.setText(bundle.getString("StepBy"));
        jLabelStepByZ.setText(bundle.getString("StepBy"));
        ((javax.swing.border.TitledBorder) jPanelCounterX.getBorder())
                .setTitle(MessageFormat.format(bundle.getString("DefineCounterVAL"), "X"));
        ((javax.swing.border.TitledBorder) jPanelCounterY.getBorder())
                .setTitle(MessageFormat.format(bundle.getString("DefineCounterVAL"), "Y"));
        ((javax.swing.border.TitledBorder) jPanelCounterZ.getBorder())
                .setTitle(MessageFormat.format(bundle.getString("DefineCounterVAL"), "Z"));
        jLabelOriginal.setText(bundle.getString("Original"));
        jLabelDescribeNReplacement.setText(bundle.getString("DescribeNReplacement"));
    }

    /**
     * Walks the preview rows and stops at the first incomplete one, showing its completeness
     * message; only if none is incomplete does it mark the changes accepted and close. An empty
     * row list passes, since nothing fails the check.
     */
    private void tryAccept() {
        boolean accept = true;
        for (IEC103TableRowInformation row : tableManagerPreview.getTableRowsEditable()) {
            if (!row.isComplete()) {
                accept = false;
                String message = bundle.getString("INCOMPLETE ROW INFORMATION");
                JOptionPane.showMessageDialog(this, message + '\n' + row.isCompleteMessage(), bundle.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                break;
            }
        }
        if (accept) {
            // Must be set before the window closes, because the caller reads it through
            // getPreviewRows once the modal dialog returns.
            acceptChanges = true;
            ENodeHelper.closeWindow(this);
        }
    }

    /**
     * Gets copies of the preview rows, each set to the original table
     * attributes.
     *
     * @return ArrayList of TableRowInformation with the originalTableAttributes,
     * or null if the changes were not accepted
     */
    public ArrayList<IEC103TableRowInformation> getPreviewRows() {
        // Each preview row is copied and given the original attributes, so the caller gets rows
        // that match its table rather than preview-mode rows; the preview rows themselves are left
        // alone.
        if (acceptChanges) {
            ArrayList<IEC103TableRowInformation> newRows = new ArrayList<>();
            for (IEC103TableRowInformation row : tableManagerPreview.getTableRowsEditable()) {
                IEC103TableRowInformation newRow = new IEC103TableRowInformation(row);
                newRow.setTableAttributes(originalTableAttributes);
                newRows.add(newRow);
            }
            return newRows;
        } else {
            return null;
        }
    }

    /**
     * With None selected nothing changes. Otherwise each row is passed with its list position as
     * the index and a flag choosing the address part: false for information number, true for data
     * object. One confirmation supplier is fetched per call and shared by every row.
     */
    private void increment103(ArrayList<IEC103TableRowInformation> tableRowsPreview) {
        Supplier<Boolean> confirmPointChange = ENodeLocaliser.askChangingPointRemovesMappingSupplier();
        for (int index = 0; index < tableRowsPreview.size(); index++) {
            IEC103TableRowInformation rowInfo = tableRowsPreview.get(index);
            if (!this.jRadioButtonIncNone.isSelected()) {
                if (this.jRadioButtonIncInfoNumber.isSelected()) {
                    IEC103.incrementAddresses(rowInfo, false, index, confirmPointChange);
                } else if (this.jRadioButtonIncDataObject.isSelected()) {
                    IEC103.incrementAddresses(rowInfo, true, index, confirmPointChange);
                }
            }
        }
    }

    /**
     * Order matters: counters must hold the current spinner values before substitution,
     * substitution must fill the preview before addresses are incremented, and the list is set
     * last so the preview table shows the final rows. Each run redoes all of it, so repeated calls
     * come from current inputs rather than stacking up.
     */
    private void refresh() {
        checkDisableInput();
        // The casts hold because each spinner model is a SpinnerNumberModel built from Integer
        // values; a model using another number type would throw ClassCastException here. Example:
        // X start 1, step 1 gives 1, 2, 3 across three rows, if the counter advances once per row.
        eNodeCellSubstituter.getCounterSet().get(0).setValue((Integer) jSpinnerStartAtX.getValue())
                .setStep((Integer) jSpinnerStepByX.getValue());
        eNodeCellSubstituter.getCounterSet().get(1).setValue((Integer) jSpinnerStartAtY.getValue())
                .setStep((Integer) jSpinnerStepByY.getValue());
        eNodeCellSubstituter.getCounterSet().get(2).setValue((Integer) jSpinnerStartAtZ.getValue())
                .setStep((Integer) jSpinnerStepByZ.getValue());

        eNodeCellSubstituter.substituteStrings();
        
        increment103(tableRowsPreview);
        tableManagerPreview.setTableRows(tableRowsPreview);
    }

    /**
     * For server attributes the first two new-values columns are drawn grey; only the colour
     * changes here, and nothing in this method turns it back for other attributes.
     */
    private void checkDisableInput() {
        if (originalTableAttributes.isServer()) {
            tableManagerNewValues.eNodeTableCellRenderer.setColumnColour(0, Color.GRAY);
            tableManagerNewValues.eNodeTableCellRenderer.setColumnColour(1, Color.GRAY);
        }
    }

    /**
     * A field initialiser runs before the constructor body, so this listener already exists when
     * the constructor adds it to the spinners.
     */
    private final ChangeListener spinnerChangeListener = (ChangeEvent ce) -> {
        refresh();
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupAutoIncrement;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabelAutoIncrement;
    private javax.swing.JLabel jLabelCounterUsage;
    private javax.swing.JLabel jLabelDescribeNReplacement;
    private javax.swing.JLabel jLabelNewValues;
    private javax.swing.JLabel jLabelOriginal;
    private javax.swing.JLabel jLabelPreview;
    private javax.swing.JLabel jLabelStartAtX;
    private javax.swing.JLabel jLabelStartAtY;
    private javax.swing.JLabel jLabelStartAtZ;
    private javax.swing.JLabel jLabelStepByX;
    private javax.swing.JLabel jLabelStepByY;
    private javax.swing.JLabel jLabelStepByZ;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelCounterX;
    private javax.swing.JPanel jPanelCounterY;
    private javax.swing.JPanel jPanelCounterZ;
    private javax.swing.JRadioButton jRadioButtonIncDataObject;
    private javax.swing.JRadioButton jRadioButtonIncInfoNumber;
    private javax.swing.JRadioButton jRadioButtonIncNone;
    private javax.swing.JScrollPane jScrollPaneNewValues;
    private javax.swing.JScrollPane jScrollPaneOriginal;
    private javax.swing.JScrollPane jScrollPanePreview;
    private javax.swing.JSpinner jSpinnerStartAtX;
    private javax.swing.JSpinner jSpinnerStartAtY;
    private javax.swing.JSpinner jSpinnerStartAtZ;
    private javax.swing.JSpinner jSpinnerStepByX;
    private javax.swing.JSpinner jSpinnerStepByY;
    private javax.swing.JSpinner jSpinnerStepByZ;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JTable jTable3;
    // End of variables declaration//GEN-END:variables

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every component, gives each its default text and model, and lays them out;
        // localise and the constructor then replace texts and table views.
        buttonGroupAutoIncrement = new javax.swing.ButtonGroup();
        jLabelOriginal = new javax.swing.JLabel();
        jLabelPreview = new javax.swing.JLabel();
        jLabelNewValues = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanelCounterX = new javax.swing.JPanel();
        jLabelStartAtX = new javax.swing.JLabel();
        jSpinnerStartAtX = new javax.swing.JSpinner();
        jLabelStepByX = new javax.swing.JLabel();
        jSpinnerStepByX = new javax.swing.JSpinner();
        jPanelCounterY = new javax.swing.JPanel();
        jLabelStartAtY = new javax.swing.JLabel();
        jSpinnerStartAtY = new javax.swing.JSpinner();
        jLabelStepByY = new javax.swing.JLabel();
        jSpinnerStepByY = new javax.swing.JSpinner();
        jPanelCounterZ = new javax.swing.JPanel();
        jLabelStartAtZ = new javax.swing.JLabel();
        jSpinnerStartAtZ = new javax.swing.JSpinner();
        jLabelStepByZ = new javax.swing.JLabel();
        jSpinnerStepByZ = new javax.swing.JSpinner();
        jLabelCounterUsage = new javax.swing.JLabel();
        jLabelDescribeNReplacement = new javax.swing.JLabel();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jScrollPanePreview = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jScrollPaneNewValues = new javax.swing.JScrollPane();
        jTable2 = new javax.swing.JTable();
        jScrollPaneOriginal = new javax.swing.JScrollPane();
        jTable3 = new javax.swing.JTable();
        jRadioButtonIncNone = new javax.swing.JRadioButton();
        jRadioButtonIncInfoNumber = new javax.swing.JRadioButton();
        jRadioButtonIncDataObject = new javax.swing.JRadioButton();
        jLabelAutoIncrement = new javax.swing.JLabel();

        // Closing the window disposes it without setting acceptChanges, which is the same result
        // as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Modify Data Points");
        // Modal, so showing the dialog blocks the caller until it closes and getPreviewRows can
        // then be read.
        setModal(true);

        jLabelOriginal.setText("Original");

        jLabelPreview.setText("Preview");

        jLabelNewValues.setText("New values:");

        jPanelCounterX.setBorder(javax.swing.BorderFactory.createTitledBorder("Define counter [X]"));

        jLabelStartAtX.setText("Start at:");

        // Counter X starts at 1 with step 1 and no bounds; Y and Z below start at 0 with a minimum
        // of 0, while every step spinner is unbounded, so negative steps are accepted.
        jSpinnerStartAtX.setModel(new javax.swing.SpinnerNumberModel(1, null, null, 1));

        jLabelStepByX.setText("Step by:");

        jSpinnerStepByX.setModel(new javax.swing.SpinnerNumberModel(1, null, null, 1));

        javax.swing.GroupLayout jPanelCounterXLayout = new javax.swing.GroupLayout(jPanelCounterX);
        jPanelCounterX.setLayout(jPanelCounterXLayout);
        jPanelCounterXLayout.setHorizontalGroup(
            jPanelCounterXLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterXLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStartAtX)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtX, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStepByX)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByX, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelCounterXLayout.setVerticalGroup(
            jPanelCounterXLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterXLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCounterXLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStartAtX)
                    .addComponent(jSpinnerStartAtX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelStepByX)
                    .addComponent(jSpinnerStepByX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelCounterY.setBorder(javax.swing.BorderFactory.createTitledBorder("Define counter [Y]"));

        jLabelStartAtY.setText("Start at:");

        jSpinnerStartAtY.setModel(new javax.swing.SpinnerNumberModel(0, 0, null, 1));

        jLabelStepByY.setText("Step by:");

        jSpinnerStepByY.setModel(new javax.swing.SpinnerNumberModel(1, null, null, 1));

        javax.swing.GroupLayout jPanelCounterYLayout = new javax.swing.GroupLayout(jPanelCounterY);
        jPanelCounterY.setLayout(jPanelCounterYLayout);
        jPanelCounterYLayout.setHorizontalGroup(
            jPanelCounterYLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterYLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStartAtY)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtY, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStepByY)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByY, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelCounterYLayout.setVerticalGroup(
            jPanelCounterYLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterYLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCounterYLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStartAtY)
                    .addComponent(jSpinnerStartAtY, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelStepByY)
                    .addComponent(jSpinnerStepByY, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelCounterZ.setBorder(javax.swing.BorderFactory.createTitledBorder("Define counter [Z]"));

        jLabelStartAtZ.setText("Start at:");

        jSpinnerStartAtZ.setModel(new javax.swing.SpinnerNumberModel(0, 0, null, 1));

        jLabelStepByZ.setText("Step by:");

        jSpinnerStepByZ.setModel(new javax.swing.SpinnerNumberModel(1, null, null, 1));

        javax.swing.GroupLayout jPanelCounterZLayout = new javax.swing.GroupLayout(jPanelCounterZ);
        jPanelCounterZ.setLayout(jPanelCounterZLayout);
        jPanelCounterZLayout.setHorizontalGroup(
            jPanelCounterZLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterZLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStartAtZ)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtZ, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStepByZ)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByZ, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelCounterZLayout.setVerticalGroup(
            jPanelCounterZLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCounterZLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCounterZLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStartAtZ)
                    .addComponent(jSpinnerStartAtZ, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelStepByZ)
                    .addComponent(jSpinnerStepByZ, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanelCounterX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelCounterY, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelCounterZ, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCounterX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelCounterY, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelCounterZ, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Default wording, replaced in localise; it explains the counter syntax, where a leading
        // digit such as 3 in [3X] pads the counter to that width, giving 001.
        jLabelCounterUsage.setText("You can use \"[X]\" as an auto increment counter. [Y] and [Z] work similarly. Use [3X] to produce values like \"001\".");

        jLabelDescribeNReplacement.setText("You can use \"[N]\" as the original text of the cell.");

        jButtonOK.setText("OK");

        jButtonCancel.setText("Cancel");

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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

        jTable2.setModel(new javax.swing.table.DefaultTableModel(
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

        jTable3.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPaneOriginal.setViewportView(jTable3);

        // The three increment buttons share one group so exactly one is selected; None starts
        // selected, so refresh increments nothing until the user picks another.
        buttonGroupAutoIncrement.add(jRadioButtonIncNone);
        jRadioButtonIncNone.setSelected(true);
        jRadioButtonIncNone.setText("None");

        buttonGroupAutoIncrement.add(jRadioButtonIncInfoNumber);
        jRadioButtonIncInfoNumber.setText("Information Number");

        buttonGroupAutoIncrement.add(jRadioButtonIncDataObject);
        jRadioButtonIncDataObject.setText("Data Object");

        jLabelAutoIncrement.setText("Auto-Increment:");

        // Stacks the original table, preview table, new-values row, increment buttons, help
        // labels, counter panels and OK and Cancel from top to bottom; the new-values pane has a
        // fixed height of 65, while the two row tables start at 131 and can grow.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPanePreview)
                    .addComponent(jScrollPaneNewValues)
                    .addComponent(jScrollPaneOriginal)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelOriginal)
                            .addComponent(jLabelNewValues)
                            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelCounterUsage)
                            .addComponent(jLabelPreview)
                            .addComponent(jLabelDescribeNReplacement))
                        .addGap(0, 118, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jButtonOK)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonCancel))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabelAutoIncrement)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jRadioButtonIncNone)
                                .addGap(18, 18, 18)
                                .addComponent(jRadioButtonIncInfoNumber)
                                .addGap(18, 18, 18)
                                .addComponent(jRadioButtonIncDataObject)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelOriginal)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneOriginal, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelPreview)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPanePreview, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelNewValues)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneNewValues, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonIncNone)
                    .addComponent(jRadioButtonIncInfoNumber)
                    .addComponent(jRadioButtonIncDataObject)
                    .addComponent(jLabelAutoIncrement))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelDescribeNReplacement)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCounterUsage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );

        // Sizes the window to its default content; the constructor packs again once the real
        // tables are in place.
        pack();
    }// </editor-fold>//GEN-END:initComponents

}
