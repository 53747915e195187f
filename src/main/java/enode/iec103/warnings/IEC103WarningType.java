/*
 * Lists the kinds of table warning, each with a localized message used as its string form and a
 * cell colour for the renderer; the null-tolerant comparator gives the ordering the warning
 * handler uses.
 */
package enode.iec103.warnings;

import enode.common.generic.ENodeTableCellRenderer;
import enode.common.usermessage.IENodeUserMessage;
import enode.iec103.resources.ABundleLocator;

import java.awt.Color;
import java.util.Comparator;
import java.util.ResourceBundle;

public enum IEC103WarningType implements IENodeUserMessage {
	INCOMPLETE,
	IED_ADDRESS_CONFLICT,
	OBJECT_ADDRESS_CONFLICT,
	IP_ADDRESS_CONFLICT,
	IP_ADDRESS_INVALID;
	/**
	 * Null sorts before every constant, and constants follow declaration order: compare(null,
	 * INCOMPLETE) is -1, and compare(INCOMPLETE, IP_ADDRESS_INVALID) is negative.
	 */
	public static final Comparator<IEC103WarningType> comparator = (o1,o2) ->
	o1==null ? (o2==null ? 0 : -1) : (o2==null ? 1 : o1.compareTo(o2));
	/**
	 * IED_ADDRESS_CONFLICT falls to the default and gets no colour (null).
	 */
	public Color getCellColour() {
		switch (this) {
			case INCOMPLETE:
			case IP_ADDRESS_INVALID:
				return ENodeTableCellRenderer.CELL_EMPTY;
			case OBJECT_ADDRESS_CONFLICT:
			case IP_ADDRESS_CONFLICT:
				return ENodeTableCellRenderer.CELL_CONFLICTING;
			default:
				return null;
		}
	}
	@Override
	public String toString() {
		return getUserMessage();
	}
	public String getUserMessage() {
		// The bundle is fetched on every call; ResourceBundle.getString throws
		// MissingResourceException when a key is absent.
		ResourceBundle bundle = ABundleLocator.getResourceBundle();
		switch (this) {
			case INCOMPLETE:
				return bundle.getString("INCOMPLETE ROW INFORMATION");
			case IP_ADDRESS_INVALID:
				return bundle.getString("IPAddressInvalid");
			case OBJECT_ADDRESS_CONFLICT:
				return bundle.getString("AddressConflict");
			case IP_ADDRESS_CONFLICT:
				return bundle.getString("IPAddressConflict");
			case IED_ADDRESS_CONFLICT:
				return "IED Address Conflict";//TODO: move to translation bundle
			default:
				return name();
		}
	}
	public boolean isWarning() {
		return true;
	}
}
