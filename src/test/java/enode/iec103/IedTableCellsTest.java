/*
 * Checks that editing IED table cells through their editors updates the row model, its data point
 * and the warnings. A client test drives the combo editors and the tag cell. A server test maps a
 * client row into a server table and then completes it column by column. A warning test follows
 * one table from an incomplete row, to two rows on one address, to separate addresses, checking
 * the warning handler, cell rendering, tab title and module user messages at each step. The
 * private helpers render a cell as the table would and read the module's messages.
 */
package enode.iec103;

import static enode.iec103.Panels.choose;
import static enode.iec103.Panels.column;
import static enode.iec103.Panels.editCombo;
import static enode.iec103.Panels.firstIedModel;
import static enode.iec103.Panels.mapReferences;
import static enode.iec103.Panels.plusOnes;
import static enode.iec103.Panels.press;
import static enode.iec103.Panels.rows;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.Panels.tabs;
import static enode.iec103.table.IEC103TableColumnEnum.DATA_OBJECT;
import static enode.iec103.table.IEC103TableColumnEnum.FUNCTION_TYPE;
import static enode.iec103.table.IEC103TableColumnEnum.INFORMATION_NUMBER;
import static enode.iec103.table.IEC103TableColumnEnum.TAG;
import static enode.iec103.table.IEC103TableColumnEnum.TYPE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.generic.ENodeTableCellRenderer;
import enode.common.interfac.IENodeModule;
import enode.common.usermessage.IENodeUserMessage;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableWarningHandler;
import enode.iec103.warnings.IEC103WarningType;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Jobs 12 and 13: editing cells of the IED tables, and the warnings they raise. */
class IedTableCellsTest {

    @Test
    void clientCellsTakeComboValuesAndKeepATypedFreeFunctionType() throws Exception {
        IEC103TableContainerPanel data = tables(Ui.addModule(new ExampleHost(), true), 1, true);
        JTable table = table(data);
        Ui.onEdt(() -> {
            press(data, "jButtonPlusOne");
            IEC103TableRowInformation row = rows(table).get(0);
            // choose goes through the column's combo editor, so the row must hold the picked enum
            // value afterwards.
            choose(table, 0, INFORMATION_NUMBER, IEC103InformationNumber.TELEPROTECTION_STATUS);
            assertEquals(IEC103InformationNumber.TELEPROTECTION_STATUS, row.getInformationNumber());
            // The typed value "200" is kept as the row's raw function type string, and the enum
            // function type stays null.
            choose(table, 0, FUNCTION_TYPE, "200");
            assertEquals("200", row.getUFunctionType());
            assertNull(row.getFunctionType());
            table.clearSelection();
            // The rendered label shows the raw string even though the enum value is null.
            assertEquals("200", ((JLabel) render(table, 0, FUNCTION_TYPE)).getText());
            // The row counts as complete with only the raw function type set; if it does not, the
            // row's own completeness message is reported.
            assertTrue(row.isComplete(), row.isCompleteMessage());
            // a new tag renames the row's point and keeps the description given on the point
            row.getAssociatedPoint().asRealPoint().setDescription("Feeder breaker");
            set(table, 0, TAG, "Breaker");
            // Row and point agree on both the new tag and the description that was set on the
            // point.
            assertEquals(Arrays.asList("Breaker", "Feeder breaker"), Arrays.asList(row.getTag(), row.getDescription()));
            assertEquals(Arrays.asList("Breaker", "Feeder breaker"), Arrays.asList(row.getAssociatedPoint().getTagName(), row.getAssociatedPoint().getDescription()));
        });
    }

    @Test
    void serverReferenceRowBecomesCompleteThroughTheCellEditors() throws Exception {
        ExampleHost host = new ExampleHost();
        IEC103TableContainerPanel clientData = tables(Ui.addModule(host, true), 1, true);
        // One client row serves as the source that the server table references.
        Ui.onEdt(() -> plusOnes(clientData, 1));
        IENodeModule server = Ui.addModule(host, false);
        // The reference is mapped on the server's first table using client row 0; the table is
        // then fetched again for the edits.
        mapReferences(tables(server, 1, true), 0);
        JTable table = table(tables(server, 1, true));
        Ui.onEdt(() -> {
            IEC103TableRowInformation row = rows(table).get(0);
            // A freshly mapped row starts incomplete until its addressing columns are filled.
            assertFalse(row.isComplete());
            choose(table, 0, FUNCTION_TYPE, IEC103FunctionType.OVERCURRENT_PROTECTION);
            choose(table, 0, TYPE_ID, IEC103TypeID.RELATIVE_TIME_TAG_MESSAGE);
            choose(table, 0, INFORMATION_NUMBER, IEC103InformationNumber.GENERAL_TRIP);
            // Once function type, type ID and information number are set, the data object editor
            // offers exactly one item, and that item is then chosen.
            JComboBox<?> objects = editCombo(table, 0, DATA_OBJECT);
            assertEquals(1, objects.getItemCount());
            choose(table, 0, DATA_OBJECT, objects.getItemAt(0));
            // The function type is read back through the table model at its view column, which
            // checks what the table shows and not only the row.
            assertEquals(IEC103FunctionType.OVERCURRENT_PROTECTION, table.getValueAt(0, column(table, FUNCTION_TYPE)));
            assertEquals(IEC103TypeID.RELATIVE_TIME_TAG_MESSAGE, row.getTypeID());
            assertEquals(IEC103InformationNumber.GENERAL_TRIP, row.getInformationNumber());
            // The single data object offered for general trip is a double point.
            assertEquals(IEC103DataPointType.DPI_DOUBLE_POINT_INFORMATION, row.getDataObject().getDataPointType());
            assertTrue(row.isComplete(), row.isCompleteMessage());
        });
    }

