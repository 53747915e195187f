/*
 * Adapts a list of IEC103 rows to a Swing table: each column maps to one row property, which is
 * read and written through the switch-based helpers. Edits arrive as strings or typed values, are
 * converted for their column, stored on the row and announced with table events. A listener shared
 * by all rows refreshes a row's display when that row reports a property change. While invalid
 * data is allowed, the function type and information number cells show the raw entry kept on the
 * row instead of the parsed value, and a per-column cache of last known values is kept in step
 * with edits.
 */
package enode.iec103.table;

import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.iec103.IEC103DataClass;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

@SuppressWarnings(value = "serial")
public class IEC103TableModel extends AbstractTableModel implements TableModel {
	private final IEC103TableAttributes tableAttributes;

	private boolean editable = true;

	/**
	 * Rows in display order; the row listener is attached only to rows placed here by
	 * setModelInformation, so replace rows through that method rather than by changing the list
	 * returned from getModelInformation.
	 */
	private ArrayList<IEC103TableRowInformation> modelInformation;

	private boolean allowInvalidData = false;

	/* Last known value per column while free-form data input is allowed;
	 * updated in setValueAt when an edit changes the row's values */
	private Object[] data;

	private final PropertyChangeListener rowPropertyChangeListener;

	public IEC103TableModel(IEC103TableAttributes tableAttributes) {
		this.tableAttributes = tableAttributes;
		modelInformation = new ArrayList<IEC103TableRowInformation>();

		// Finds the changed row with indexOf, which compares with equals and so picks the first
		// equal row, and repaints only that row; a row no longer in the list gives -1 and fires
		// nothing.
		rowPropertyChangeListener = evt -> {
		IEC103TableRowInformation rowInfo = (IEC103TableRowInformation) evt.getSource();
		int firstRow = modelInformation.indexOf(rowInfo);
		if (firstRow >= 0)
			fireTableRowsUpdated(firstRow, firstRow);
		};
	}

	public boolean isAllowInvalidData() {
		return allowInvalidData;
	}

	public void setAllowInvalidData(boolean allowInvalidData) {
		this.allowInvalidData = allowInvalidData;
		// Replaces the cache with a new all-null array sized to the column count on every call, so
		// switching the mode discards earlier cached values; the cache exists only after this has
		// been called.
		this.data = new Object[getColumnCount()];
	}

	public ArrayList<IEC103TableRowInformation> getModelInformation() {
		// Returns the live list itself, so adding or removing rows through it fires no table event
		// and attaches no listener.
		return modelInformation;
	}

	public void setModelInformation(ArrayList<IEC103TableRowInformation> modelInformation) {
		/* Unhook our listener from the old rows */
		for (IEC103TableRowInformation currentRow : this.modelInformation)
			currentRow.removePropertyChangeListener(rowPropertyChangeListener);

		// Copies the caller's list, so later changes to the argument do not reach the table.
		this.modelInformation = new ArrayList<IEC103TableRowInformation>(modelInformation);

		/* Hook the listener back up */
		for (IEC103TableRowInformation currentRow : this.modelInformation)
			currentRow.addPropertyChangeListener(rowPropertyChangeListener);

		/* If the data has changed, then there are changes for anyone using the
		 * model. */
		this.fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return modelInformation.size();
	}

	@Override
	public int getColumnCount() {
		// One column per enum constant, so adding a constant adds a column, which also needs a
		// case in the value accessors below or they throw IllegalArgumentException for it.
		return IEC103TableColumnEnum.values().length;
	}

