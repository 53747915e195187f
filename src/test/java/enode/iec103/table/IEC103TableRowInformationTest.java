/*
 * Builds rows directly from IEC103TableAttributes flag pairs, with no table model, and checks
 * which columns isRequired reports. It also checks how isComplete and isCompleteMessage change as
 * fields are set and cleared. The helper required collects every column for which isRequired is
 * true into an EnumSet, so whole sets can be compared at once.
 */
package enode.iec103.table;

import static enode.iec103.table.IEC103TableColumnEnum.CYCLIC_TRANSMISSION_TIME;
import static enode.iec103.table.IEC103TableColumnEnum.DATA_OBJECT;
import static enode.iec103.table.IEC103TableColumnEnum.FUNCTION_TYPE;
import static enode.iec103.table.IEC103TableColumnEnum.INFORMATION_NUMBER;
import static enode.iec103.table.IEC103TableColumnEnum.TAG;
import static enode.iec103.table.IEC103TableColumnEnum.TYPE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/** Rules of IEC103TableRowInformation: which columns a row needs, and when it is complete. */
class IEC103TableRowInformationTest {

    /**
     * Loops over every enum value, so any column added later is checked too; EnumSet equality
     * ignores order.
     */
    private static EnumSet<IEC103TableColumnEnum> required(IEC103TableRowInformation row) {
        EnumSet<IEC103TableColumnEnum> required = EnumSet.noneOf(IEC103TableColumnEnum.class);
        for (IEC103TableColumnEnum column : IEC103TableColumnEnum.values()) {
            if (row.isRequired(column)) {
                required.add(column);
            }
        }
        return required;
    }

    @Test
    void requiredColumnsFollowTheTableAndServerCyclicTimeOnlyMeasurands() {
        // With a first flag of true and a second of true, five columns are required; with a first
        // flag of false, both values of the second flag give the same three.
        assertEquals(EnumSet.of(TAG, FUNCTION_TYPE, TYPE_ID, INFORMATION_NUMBER, DATA_OBJECT),
                required(new IEC103TableRowInformation(new IEC103TableAttributes(true, true))));
        assertEquals(EnumSet.of(TAG, FUNCTION_TYPE, INFORMATION_NUMBER), required(new IEC103TableRowInformation(new IEC103TableAttributes(false, true))));
        assertEquals(EnumSet.of(TAG, FUNCTION_TYPE, INFORMATION_NUMBER), required(new IEC103TableRowInformation(new IEC103TableAttributes(false, false))));
        // A server data row requires the cyclic time while no type is set, and also for
        // MEASURANDS_I and MEASURANDS_II, but not for TIME_TAG_MESSAGE.
        IEC103TableRowInformation server = new IEC103TableRowInformation(new IEC103TableAttributes(true, false));
        assertTrue(server.isRequired(CYCLIC_TRANSMISSION_TIME));
        server.setTypeID(IEC103TypeID.TIME_TAG_MESSAGE, null);
        assertFalse(server.isRequired(CYCLIC_TRANSMISSION_TIME));
        server.setTypeID(IEC103TypeID.MEASURANDS_I, null);
        assertTrue(server.isRequired(CYCLIC_TRANSMISSION_TIME));
        server.setTypeID(IEC103TypeID.MEASURANDS_II, null);
        assertTrue(server.isRequired(CYCLIC_TRANSMISSION_TIME));
    }

    @Test
    void completeOnceEveryRequiredColumnIsFilled() {
        IEC103TableRowInformation client = new IEC103TableRowInformation(new IEC103TableAttributes(true, true));
        client.setTag("Breaker");
        client.setInformationNumber(IEC103InformationNumber.AUTO_RECLOSER_STATUS, null);
        assertFalse(client.isComplete());
        // Although a client data row also requires the type and data object columns, the expected
        // message names only the function type, so after setInformationNumber those columns count
        // as filled.
        assertEquals(FUNCTION_TYPE.getTitle() + "\n", client.isCompleteMessage());
        // Setting the function type as the text "200" through the U setter is enough to complete
        // the row.
        client.setUFunctionType("200");
        assertTrue(client.isComplete(), client.isCompleteMessage());
        // An empty tag counts as missing, and the expected message lists only the tag.
        client.setTag("");
        assertEquals(TAG.getTitle() + "\n", client.isCompleteMessage());

        IEC103TableRowInformation server = new IEC103TableRowInformation(new IEC103TableAttributes(true, false));
        server.setTag("Current");
        server.setFunctionType(IEC103FunctionType.DISTANCE_PROTECTION);
        server.setTypeID(IEC103TypeID.MEASURANDS_I, null);
        assertTrue(server.isComplete(), server.isCompleteMessage());
        // While the type is MEASURANDS_I, a cyclic time of 0 counts as missing.
        server.setCyclicTransmissionTime(0);
        assertEquals(CYCLIC_TRANSMISSION_TIME.getTitle() + "\n", server.isCompleteMessage());
        // Changing the type to TIME_TAG_MESSAGE drops the cyclic time requirement, so the row is
        // complete again even though the time is still 0.
        server.setTypeID(IEC103TypeID.TIME_TAG_MESSAGE, null);
        assertTrue(server.isComplete(), server.isCompleteMessage());
    }
}
