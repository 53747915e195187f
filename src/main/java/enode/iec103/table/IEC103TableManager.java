package enode.iec103.table;

import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.generic.AutoWideningComboBox;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeTableAdapter;
import enode.common.generic.ENodeTableCellEditor;
import enode.common.generic.ENodeTableCellRenderer;
import enode.common.generic.TableColumnHeaderToolTips;
import enode.iec103.IEC103DataClass;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableWarning;
import enode.iec103.warnings.IEC103TableWarningHandler;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Owns the JTable, its model and the cell renderer for one IEC 103 table, and keeps cell colours
 * and tooltips in step with the model and the current warnings.
 */
public class IEC103TableManager {

    private final JTable jTable;
    private final IEC103TableModel tableModel;

    public final ENodeTableCellRenderer eNodeTableCellRenderer;
    private ArrayList<IEC103TableRowInformation> tableRowsEditable;
    private boolean enforceValidContents = false;
    private boolean liveUpdate = false;
    private final IEC103TableAttributes tableAttributes;
    private IEC103TableWarningHandler warningHandler;

    /**
     *
     * @param tableAttributes
     *            whether this table is for data or commands, client or server
     */
    public IEC103TableManager(IEC103TableAttributes tableAttributes) {
        this(null, tableAttributes);
    }

    /**
     *
     * @param jTable
     *            the table to use, or null to create one
     * @param tableAttributes
     *            whether this table is for data or commands, client or server
     */
    public IEC103TableManager(JTable jTable, IEC103TableAttributes tableAttributes) {

        // If the JTable does not exist then create it
        // ---------------------------------------------------------------------
        if (jTable == null) {
            jTable = new JTable();
        }

        this.jTable = jTable;
        // The model is built before setModel so the column count is known when
        // resetVisibleTableColumns reads one column per enum constant.
        this.tableModel = new IEC103TableModel(tableAttributes);
        this.eNodeTableCellRenderer = new ENodeTableCellRenderer(Object.class);
        this.tableAttributes = tableAttributes;
        this.warningHandler = new IEC103TableWarningHandler();
        this.tableRowsEditable = new ArrayList<IEC103TableRowInformation>();
        // The model and this manager share the same list object, so edits through either show up
        // in the other.
        this.tableModel.setModelInformation(tableRowsEditable);

        // Set table model
        // ---------------------------------------------------------------------
        this.jTable.setModel(tableModel);

        // Set table property for terminate edit on focus lost
        this.jTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Add table model listener
        this.jTable.getModel().addTableModelListener(new TableModelListenerImpl());

        // Adapter to allow pasting
        new ENodeTableAdapter(jTable).setAllowPaste(true).install();

        // Initialise editing with backspace key
        this.jTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "startEditing");

        // Add render classes
        jTable.setDefaultRenderer(Object.class, this.eNodeTableCellRenderer);
        // Integer cells need their own registration because JTable looks up a renderer by column
        // class before falling back to Object.
        jTable.setDefaultRenderer(Integer.class, this.eNodeTableCellRenderer);

        // reset columns to be visible in advance of populate table
        // ---------------------------------------------------------------------
        resetVisibleTableColumns();

        // Initialise table editors (such as combo box)
        // ---------------------------------------------------------------------
        initialiseTableEditors();

