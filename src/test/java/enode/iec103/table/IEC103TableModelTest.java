/*
 * Each test puts one row into a fresh model through rowIn and writes values by column index,
 * taking the index from IEC103TableColumnEnum. It then reads the values back from the row object
 * and from getValueAt. Because the row is checked directly, the tests show that the model edits
 * the same row object it was given. The client test allows invalid data and the server test does
 * not, and the tests compare what each model keeps or drops.
 */
package enode.iec103.table;

import static enode.iec103.table.IEC103TableColumnEnum.CYCLIC_TRANSMISSION_TIME;
import static enode.iec103.table.IEC103TableColumnEnum.FUNCTION_TYPE;
import static enode.iec103.table.IEC103TableColumnEnum.TYPE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103TypeID;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Rules of IEC103TableModel.setValueAt with and without invalid data allowed (client and server tables). */
class IEC103TableModelTest {

    /**
     * The row is placed in a mutable ArrayList and returned, so the test can inspect the object
     * the model edits; row index 0 in later calls is this row.
     */
    private static IEC103TableRowInformation rowIn(IEC103TableModel model, boolean client, boolean allowInvalidData) {
        IEC103TableRowInformation row = new IEC103TableRowInformation(new IEC103TableAttributes(true, client));
        model.setAllowInvalidData(allowInvalidData);
        model.setModelInformation(new ArrayList<>(Arrays.asList(row)));
        return row;
    }

    @Test
    void clientModelStoresColumnValuesAndClearsTextThatIsNeitherValueNorNumber() {
        IEC103TableModel model = new IEC103TableModel(new IEC103TableAttributes(true, true));
        IEC103TableRowInformation row = rowIn(model, true, true);
        model.setValueAt(IEC103TypeID.TIME_TAG_MESSAGE, 0, TYPE_ID.getColumnIndex());
        model.setValueAt(IEC103FunctionType.DISTANCE_PROTECTION, 0, FUNCTION_TYPE.getColumnIndex());
        assertEquals(IEC103TypeID.TIME_TAG_MESSAGE, row.getTypeID());
        assertEquals(IEC103FunctionType.DISTANCE_PROTECTION, row.getFunctionType());
        assertEquals(IEC103FunctionType.DISTANCE_PROTECTION, model.getValueAt(0, FUNCTION_TYPE.getColumnIndex()));
        // A word that is neither a function type value nor a number is not stored as text; the
        // function type is cleared to null instead.
        model.setValueAt("protection", 0, FUNCTION_TYPE.getColumnIndex());
        assertNull(row.getFunctionType());
        assertNull(model.getValueAt(0, FUNCTION_TYPE.getColumnIndex()));
    }

    @Test
    void serverModelStoresColumnValuesAndDropsOthers() {
        IEC103TableModel model = new IEC103TableModel(new IEC103TableAttributes(true, false));
        IEC103TableRowInformation row = rowIn(model, false, false);
        model.setValueAt(IEC103TypeID.MEASURANDS_I, 0, TYPE_ID.getColumnIndex());
        model.setValueAt(IEC103FunctionType.DISTANCE_PROTECTION, 0, FUNCTION_TYPE.getColumnIndex());
        // The cyclic time is given as the text "500" and is stored in the row as the Integer 500.
        model.setValueAt("500", 0, CYCLIC_TRANSMISSION_TIME.getColumnIndex());
        assertEquals(IEC103TypeID.MEASURANDS_I, row.getTypeID());
        assertEquals(Integer.valueOf(500), row.getCyclicTransmissionTime());
        // With invalid data not allowed, the text "200" in the function type column and a function
        // type put into the type column are both dropped.
        model.setValueAt("200", 0, FUNCTION_TYPE.getColumnIndex());
        model.setValueAt(IEC103FunctionType.OVERCURRENT_PROTECTION, 0, TYPE_ID.getColumnIndex());
        assertEquals(IEC103FunctionType.DISTANCE_PROTECTION, row.getFunctionType());
        // The U getter also reports the earlier function type, not 200.
        assertEquals(IEC103FunctionType.DISTANCE_PROTECTION, row.getUFunctionType());
        assertEquals(IEC103TypeID.MEASURANDS_I, row.getTypeID());
    }
}
