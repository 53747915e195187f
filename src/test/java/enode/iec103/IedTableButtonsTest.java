/*
 * Exercises the +1, Delete, Up, Down and Sort buttons on the data table returned by tables(module,
 * 1, true) for a client module. Each test builds its own ExampleHost and module, then fetches the
 * table outside Ui.onEdt and does its checks inside it. Rows are read back through the table and
 * points through the host, so each check covers both the table model and the data points it keeps
 * in step. Buttons are pressed by their component names.
 */
package enode.iec103;

import static enode.iec103.Panels.plusOnes;
import static enode.iec103.Panels.press;
import static enode.iec103.Panels.rows;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Jobs 8, 9 and 11: the +1, Delete, Up, Down and Sort buttons of a client's data table. */
class IedTableButtonsTest {

    @Test
    void plusOneAddsOneRowOnAFreeAddress() throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule module = Ui.addModule(host, true);
        IEC103TableContainerPanel data = tables(module, 1, true);
        JTable table = table(data);
        Ui.onEdt(() -> {
            // On an empty table with nothing selected, +1 yields exactly one row.
            press(data, "jButtonPlusOne");
            assertEquals(1, rows(table).size());
            set(table, 0, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            // With row 0 selected, the second +1 copies that row's function type. It must still
            // land on another information number or data object, so that no address warning is
            // raised.
            table.setRowSelectionInterval(0, 0);
            press(data, "jButtonPlusOne");
            ArrayList<IEC103TableRowInformation> rows = rows(table);
            assertEquals(2, rows.size());
            IEC103TableRowInformation first = rows.get(0);
            IEC103TableRowInformation added = rows.get(1);
            assertEquals(first.getFunctionType(), added.getFunctionType());
            // This is an identity comparison: at least one of the two address parts must differ
            // from the copied row.
            assertTrue(first.getInformationNumber() != added.getInformationNumber() || first.getDataObject() != added.getDataObject());
            assertNull(IEC103.calculateAddressWarning(added, rows));
            // Each row owns one host data point, so two rows mean two points.
            assertEquals(2, host.getDataPoints(module).size());
            assertNotNull(added.getAssociatedPoint());
            // The selection moves to the added row.
            assertTrue(table.isRowSelected(1));
        });
    }

    @Test
    void deleteRemovesTheSelectedRowsAndTheirPoints() throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule module = Ui.addModule(host, true);
        IEC103TableContainerPanel data = tables(module, 1, true);
        JTable table = table(data);
        Ui.onEdt(() -> {
            // Three rows are made by +1, and the middle one is the only row left unselected below.
            plusOnes(data, 3);
            IEC103TableRowInformation kept = rows(table).get(1);
            table.setRowSelectionInterval(0, 0);
            // addRowSelectionInterval extends the selection rather than replacing it, which gives
            // the non-contiguous selection {0, 2}.
            table.addRowSelectionInterval(2, 2);
            press(data, "jButtonDelete");
            assertEquals(Arrays.asList(kept), rows(table));
            // Deleting rows also removes their points from the host, leaving only the kept row's
            // point.
            assertEquals(Arrays.asList(kept.getAssociatedPoint()), host.getDataPoints(module));
        });
    }

    @Test
    void upDownAndSortReorderTheRows() throws Exception {
        IENodeModule module = Ui.addModule(new ExampleHost(), true);
        IEC103TableContainerPanel data = tables(module, 1, true);
        JTable table = table(data);
        Ui.onEdt(() -> {
            plusOnes(data, 3);
            // This copy of the order right after +1 is the expected result of Sort.
            ArrayList<IEC103TableRowInformation> sorted = new ArrayList<>(rows(table));
            IEC103TableRowInformation a = sorted.get(0);
            IEC103TableRowInformation b = sorted.get(1);
            IEC103TableRowInformation c = sorted.get(2);
            table.setRowSelectionInterval(2, 2);
            // Up on row 2 swaps it with row 1, so [a, b, c] becomes [a, c, b], and the selection
            // follows c to index 1.
            press(data, "jButtonUp");
            assertEquals(Arrays.asList(a, c, b), rows(table));
            assertTrue(table.isRowSelected(1));
            // The second Up acts on the still-selected c, now at row 1, and moves it to the top.
            press(data, "jButtonUp");
            assertEquals(Arrays.asList(c, a, b), rows(table));
            // Down moves c from row 0 back to row 1.
            press(data, "jButtonDown");
            assertEquals(Arrays.asList(a, c, b), rows(table));
            // Sort restores the order the rows had straight after +1.
            press(data, "jButtonSort");
            assertEquals(sorted, rows(table));
        });
    }
}
