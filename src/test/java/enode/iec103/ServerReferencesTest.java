/*
 * Drives the server side of point mapping. A client gets three rows by +1, the host's mapping
 * dialog is first cancelled, and then it maps two chosen client points as reference rows on the
 * server's data table. The rows are checked for their tags, their targets, and the information
 * numbers their combo offers, which follow the data type of the referenced point. Last, the IED's
 * warning handler is watched while the reference is removed and set again.
 */
package enode.iec103;

import static enode.iec103.Panels.closing;
import static enode.iec103.Panels.editCombo;
import static enode.iec103.Panels.firstIedModel;
import static enode.iec103.Panels.items;
import static enode.iec103.Panels.mapReferences;
import static enode.iec103.Panels.plusOnes;
import static enode.iec103.Panels.press;
import static enode.iec103.Panels.rows;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.table.IEC103TableColumnEnum.INFORMATION_NUMBER;
import static enode.iec103.table.IEC103TableColumnEnum.TAG;
import static enode.iec103.table.IEC103TableColumnEnum.TYPE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableWarningHandler;
import enode.iec103.warnings.IEC103WarningType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Job 14: a server's data table takes references to a client's points through the host's mapping dialog. */
class ServerReferencesTest {

    @Test
    void addButtonMapsChosenClientPointsAsReferenceRowsWithMatchingAddresses() throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule client = Ui.addModule(host, true);
        JTable clientTable = table(tables(client, 1, true));
        Ui.onEdt(() -> {
            // Each +1 row copies the one before, so all three rows share the first row's function
            // type and each gets a free address. Row 2 then becomes a measurand through its type
            // ID.
            plusOnes(tables(client, 1, true), 3);
            set(clientTable, 0, TAG, "Breaker");
            set(clientTable, 2, TAG, "Current");
            set(clientTable, 2, TYPE_ID, IEC103TypeID.MEASURANDS_I);
        });
        List<AENodeDataPoint> points = host.getDataPoints(client);
        // The type ID decides the point's data type: the untouched row 0 gives DOUBLE_BIT and the
        // measurand row gives SIGNED_16.
        assertEquals(ENodeDataPointDataType.DOUBLE_BIT, points.get(0).getDataType());
        assertEquals(ENodeDataPointDataType.SIGNED_16, points.get(2).getDataType());
        // The server is added after the client points exist, so the dialog below has all three
        // points to list.
        IENodeModule server = Ui.addModule(host, false);
        JTable table = table(tables(server, 1, true));
        // the host lists the client's points; Cancel refuses the mapping
        Ui.withDialog(() -> press(tables(server, 1, true), "jButtonAdd"), closing(dialog -> {
            JList<?> list = Ui.find(dialog, JList.class, l -> "mappingCandidates".equals(l.getName()));
            List<Object> listed = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                listed.add(list.getModel().getElementAt(i));
            }
            // The dialog lists exactly the host's client points, in the same order.
            assertEquals(new ArrayList<Object>(points), listed);
            list.setSelectedIndex(0);
            // Cancel after a selection must add no row, as checked just below.
            Ui.click(dialog, "Cancel");
        }));
        assertTrue(rows(table).isEmpty());
        // Indices 0 and 2 pick Breaker and Current and leave the untagged middle row unmapped.
        mapReferences(tables(server, 1, true), 0, 2);
        Ui.onEdt(() -> {
            ArrayList<IEC103TableRowInformation> rows = rows(table);
            assertEquals(Arrays.asList("Breaker", "Current"), Arrays.asList(rows.get(0).getTag(), rows.get(1).getTag()));
            // Each row's point is a reference whose target equals the chosen client point.
            assertEquals(points.get(0), rows.get(0).getAssociatedPoint().asReference().getReference());
            assertEquals(points.get(2), rows.get(1).getAssociatedPoint().asReference().getReference());
            // issue 5: the information numbers offered follow the referenced point's data type
            List<IEC103InformationNumber> doubleBit = IEC103InformationNumber.getAvailable(rows.get(0));
            List<IEC103InformationNumber> measurand = IEC103InformationNumber.getAvailable(rows.get(1));
            // The combo that the cell editor opens lists exactly the row's getAvailable result, in
            // order. The edit is then cancelled so that no value is written.
            assertEquals(new ArrayList<Object>(doubleBit), items(editCombo(table, 0, INFORMATION_NUMBER)));
            table.getCellEditor().cancelCellEditing();
            assertTrue(doubleBit.containsAll(Arrays.asList(IEC103InformationNumber.AUTO_RECLOSER_STATUS, IEC103InformationNumber.GENERAL_TRIP)));
            assertTrue(measurand.containsAll(Arrays.asList(IEC103InformationNumber.MEASURAND_I, IEC103InformationNumber.MEASURANDS_IL123_VL123_P_Q_F)));
            // No double-bit choice carries a measurand type ID, and the loop below shows that
            // every measurand choice does, so the two lists split along the data type.
            for (IEC103InformationNumber number : doubleBit) {
                assertFalse(number.getTypeID() == IEC103TypeID.MEASURANDS_I || number.getTypeID() == IEC103TypeID.MEASURANDS_II, number.name());
            }
            for (IEC103InformationNumber number : measurand) {
                assertTrue(number.getTypeID() == IEC103TypeID.MEASURANDS_I || number.getTypeID() == IEC103TypeID.MEASURANDS_II, number.name());
            }
            // issue 17: a row whose reference is connected later, as on load, clears its warning
            // although the client point's description is as empty as the row's (as Add dialog points have)
            points.get(0).asRealPoint().setDescription("");
            // firstIedModel reads the module's private model by reflection to reach the IED's
            // warning handler.
            IEC103IED ied = firstIedModel(server);
            IEC103TableWarningHandler warnings = ied.getTableWarningHandler();
            IEC103TableCell tag = new IEC103TableCell(rows.get(0), TAG);
            ENodeDataPointReference reference = rows.get(0).getAssociatedPoint().asReference();
            // With the reference connected, the row's tag cell has no warning, even though both
            // descriptions are empty.
            assertNull(warnings.getWarning(tag));
            // issue 20: unmapping it, as the host does on deleting the client point, marks the row at once
            reference.removeMapping();
            // Removing the mapping marks the tag cell INCOMPLETE at once, with no other call in
            // between.
            assertEquals(IEC103WarningType.INCOMPLETE, warnings.getWarning(tag).getWarningType());
            reference.setReference(points.get(0).asRealPoint());
            // Setting the reference back clears the warning, so the handler follows the change in
            // both directions.
            assertNull(warnings.getWarning(tag));
        });
    }
}
