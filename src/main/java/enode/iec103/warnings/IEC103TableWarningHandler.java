/*
 * Collects table warnings grouped by type in a TreeMap ordered by the type comparator, so
 * flattened lists, lookups and the short text all follow enum declaration order. Add and remove
 * never leave an empty list in the map, which hasWarnings relies on; getTableWarningsByType hands
 * out the map itself, so changes made through it bypass that rule.
 */
package enode.iec103.warnings;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class IEC103TableWarningHandler {
	private final Map<IEC103WarningType, ArrayList<IEC103TableWarning>> warningMap = new TreeMap<IEC103WarningType, ArrayList<IEC103TableWarning>>(IEC103WarningType.comparator);
	/**
	 * Returns the first warning, in type order and then insertion order, whose cell groups contain
	 * an equal cell, or null when none does.
	 */
	public IEC103TableWarning getWarning(IEC103TableCell tableCell) {
		for(IEC103TableWarning tableWarning : getTableWarnings()) {
			for(IEC103TableCellSet cellSet : tableWarning.getCellSets()) {
				if(cellSet.getTableCells().contains(tableCell)) {
					return tableWarning;
				}
			}
		}
		return null;
	}
	public boolean hasWarnings() {
		return !warningMap.isEmpty();
	}
	/**
	 * A null warning is ignored; the same warning added twice is listed twice.
	 */
	public void add(IEC103TableWarning tableWarning) {
		if (tableWarning != null) {
			warningMap.putIfAbsent(tableWarning.getWarningType(), new ArrayList<IEC103TableWarning>());
			warningMap.get(tableWarning.getWarningType()).add(tableWarning);
		}
	}
	/**
	 * Removes only the first equal entry from its type's list.
	 */
	public void remove(IEC103TableWarning tableWarning) {
		IEC103WarningType key = tableWarning.getWarningType();
		ArrayList<IEC103TableWarning> list = warningMap.get(key);
		if (list != null) {
			list.remove(tableWarning);
			if (list.isEmpty())
				//will ignore call if key not present
				warningMap.remove(key);
		}
	}
	public void clear() {
		warningMap.clear();
	}
	public void removeAll(IEC103WarningType reason) {
		//ignores call if key not present
		warningMap.remove(reason);
	}
	/**
	 * The other handler's warning objects are shared, not copied.
	 */
	public void addAll(IEC103TableWarningHandler otherHandler) {
		for (IEC103TableWarning warning : otherHandler.getTableWarnings())
			this.add(warning);
	}
	public ArrayList<IEC103TableWarning> getTableWarnings() {
		ArrayList<IEC103TableWarning> combinedList = new ArrayList<IEC103TableWarning>();
		for (ArrayList<IEC103TableWarning> list : warningMap.values())
			combinedList.addAll(list);
		return 	combinedList;
	}
	public Map<IEC103WarningType, ArrayList<IEC103TableWarning>> getTableWarningsByType() {
		return warningMap;
	}
	/**
	 * Joins the message of each type that currently has warnings with " | ", in type order, and
	 * returns null rather than an empty string when there are none.
	 */
	public String getWarningsShort() {
		//use to set tool text for fields
		StringBuilder toolTipText = new StringBuilder();
		for (IEC103WarningType warning : warningMap.keySet())
			if (toolTipText.length() != 0)
				toolTipText.append(" | ").append(warning.toString());
			else
				toolTipText.append(warning.toString());
		return (toolTipText.length() == 0 ? null : toolTipText.toString());
	}

}