        // Installs the plain String editor for Object and Integer cells; this has to run after the
        // default JTable setup so it replaces those editors.
        setLiveUpdate(false);

    }

    private void initialiseTableEditors() {
        jTable.setDefaultEditor(IEC103DataClass.class, new ComboBoxCellEditor(rowInformation -> IEC103DataClass.getAvailable(rowInformation), false));
        jTable.setDefaultEditor(IEC103FunctionType.class, new ComboBoxCellEditor(rowInformation -> IEC103FunctionType.getAvailable(rowInformation), true));
        jTable.setDefaultEditor(IEC103InformationNumber.class, new ComboBoxCellEditor(rowInformation -> IEC103InformationNumber.getAvailable(rowInformation), true));
        jTable.setDefaultEditor(IEC103TypeID.class, new ComboBoxCellEditor(rowInformation -> IEC103TypeID.getAvailable(rowInformation), false));

        // IEC103DataObject combo box editor, offering only the first data object for measurand I
        jTable.setDefaultEditor(IEC103DataObject.class, new ComboBoxCellEditor(rowInformation -> {
            List<IEC103DataObject> arraylist = new ArrayList<IEC103DataObject>();

            if (rowInformation.getTypeID() == IEC103TypeID.MEASURANDS_I && rowInformation.getInformationNumber() == IEC103InformationNumber.MEASURAND_I) {
                arraylist.add(IEC103DataObject.getAvailable(rowInformation).get(0));
            } else {
                arraylist = IEC103DataObject.getAvailable(rowInformation);
            }

            return arraylist;

        }, false));
    }

    /**
     *
     * @param disable
     *            disables editing and greys out the table if true
     */
    public void disableUserInput(boolean disable) {

        // The argument does two things: true both locks editing and greys the table, while false
        // unlocks editing and gives the table its usual background again.
        tableModel.setEditable(!disable);

        if (disable) {
            jTable.setBackground(ENodeTableCellRenderer.CELL_DISABLED);
        } else {
            jTable.setBackground(UIManager.getColor("Table.background"));
        }
    }

    /**
     * Use this method to allow new values that are not already in the combo box.
     *
     * @param value
     */
    public void allowEditorValue(Object value) {
        // Editors are shared by column class, so one editor can serve several columns; the seen
        // list stops a value being added twice to the same editor.
        ArrayList<CellEditor> seenEditors = new ArrayList<CellEditor>();
        for (int column = 0; column < getTable().getColumnModel().getColumnCount(); column++) {
            TableCellEditor cellEditor = getTable().getDefaultEditor(jTable.getColumnClass(column));

            // avoid multiple calls if combo box uses same cell renderer for multiple columns
            if (!seenEditors.contains(cellEditor)) {
                seenEditors.add(cellEditor);

                if (cellEditor instanceof ComboBoxCellEditor) {
                    ((ComboBoxCellEditor) cellEditor).allowEditorValue(value);
                }
            }
        }
    }

    private void resetVisibleTableColumns() {

        TableColumnHeaderToolTips tableColumnHeaderToolTips = new TableColumnHeaderToolTips(jTable);
        IEC103TableColumnEnum[] values = IEC103TableColumnEnum.values();
        // Walks from the last column to the first, so removing a view column does not shift the
        // indices still to be visited. With 8 columns, removing index 7 leaves 0 to 6 where they
        // were.
        for (int i = values.length - 1; i >= 0; i--) {
            IEC103TableColumnEnum enumTableColumn = values[i];

            TableColumn tableColumn = jTable.getColumnModel().getColumn(i);
            // Tooltips are set before any removal, so hidden columns get one as well.
            tableColumnHeaderToolTips.setToolTip(tableColumn, enumTableColumn.getToolTip(tableAttributes.isClient()));

            if (!enumTableColumn.isDisplayed(tableAttributes)) {
                jTable.removeColumn(tableColumn);
            }

        }

    }

    public void refreshTableRows() {
        setTableRows(getTableRowsEditable());
    }

    /**
     * Returns the selected rows in the view. Does not update any selected counts.
     */
    public ArrayList<Integer> getSelectedRowsIntegers() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        int selectedRowsInView[] = jTable.getSelectedRows();
        for (int i = 0; i < selectedRowsInView.length; i++) {
            list.add(selectedRowsInView[i]);
        }
        return list;
    }

    /**
     * Does not update any selected counts.
     *
     * @param list
     *            rows in view
     */
    public void setSelectedRowsIntegers(ArrayList<Integer> list) {
        jTable.clearSelection();
        for (Integer rowView : list) {
            // Indices are view rows; an index that is out of range makes addRowSelectionInterval
            // throw.
            jTable.addRowSelectionInterval(rowView, rowView);
        }
    }

    /**
     *
     * @return the selected rows in the table model
     */
    public ArrayList<IEC103TableRowInformation> getSelectedRows() {
        ArrayList<IEC103TableRowInformation> list = new ArrayList<IEC103TableRowInformation>();
        for (int viewRow : getSelectedRowsIntegers()) {
            int modelRow = jTable.convertRowIndexToModel(viewRow);
            list.add(tableModel.getModelInformation().get(modelRow));
        }
        return list;
    }

    /**
     *
     * @param list
     *            selected rows in the table model
     */
    public void setSelectedRows(ArrayList<IEC103TableRowInformation> list) {
        ArrayList<Integer> selectedRowsIntegers = new ArrayList<Integer>();
        for (IEC103TableRowInformation rowInformation : list) {
            // indexOf matches by equals, so only the first of two equal rows is found. A row that
            // is no longer in the model gives -1, which conversion then filters out.
            int modelRow = tableModel.getModelInformation().indexOf(rowInformation);
            int viewRow = jTable.convertRowIndexToView(modelRow);
            // Keeps out rows that are in the model but filtered from the view.
            if (viewRow >= 0) {
                selectedRowsIntegers.add(viewRow);
            }
        }
        setSelectedRowsIntegers(selectedRowsIntegers);
    }

    public void moveUpDown(boolean moveUp) {
        // The helper reorders the shared row list in place and returns the new view positions. The
        // table is refreshed before those positions are selected.
        ArrayList<Integer> newSelections = ENodeHelper.moveUpDown(tableRowsEditable, getSelectedRowsIntegers(), moveUp);
        refreshTableRows();
        setSelectedRowsIntegers(newSelections);
    }

    /**
     *
     * @return table
     */
    public JTable getTable() {
        return jTable;
    }

    public void setWarningHandler(IEC103TableWarningHandler warningHandler) {
        this.warningHandler = warningHandler;
        // Render all cells
        for (int row = 0; row < jTable.getModel().getRowCount(); row++) {
            for (int col = 0; col < jTable.getModel().getColumnCount(); col++) {
                this.renderCell(row, col);
            }
        }
    }

    public boolean isEnforceValidContents() {
        return enforceValidContents;
    }

    public void setEnforceValidContents(boolean enforceValidContents) {
        this.enforceValidContents = enforceValidContents;
        // Enforcing valid contents means the model rejects invalid data.
        tableModel.setAllowInvalidData(!enforceValidContents);
    }

    public boolean isLiveUpdate() {
        return liveUpdate;
    }

    public void setLiveUpdate(boolean liveUpdate) {
        this.liveUpdate = liveUpdate;
        if (liveUpdate) {
            jTable.setDefaultEditor(Object.class, new ENodeTableCellEditor(2));
            jTable.setDefaultEditor(Integer.class, new ENodeTableCellEditor(2));
        } else {
            // A throwaway JTable supplies Swing's standard text editor for these classes.
            TableCellEditor defaultEditor = new JTable().getDefaultEditor(String.class);
            jTable.setDefaultEditor(Object.class, defaultEditor);
            jTable.setDefaultEditor(Integer.class, defaultEditor);
        }
    }

    public void setTableRows(ArrayList<IEC103TableRowInformation> tableRows) {
        // The selection is captured as row objects before the list is swapped, then restored by
        // identity so it survives reordering. Rows missing from the new list are dropped from the
        // selection.
        ArrayList<IEC103TableRowInformation> selectedRows = getSelectedRows();
        this.tableRowsEditable = tableRows;
        this.tableModel.setModelInformation(this.tableRowsEditable);
        setSelectedRows(selectedRows);

    }

    public ArrayList<IEC103TableRowInformation> getTableRowsEditable() {
        return this.tableRowsEditable;
    }

    /**
     *
     * @return the table attributes used by this table.
     */
    public IEC103TableAttributes getTableAttributes() {
        return this.tableAttributes;
    }

    /**
     *
     * @param rowInView
     *            row in view
     * @return the row information in the model for that row
     */
    private IEC103TableRowInformation getRowInformation(int rowInView) {
        // Callers pass view indices; this converts through any sorter or filter before reading the
        // model list.
        int rowInModel = jTable.convertRowIndexToModel(rowInView);
        return (tableModel.getModelInformation().get(rowInModel));
    }

    /**
     *
     * @param rowInModel
     *            row in model
     * @param colInModel
     *            column in model (-1 for all)
     */
    private void renderCell(int rowInModel, int colInModel) {
        IEC103TableRowInformation rowInformation = tableModel.getModelInformation().get(rowInModel);

        // A column of -1 re-renders every model column of the row; TableModelEvent uses -1 for
        // ALL_COLUMNS.
        if (colInModel == -1) {
            for (int col = 0; col < tableModel.getColumnCount(); col++) {
                renderCell(rowInModel, col);
            }

        } else {

            IEC103TableColumnEnum columnEnum = IEC103TableColumnEnum.fromColumnIndex(colInModel);

            // Row colour and tool tip
            ENodeDataPointDataType dataType = rowInformation.getAssociatedPoint() == null
                    ? null
                    : rowInformation.getAssociatedPoint().getDataType();
            String rowToolTip = dataType == null ? null : dataType.toString();
            // Row colour and tooltip are reset on every cell render, so they always follow the
            // row's current associated point.
            this.eNodeTableCellRenderer.setRowColour(rowInModel, ENodeTableCellRenderer.getDefaultRowColour(rowInformation.getAssociatedPoint()));
            this.eNodeTableCellRenderer.setRowTooltip(rowInModel, rowToolTip);
            // Clears any earlier override so that a required cell shows its real value again.
            this.eNodeTableCellRenderer.setCellValueToShow(rowInModel, colInModel, null);

            if (rowInformation.isRequired(columnEnum)) {
                // get warning, may be null if no warning for this cell
                IEC103TableWarning warning = warningHandler.getWarning(new IEC103TableCell(rowInformation, columnEnum));

                // If we have a warning then set various cell properties to warning properties
                if (warning == null) {
                    this.eNodeTableCellRenderer.setCellColour(rowInModel, colInModel, null);
                    this.eNodeTableCellRenderer.setCellTooltip(rowInModel, colInModel, null);
                } else {
                    this.eNodeTableCellRenderer.setCellColour(rowInModel, colInModel, warning.getWarningType().getCellColour());
                    this.eNodeTableCellRenderer.setCellTooltip(rowInModel, colInModel, warning.getShortDescription());
                }
            }

            else {
                // not required so grey out
                this.eNodeTableCellRenderer.setCellColour(rowInModel, colInModel, ENodeTableCellRenderer.CELL_DISABLED);
                // Cells that are not required are greyed out and shown blank, whatever the model
                // holds.
                this.eNodeTableCellRenderer.setCellValueToShow(rowInModel, colInModel, "");
            }
        }
    }

    /**
     * Only UPDATE events are re-rendered. The row bound is clamped to the row count because a
     * whole-table update reports Integer.MAX_VALUE as its last row.
     */
    private class TableModelListenerImpl implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            // only updates are re-rendered
            if (e.getType() == TableModelEvent.UPDATE) {
                // for all rows affected
                for (int row = e.getFirstRow(); row < tableModel.getRowCount() && row <= e.getLastRow(); row++) {
                    renderCell(row, e.getColumn());
                }
            }
        }
    }

    /**
     * A combo editor whose choices are rebuilt for each row from that row's information, with any
     * extra allowed values listed first.
     */
    private class ComboBoxCellEditor extends DefaultCellEditor {
        private final ArrayList<Object> moreValues = new ArrayList<Object>();
        private final Function<IEC103TableRowInformation, Collection> listValuesObtainer;
        /**
         * Applied only for client tables; server combo boxes keep whatever editable state they
         * already had.
         */
        boolean editable = false;

        @SuppressWarnings("rawtypes")
        public ComboBoxCellEditor(Function<IEC103TableRowInformation, Collection> listValuesObtainer, boolean editable) {
            super(new AutoWideningComboBox());
            this.editable = editable;
            this.listValuesObtainer = listValuesObtainer;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The model is replaced on every edit, so the available choices always match the row
            // currently being edited.
            JComboBox comboBox = (JComboBox) this.getComponent();
            // The row index comes from the JTable as a view index, and getRowInformation converts
            // it to the model row.
            IEC103TableRowInformation rowInformation = getRowInformation(row);

            // Create new model every time, starting with the extra allowed values
            DefaultComboBoxModel model = new DefaultComboBoxModel<>(moreValues.toArray());

            // Add available values
            @SuppressWarnings("rawtypes")
            Collection items = listValuesObtainer.apply(rowInformation);
            for (Object item : items)
                model.addElement(item);

            // Set on combo box
            comboBox.setModel(model);

            // Editable if client
            if (tableAttributes.isClient()) {
                comboBox.setEditable(editable);
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public void allowEditorValue(Object value) {
            // Values are added without a duplicate check and stay for the lifetime of the editor.
            moreValues.add(value);
        }
    }
}
