/*
 * Checks the address rules in IEC103 on rows built directly, without any panel. Each test builds
 * rows with the row helper, calls IEC103.incrementAddresses or IEC103.calculateAddressWarning, and
 * then reads back the row's information number or data object, or the returned warning.
 */
package enode.iec103;

import static enode.iec103.IEC103InformationNumber.AUTO_RECLOSER_BLOCKED;
import static enode.iec103.IEC103InformationNumber.AUTO_RECLOSER_STATUS;
import static enode.iec103.IEC103InformationNumber.CMD_AUTO_RECLOSER_STATUS;
import static enode.iec103.IEC103InformationNumber.CMD_CHARACTERISTIC_4;
import static enode.iec103.IEC103InformationNumber.PROTECTION_STATUS;
import static enode.iec103.IEC103InformationNumber.TELEPROTECTION_STATUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableWarning;
import enode.iec103.warnings.IEC103WarningType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Rules of IEC103: address increments (with wrap-around) and address conflicts. */
class IEC103Test {

    /**
     * Fills both the typed field and the U field for each value. A function type that is not an
     * IEC103FunctionType, such as the string "200", leaves the typed function type null and is
     * kept only in the U field.
     */
    private static IEC103TableRowInformation row(boolean data, Object functionType, IEC103InformationNumber number) {
        IEC103TableRowInformation row = new IEC103TableRowInformation(new IEC103TableAttributes(data, true));
        row.setFunctionType(functionType instanceof IEC103FunctionType ? (IEC103FunctionType) functionType : null);
        row.setUFunctionType(functionType);
        row.setInformationNumber(number, null);
        row.setUInformationNumber(number);
        return row;
    }

    /**
     * Picks the index-th data object available to a data row, so index 0 and index 1 are the first
     * two objects of that number.
     */
    private static IEC103DataObject dataObject(IEC103InformationNumber number, int index) {
        return number.getAvailableIEC103DataObjects(new IEC103TableAttributes(true, true)).get(index);
    }

    @Test
    void incrementByStepsMovesInformationNumberOrDataObjectAndWrapsWithinTheTypeID() {
        IEC103TableRowInformation row = row(true, IEC103FunctionType.DISTANCE_PROTECTION, AUTO_RECLOSER_STATUS);
        // Stepping twice by information number from AUTO_RECLOSER_STATUS must land on
        // PROTECTION_STATUS. One step from AUTO_RECLOSER_BLOCKED then wraps back to
        // AUTO_RECLOSER_STATUS.
        IEC103.incrementAddresses(row, false, 2, null);
        assertEquals(PROTECTION_STATUS, row.getInformationNumber());
        IEC103TableRowInformation last = row(true, IEC103FunctionType.DISTANCE_PROTECTION, AUTO_RECLOSER_BLOCKED);
        IEC103.incrementAddresses(last, false, 1, null);
        assertEquals(AUTO_RECLOSER_STATUS, last.getInformationNumber());
        // by data object: DPI, SIN of one number, then the next number's first object
        IEC103TableRowInformation object = row(true, IEC103FunctionType.DISTANCE_PROTECTION, AUTO_RECLOSER_STATUS);
        IEC103.incrementAddresses(object, true, 1, null);
        assertEquals(Arrays.asList(AUTO_RECLOSER_STATUS, dataObject(AUTO_RECLOSER_STATUS, 1)), Arrays.asList(object.getInformationNumber(), object.getDataObject()));
        IEC103.incrementAddresses(object, true, 1, null);
        assertEquals(Arrays.asList(TELEPROTECTION_STATUS, dataObject(TELEPROTECTION_STATUS, 0)), Arrays.asList(object.getInformationNumber(), object.getDataObject()));
        assertEquals(AUTO_RECLOSER_STATUS, IEC103.getNextInformationNumberWithTypeID(AUTO_RECLOSER_BLOCKED));
        // For MEASURANDS_IL123_VL123_P_Q_F the next number must be the very same instance, which
        // is why assertSame is used.
        assertSame(IEC103InformationNumber.MEASURANDS_IL123_VL123_P_Q_F, IEC103.getNextInformationNumberWithTypeID(IEC103InformationNumber.MEASURANDS_IL123_VL123_P_Q_F));
    }

