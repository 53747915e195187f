/*
 * Describes one warning of a given type over one or more groups of table cells, and renders it as
 * a short text made of the type's message followed by the tags of the affected rows. The groups
 * are flattened by calculateAllTableCells, which getShortDescription then walks.
 */
package enode.iec103.warnings;

import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class IEC103TableWarning {
	private IEC103WarningType warningType;
	private ArrayList<IEC103TableCellSet> cellSets;
	public IEC103TableWarning(IEC103WarningType warningType, IEC103TableCellSet...cellSets) {
		this(warningType,Arrays.asList(cellSets));
	}
	public IEC103TableWarning(IEC103WarningType warningType, Collection<IEC103TableCellSet> cellSets) {
		this.warningType=warningType;
		this.cellSets=new ArrayList<IEC103TableCellSet>(cellSets);
	}
	/**
	 * Concatenates the groups in order and keeps duplicates, so a cell that is in two groups
	 * appears twice.
	 */
	public ArrayList<IEC103TableCell> calculateAllTableCells() {
		ArrayList<IEC103TableCell> list = new ArrayList<IEC103TableCell>();
		for (IEC103TableCellSet cellSet : cellSets)
			list.addAll(cellSet.getTableCells());
		return list;
	}
	public String getShortDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append(warningType.toString());
		ArrayList<IEC103TableCell> allCells = calculateAllTableCells();
		// Rows are compared through the HashSet, so each row's tag appears once, in order of first
		// appearance: cells from rows A, B, A give "message: A | B". With no cells, only the
		// message is returned.
		Set<IEC103TableRowInformation> setOfSeenRows = new HashSet<IEC103TableRowInformation>();
		if (allCells.isEmpty() == false) {
			sb.append(": ");
			boolean firstLoop = true;
			for (IEC103TableCell cell : allCells) {
				IEC103TableRowInformation row = cell.getRow();
				// only add tag if we have not seen it before
				if (setOfSeenRows.add(row)) {
					if (!firstLoop)
						sb.append(" | ");
					firstLoop = false;
					sb.append(cell.getRow().getTag());
				}
			}

		}
		return sb.toString();
	}
	public IEC103WarningType getWarningType() {
		return warningType;
	}
	public void setWarningType(IEC103WarningType warningType) {
		this.warningType = warningType;
	}
	public ArrayList<IEC103TableCellSet> getCellSets() {
		return cellSets;
	}
	public void setCellSets(ArrayList<IEC103TableCellSet> cellSets) {
		this.cellSets = cellSets;
	}
	
}
