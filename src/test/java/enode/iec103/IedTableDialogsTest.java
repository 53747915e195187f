/*
 * Drives the Add and Modify dialogs of a client's data table. Ui.withDialog presses a button and
 * hands the opened dialog to a callback, which fills the dialog's one-row new-values table and
 * clicks OK or Cancel. The Add test first shows that an incomplete entry is refused with an error
 * and leaves the dialog open. It then creates three rows from a [X] tag pattern incremented by
 * information number, and checks each row's tag, address and point. The Modify test edits two
 * selected rows at once and checks the renaming, the data objects and a function type afterwards.
 */
package enode.iec103;

import static enode.iec103.Panels.closing;
import static enode.iec103.Panels.nested;
import static enode.iec103.Panels.plusOnes;
import static enode.iec103.Panels.press;
import static enode.iec103.Panels.rows;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.table.IEC103TableColumnEnum.FUNCTION_TYPE;
import static enode.iec103.table.IEC103TableColumnEnum.INFORMATION_NUMBER;
import static enode.iec103.table.IEC103TableColumnEnum.TAG;
import static enode.iec103.table.IEC103TableColumnEnum.TYPE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103AddDataPointsWindow;
import enode.iec103.gui.IEC103ModifyDataPointsWindow;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 10: the Add and Modify dialogs of a client's data table. */
class IedTableDialogsTest {

    @Test
    void addDialogMakesIncrementedRowsWithPointsAndRefusesIncompleteRows() throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule module = Ui.addModule(host, true);
        IEC103TableContainerPanel data = tables(module, 1, true);
        JTable table = table(data);
        // an incomplete row (no function type) keeps the dialog open
        Ui.withDialog(() -> press(data, "jButtonAdd"), closing(dialog -> {
            assertTrue(dialog instanceof IEC103AddDataPointsWindow);
            set(newValues(dialog), 0, TAG, "Point");
            // OK on the incomplete entry opens a nested dialog holding exactly one error-type
            // JOptionPane, and closing it returns to the Add dialog.
            nested(() -> Ui.click(dialog, "OK"), error -> {
                assertEquals(1, Ui.findAll(error, JOptionPane.class, p -> p.getMessageType() == JOptionPane.ERROR_MESSAGE).size());
                Ui.click(error, "OK");
            });
            // The Add dialog is still showing after the error. Cancel then closes it, and no row
            // is added.
            assertTrue(dialog.isShowing());
            Ui.click(dialog, "Cancel");
        }));
        assertEquals(0, rows(table).size());
        // three rows from Point[X], incremented by information number
        Ui.withDialog(() -> press(data, "jButtonAdd"), closing(dialog -> {
            JTable newValues = newValues(dialog);
            set(newValues, 0, TAG, "Point[X]");
            set(newValues, 0, FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            set(newValues, 0, TYPE_ID, IEC103TypeID.TIME_TAG_MESSAGE);
            set(newValues, 0, INFORMATION_NUMBER, IEC103InformationNumber.AUTO_RECLOSER_STATUS);
            // The count spinner is picked out as the one whose number model has a minimum, and
            // setting it to 3 asks for three rows.
            Ui.find(dialog, JSpinner.class, s -> ((SpinnerNumberModel) s.getModel()).getMinimum() != null).setValue(3);
            // The radio button titled like the information number column chooses which value is
            // stepped from one new row to the next.
            Ui.find(dialog, JRadioButton.class, b -> b.getText().equals(INFORMATION_NUMBER.getTitle())).setSelected(true);
            Ui.click(dialog, "OK");
        }));
        Ui.onEdt(() -> {
            ArrayList<IEC103TableRowInformation> rows = rows(table);
            assertEquals(3, rows.size());
            // [X] in the tag becomes a counter starting at 1, so Point[X] gives Point1, Point2 and
            // Point3.
            assertEquals(Arrays.asList("Point1", "Point2", "Point3"), rows.stream().map(IEC103TableRowInformation::getTag).collect(Collectors.toList()));
            // Information numbers step on from the entered one: auto recloser status, then
            // teleprotection status, then protection status.
            assertEquals(Arrays.asList(IEC103InformationNumber.AUTO_RECLOSER_STATUS, IEC103InformationNumber.TELEPROTECTION_STATUS,
                    IEC103InformationNumber.PROTECTION_STATUS), rows.stream().map(IEC103TableRowInformation::getInformationNumber).collect(Collectors.toList()));
            // A set of three distinct points shows that no two rows share one point.
            Set<AENodeDataPoint> points = new HashSet<>(host.getDataPoints(module));
            assertEquals(3, points.size());
            for (IEC103TableRowInformation row : rows) {
                assertTrue(row.isComplete(), row.isCompleteMessage());
                assertEquals(IEC103FunctionType.DISTANCE_PROTECTION, row.getFunctionType());
                assertTrue(points.contains(row.getAssociatedPoint()));
                // Each point's tag name follows its row's tag.
                assertEquals(row.getTag(), row.getAssociatedPoint().getTagName());
            }
        });
    }

    @Test
    void modifyDialogKeepsEachRowsValueForNAndRenamesWithACounter() throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule module = Ui.addModule(host, true);
        IEC103TableContainerPanel data = tables(module, 1, true);
        JTable table = table(data);
        Ui.onEdt(() -> {
            // Two +1 rows, selected together, are the input to Modify.
            plusOnes(data, 2);
            table.setRowSelectionInterval(0, 1);
        });
        // The row objects are held here so they can be checked after Modify has edited them.
        ArrayList<IEC103TableRowInformation> rows = rows(table);
        // The data objects are saved to show that Modify leaves each row's own value when the
        // dialog sets none.
        List<IEC103DataObject> objects = Arrays.asList(rows.get(0).getDataObject(), rows.get(1).getDataObject());
        // The two rows have different data objects, so keeping each row's own value can be told
        // apart from copying one value to both.
        assertNotEquals(objects.get(0), objects.get(1));
        Ui.withDialog(() -> press(data, "jButtonModify"), closing(dialog -> {
            assertTrue(dialog instanceof IEC103ModifyDataPointsWindow);
            JTable newValues = newValues(dialog);
            set(newValues, 0, TAG, "New[X]");
            // Only the tag, New[X], has been entered before OK.
            Ui.click(dialog, "OK");
        }));
        Ui.onEdt(() -> {
            // The counter numbers the selected rows in order, New1 then New2, and the points are
            // renamed the same way.
            assertEquals(Arrays.asList("New1", "New2"), Arrays.asList(rows.get(0).getTag(), rows.get(1).getTag()));
            assertEquals(Arrays.asList("New1", "New2"), host.getDataPoints(module).stream().map(AENodeDataPoint::getTagName).collect(Collectors.toList()));
            assertEquals(objects, Arrays.asList(rows.get(0).getDataObject(), rows.get(1).getDataObject()));
            // Row 1's function type is still distance protection after the edit.
            assertEquals(IEC103FunctionType.DISTANCE_PROTECTION, rows.get(1).getFunctionType());
        });
    }

    /**
     * The new-values table is identified as a table with one row and an editable first cell.
     */
    private static JTable newValues(JDialog dialog) {
        return Ui.find(dialog, JTable.class, t -> t.getRowCount() == 1 && t.isCellEditable(0, 0));
    }
}