    @Test
    void incompleteCellsAndSharedAddressesAreMarked() throws Exception {
        IENodeModule module = Ui.addModule(new ExampleHost(), true);
        IEC103TableContainerPanel data = tables(module, 1, true);
        JTable table = table(data);
        // The first IED model's warning handler is the source of the marks checked below.
        IEC103TableWarningHandler warnings = firstIedModel(module).getTableWarningHandler();
        JTabbedPane tabs = tabs(module);
        Ui.onEdt(() -> {
            press(data, "jButtonPlusOne");
            // Clearing the selection stops the selection colour from standing in for the warning
            // background of rendered cells.
            table.clearSelection();
            IEC103TableRowInformation first = rows(table).get(0);
            // A fresh +1 row has no function type, so that cell carries an INCOMPLETE warning.
            assertEquals(IEC103WarningType.INCOMPLETE, warnings.getWarning(new IEC103TableCell(first, FUNCTION_TYPE)).getWarningType());
            assertMarked(table, 0, FUNCTION_TYPE, ENodeTableCellRenderer.CELL_EMPTY, IEC103WarningType.INCOMPLETE);
            assertTrue(tabs.getTitleAt(1).startsWith("\u26A0"), tabs.getTitleAt(1));
            // The warning also appears among the module's user messages.
            assertTrue(messages(module).contains(IEC103WarningType.INCOMPLETE));
            // a second row on the same address
            set(table, 0, FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            // No row is selected, so this +1 does not copy row 0. Row 1 reaches row 0's address
            // only once its function type is set below.
            press(data, "jButtonPlusOne");
            table.clearSelection();
            set(table, 1, FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            IEC103TableRowInformation second = rows(table).get(1);
            // With equal function types the two rows share one data object, and so one address.
            assertEquals(first.getDataObject(), second.getDataObject());
            for (int row = 0; row < 2; row++) {
                // Both data object cells are painted with the conflict colour, and their tooltips
                // start with the conflict message.
                assertMarked(table, row, DATA_OBJECT, ENodeTableCellRenderer.CELL_CONFLICTING, IEC103WarningType.OBJECT_ADDRESS_CONFLICT);
            }
            // The conflict is also recorded on the information number cell, not only on the data
            // object cell.
            assertEquals(IEC103WarningType.OBJECT_ADDRESS_CONFLICT, warnings.getWarning(new IEC103TableCell(second, INFORMATION_NUMBER)).getWarningType());
            // After both function types are set, the conflict is the only user message left.
            assertEquals(Arrays.asList(IEC103WarningType.OBJECT_ADDRESS_CONFLICT), messages(module));
            // moved to another address: no warning left
            set(table, 1, INFORMATION_NUMBER, IEC103InformationNumber.TELEPROTECTION_STATUS);
            // A different information number separates the two addresses. That clears every
            // warning, the cell colour, the tab prefix and the messages.
            assertFalse(warnings.hasWarnings());
            assertNotEquals(ENodeTableCellRenderer.CELL_CONFLICTING, render(table, 1, DATA_OBJECT).getBackground());
            assertFalse(tabs.getTitleAt(1).startsWith("\u26A0"), tabs.getTitleAt(1));
            assertTrue(messages(module).isEmpty());
        });
    }

    /**
     * Renders a cell through the table's own prepareRenderer at the view column of the given model
     * column, so selection and warning colouring apply as they would on screen.
     */
    private static JComponent render(JTable table, int row, IEC103TableColumnEnum column) {
        int viewColumn = column(table, column);
        return (JComponent) table.prepareRenderer(table.getCellRenderer(row, viewColumn), row, viewColumn);
    }

    /**
     * Checks both the background colour and that the tooltip begins with the warning type's user
     * message, reporting the tooltip text if it does not.
     */
    private static void assertMarked(JTable table, int row, IEC103TableColumnEnum column, Color colour, IEC103WarningType type) {
        JComponent cell = render(table, row, column);
        assertEquals(colour, cell.getBackground());
        assertTrue(cell.getToolTipText().startsWith(type.getUserMessage()), cell.getToolTipText());
    }

    /**
     * Returns every user message held by the module's tree node.
     */
    private static List<IENodeUserMessage> messages(IENodeModule module) {
        return module.getTreeNode().getENodeUserMessageHandler().getAllUserMessages();
    }
}