    @Test
    void incrementAgainstOtherRowsTakesTheFirstFreeAddressWrappingToTheStart() {
        IEC103TableRowInformation taken = row(false, IEC103FunctionType.DISTANCE_PROTECTION, CMD_CHARACTERISTIC_4);
        // Both rows start on the same command address. The row is also in the list it is checked
        // against, so its own entry must not count as taken.
        IEC103TableRowInformation row = row(false, IEC103FunctionType.DISTANCE_PROTECTION, CMD_CHARACTERISTIC_4);
        IEC103.incrementAddresses(row, Arrays.asList(taken, row));
        assertEquals(CMD_AUTO_RECLOSER_STATUS, row.getInformationNumber());
        assertNull(IEC103.calculateAddressWarning(row, Arrays.asList(taken, row)));
        // a free address is kept
        IEC103.incrementAddresses(row, Arrays.asList(taken, row));
        assertEquals(CMD_AUTO_RECLOSER_STATUS, row.getInformationNumber());
    }

    @Test
    void addressWarningMarksRowsSharingFunctionTypeInformationNumberAndDataObject() {
        IEC103TableRowInformation first = row(true, IEC103FunctionType.DISTANCE_PROTECTION, AUTO_RECLOSER_STATUS);
        IEC103TableRowInformation second = row(true, IEC103FunctionType.DISTANCE_PROTECTION, AUTO_RECLOSER_STATUS);
        IEC103TableRowInformation other = row(true, IEC103FunctionType.OVERCURRENT_PROTECTION, AUTO_RECLOSER_STATUS);
        // first conflicts with second, which shares its function type, information number and data
        // object. other differs only in function type and is left out, which gives two cell sets.
        IEC103TableWarning warning = IEC103.calculateAddressWarning(first, Arrays.asList(first, second, other));
        assertEquals(IEC103WarningType.OBJECT_ADDRESS_CONFLICT, warning.getWarningType());
        assertEquals(2, warning.getCellSets().size());
        // Index 3 of the second set is expected to be the DATA_OBJECT cell of second.
        // IEC103TableCell compares rows by identity, so that cell must hold this very row object.
        assertEquals(new IEC103TableCell(second, IEC103TableColumnEnum.DATA_OBJECT), warning.getCellSets().get(1).getTableCells().get(3));
        // Moving second to the next data object of the same number ends the conflict.
        second.setDataObject(dataObject(AUTO_RECLOSER_STATUS, 1), null);
        assertNull(IEC103.calculateAddressWarning(first, Arrays.asList(first, second, other)));
        // free function type numbers are told apart by their text
        IEC103TableRowInformation typed200 = row(true, "200", AUTO_RECLOSER_STATUS);
        assertNull(IEC103.calculateAddressWarning(typed200, Arrays.asList(typed200, row(true, "201", AUTO_RECLOSER_STATUS))));
        assertEquals(IEC103WarningType.OBJECT_ADDRESS_CONFLICT,
                IEC103.calculateAddressWarning(typed200, Arrays.asList(typed200, row(true, "200", AUTO_RECLOSER_STATUS))).getWarningType());
        // a row without data object is incomplete, not in conflict
        IEC103TableRowInformation empty = new IEC103TableRowInformation(new IEC103TableAttributes(true, true));
        // The list holds only first, not the empty row itself, and the result is still INCOMPLETE.
        assertEquals(IEC103WarningType.INCOMPLETE, IEC103.calculateAddressWarning(empty, Collections.singletonList(first)).getWarningType());
    }
}
