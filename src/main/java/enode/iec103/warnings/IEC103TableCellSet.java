/*
 * Holds a group of table cells within a warning; both constructors copy the given cells into a new
 * list, while setTableCells keeps the caller's list itself.
 */
package enode.iec103.warnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class IEC103TableCellSet {
	private ArrayList<IEC103TableCell> tableCells;

	public IEC103TableCellSet(IEC103TableCell...tableCells) {
		this(Arrays.asList(tableCells));
	}

	public IEC103TableCellSet(Collection<IEC103TableCell> tableCells) {
		this.tableCells = new ArrayList<IEC103TableCell>(tableCells);
	}

	public ArrayList<IEC103TableCell> getTableCells() {
		return tableCells;
	}

	public void setTableCells(ArrayList<IEC103TableCell> tableCells) {
		this.tableCells = tableCells;
	}
}
