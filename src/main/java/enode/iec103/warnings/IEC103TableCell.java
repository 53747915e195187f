package enode.iec103.warnings;

import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.Objects;

/**
 * One table cell: a row and a column. Two cells are equal when they hold the same row object (by
 * identity, not by row contents) and the same column, so a new instance finds a stored one.
 */
public class IEC103TableCell {
	private final IEC103TableRowInformation row;
	private final IEC103TableColumnEnum column;

	/**
	 * Either argument may be null: equals compares with ==, and a null row or column hashes as 0.
	 */
	public IEC103TableCell(IEC103TableRowInformation row, IEC103TableColumnEnum column) {
		this.row = row;
		this.column = column;
	}

	public IEC103TableRowInformation getRow() {
		return row;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof IEC103TableCell))
			return false;
		IEC103TableCell other = (IEC103TableCell) obj;
		// Rows are compared by identity: two different rows with the same contents are different
		// cells.
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		// The identity hash matches the identity comparison in equals, so equal cells always hash
		// alike.
		return 31 * System.identityHashCode(row) + Objects.hashCode(column);
	}
}