	/**
	 * Reads the parsed value of one column; used for display and by getRowData to snapshot a row
	 * before and after an edit.
	 */
	private Object getValueAt(IEC103TableRowInformation rowInformation, IEC103TableColumnEnum columnEnum) {
		switch (columnEnum) {
		case TAG:
			return rowInformation.getTag();
		case DESCRIPTION:
			return rowInformation.getDescription();
		case FUNCTION_TYPE:
			return rowInformation.getFunctionType();
		case TYPE_ID:
			return rowInformation.getTypeID();
		case INFORMATION_NUMBER:
			return rowInformation.getInformationNumber();
		case DATA_OBJECT:
			return rowInformation.getDataObject();
		case CLASS:
			return rowInformation.getDataClass();
		case CYCLIC_TRANSMISSION_TIME:
			return rowInformation.getCyclicTransmissionTime();
		default:
			throw new IllegalArgumentException("Invalid row,column: " + rowInformation.getTag() + "  " + columnEnum);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		IEC103TableColumnEnum columnEnum = getColumnEnum(columnIndex);
		IEC103TableRowInformation rowInformation = modelInformation.get(rowIndex);
		
		// While invalid data is allowed, the function type cell shows the raw entry stored on the
		// row. The information number cell also shows its raw entry, but first resets that entry
		// to the parsed value when the raw one is not integer-like, so reading this cell can
		// change the row.
		if (isAllowInvalidData())
			if (columnEnum.equals(IEC103TableColumnEnum.FUNCTION_TYPE))
				return rowInformation.getUFunctionType();
			else if (columnEnum.equals(IEC103TableColumnEnum.INFORMATION_NUMBER)) {
				if (!rowInformation.isInteger(rowInformation.getUInformationNumber()))
					rowInformation.setUInformationNumber(rowInformation.getInformationNumber());
				return rowInformation.getUInformationNumber();
			}
			else
				return getValueAt(rowInformation, columnEnum);
		else
			return getValueAt(rowInformation, columnEnum);
	}

	public void setValueAt(Object aValue, IEC103TableRowInformation rowInformation, IEC103TableColumnEnum columnEnum) {
		// Fetched on every call; only the type ID, information number and data object setters
		// receive it.
		Supplier<Boolean> confirmPointChange = ENodeLocaliser.askChangingPointRemovesMappingSupplier();

		// Each cast must match getColumnClass: a value of the wrong type throws
		// ClassCastException, while null passes every cast. This overload fires no table event
		// itself.
		switch (columnEnum) {
		case TAG:
			rowInformation.setTag((String) aValue);
			break;
		case DESCRIPTION:
			rowInformation.setDescription((String) aValue);
			break;
		case FUNCTION_TYPE:
			rowInformation.setFunctionType((IEC103FunctionType) aValue);
			break;
		case TYPE_ID:
			rowInformation.setTypeID((IEC103TypeID) aValue, confirmPointChange);
			break;
		case INFORMATION_NUMBER:
			rowInformation.setInformationNumber((IEC103InformationNumber) aValue, confirmPointChange);
			break;
		case DATA_OBJECT:
			rowInformation.setDataObject((IEC103DataObject) aValue, confirmPointChange);
			break;
		case CLASS:
			rowInformation.setDataClass((IEC103DataClass) aValue);
			break;
		case CYCLIC_TRANSMISSION_TIME:
			rowInformation.setCyclicTransmissionTime((Integer)aValue);
			break;
		default:
			throw new IllegalArgumentException("Invalid row,column: " + rowInformation.getTag() + "  " + columnEnum);
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		boolean fireChange = false;
		Class<?> columnClass = getColumnClass(columnIndex);
		IEC103TableColumnEnum columnEnum = getColumnEnum(columnIndex);
		IEC103TableRowInformation rowInformation = modelInformation.get(rowIndex);
		//we need to track original for invalid data cases
		IEC103TableRowInformation originalRowInformation = new IEC103TableRowInformation(rowInformation);
		try {
			// Strings from cell editors are converted for their column first; a result that is not
			// of the column class is handled by the branches below.
			if (aValue instanceof String)
				aValue = convertToObjectType((String) aValue, rowInformation, columnEnum);
			// A value of the column's class is always stored; any other value only while invalid
			// data is allowed.
				if (columnClass.isInstance(aValue)) {
					setValueAt(aValue, rowInformation, columnEnum);
				}	else if (isAllowInvalidData())
					//in addition to not adhering to the column classes
					//we might need to record garbage
						if (rowInformation.isInteger(aValue))
							setValueAt(null, rowInformation, columnEnum);
						else {
							// Here the entry is not integer-like, so it is dropped: the column is
							// cleared and, for function type or information number, the raw entry
							// stored below is null. An integer-like entry instead keeps its raw
							// form there.
							aValue = null;
							setValueAt(aValue, rowInformation, columnEnum);
						}
			// Only the function type and information number keep the raw entry, which for a stored
			// value is the value itself; for other columns an unmatched value is simply lost.
			if (isAllowInvalidData() || columnClass.isInstance(aValue)) {
				// If invalid data is not allowed and the value is of the wrong class, this block
				// is skipped, so nothing is stored and no event fires.
				if (columnEnum.equals(IEC103TableColumnEnum.FUNCTION_TYPE))
					rowInformation.setUFunctionType(aValue);
				else if (columnEnum.equals(IEC103TableColumnEnum.INFORMATION_NUMBER))
					rowInformation.setUInformationNumber(aValue);
				fireChange = true;
			}
		} finally {
			// Runs even when conversion or a setter throws. For each column whose value object is
			// no longer the same one, the cache entry moves on only if it still equals the old
			// value: if data[col] holds X and the edit turns X into Y, data[col] becomes Y, but if
			// it held Z it stays Z. The cache is indexed by position in
			// IEC103TableColumnEnum.values, the order getRowData uses.
			if (isAllowInvalidData()) {
				ArrayList<Object> originalRowData = getRowData(originalRowInformation);
				ArrayList<Object> newRowData = getRowData(rowInformation);
				for (int col = 0 ; col < originalRowData.size() ; col++)
					//if not the same object we need to check for change
					if (originalRowData.get(col) != newRowData.get(col))
						//if the stored object still matches the old value, we update it
						if (Objects.equals(this.data[col], originalRowData.get(col)))
							this.data[col] = newRowData.get(col);
			}
			// Column -1 is TableModelEvent.ALL_COLUMNS, so listeners are told the whole row
			// changed.
			if (fireChange)
				fireTableCellUpdated(rowIndex, -1);
		}
	}

	/**
	 * Snapshots a row's parsed values in enum order; the raw entries kept for invalid data are not
	 * included.
	 */
	private ArrayList<Object> getRowData(IEC103TableRowInformation rowInformation) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (IEC103TableColumnEnum columnEnum : IEC103TableColumnEnum.values)
			list.add(getValueAt(rowInformation, columnEnum));

		return list;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (getColumnEnum(columnIndex)) {
		case TAG:
		case DESCRIPTION:
			return String.class;
		case FUNCTION_TYPE:
			return IEC103FunctionType.class;
		case TYPE_ID:
			return IEC103TypeID.class;
		case INFORMATION_NUMBER:
			return IEC103InformationNumber.class;
		case DATA_OBJECT:
			return IEC103DataObject.class;
		case CLASS:
			return IEC103DataClass.class;
		case CYCLIC_TRANSMISSION_TIME:
			return Integer.class;
		default:
			return Object.class;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		return getColumnEnum(columnIndex).getTitle();
	}

	public Object convertToObjectType(String stringValue, IEC103TableRowInformation rowInformation, IEC103TableColumnEnum columnEnum) {
		Object value; 

		// Data objects depend on the row: the string is matched against those available for the
		// row's information number under this table's attributes. Without an information number
		// the string is returned unchanged, which is not an IEC103DataObject, so setValueAt treats
		// it as a value of the wrong class.
		if (columnEnum == IEC103TableColumnEnum.DATA_OBJECT) {
			if (rowInformation.getInformationNumber() != null) {
				List<IEC103DataObject> availableDataObjects = rowInformation.getInformationNumber().getAvailableIEC103DataObjects(this.tableAttributes);
				value = ENodeHelper.convertToObjectType(stringValue, availableDataObjects);				
			} else
				value = stringValue;
		} else
			value = ENodeHelper.convertToObjectType(stringValue, getColumnClass(columnEnum.getColumnIndex()));

		return value;
	}

	protected IEC103TableColumnEnum getColumnEnum(int columnIndex) {
		return IEC103TableColumnEnum.fromColumnIndex(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// While editing is turned off every cell is locked; apart from tag and description, a
		// column is editable only when the row reports it as required.
		if (isEditable()) {
			IEC103TableColumnEnum columnEnum = IEC103TableColumnEnum.fromColumnIndex(columnIndex);
			IEC103TableRowInformation rowInformation = getRow(rowIndex);

			switch (columnEnum) {
				case TAG:
				case DESCRIPTION:
					// Tag and description are editable only for the client config
					return tableAttributes.isClient();

				default:
					return rowInformation.isRequired(columnEnum);
			}
		} else
			return false;
	}

	private IEC103TableRowInformation getRow(int rowIndex) {
		return modelInformation.get(rowIndex);
	}

	public boolean isEditable() {
		return this.editable;
	}

	public void setEditable(boolean editable) {
		// Read only by isCellEditable; changing it fires no table event.
		this.editable = editable;
	}
}
