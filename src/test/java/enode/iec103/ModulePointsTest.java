/*
 * Checks how an IEC 103 module reports its points, using a host and the module's own panels: the
 * flat rows that getAllPoints fills, where client and server data points live, and which log
 * events reach a registered listener. Each test adds modules to the host and edits tables inside
 * Ui.onEdt. It then reads the module or the host after that block, so the reads come after the
 * edits.
 */
package enode.iec103;

import static enode.iec103.Panels.clickAdd;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.Panels.tabs;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventListener;
import enode.common.events.ENodeModuleLogEvent;
import enode.common.generic.AbstractENodeModule;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** Jobs 17-19: the module's points as the host reads them, and its events. */
class ModulePointsTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts from an empty host
     * and sees none of the modules added in other tests.
     */
    private final ExampleHost host = new ExampleHost();

    /** Adds a row with the table's +1 button and gives it a function type. */
    private static void addRow(IENodeModule module, int tab, boolean data, Object functionType) {
        IEC103TableContainerPanel container = tables(module, tab, data);
        container.getjButtonPlusOne().doClick();
        // The value is written through the model, so the enum gives the model column and the
        // view's column order does not matter. Row 0 is the new row only while the table was empty
        // before the click, as it is in every test here.
        table(container).getModel().setValueAt(functionType, 0, IEC103TableColumnEnum.FUNCTION_TYPE.getColumnIndex());
    }

    @Test
    void allPointsGiveOneRowPerTableRowWithTheIedTitle() throws Exception {
        IENodeModule module = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            // Adds a second IED, so tab 2 exists for the command row added below.
            clickAdd(tabs(module));
            addRow(module, 1, true, IEC103FunctionType.DISTANCE_PROTECTION);
            // The function type goes in as the plain string "200", and the assertion below expects
            // that same text back in the row.
            addRow(module, 2, false, "200");
        });
        ArrayList<ArrayList<String>> points = new ArrayList<>();
        ((ENodeModuleIEC103) module).getAllPoints(points);
        // One row for each table row across both IEDs: the data row of IED 1, then the command row
        // of IED 2.
        assertEquals(2, points.size());
        for (int i = 0; i < 2; i++) {
            List<String> row = points.get(i);
            assertEquals(11, row.size());
            // Addresses run 1.101.1 and 1.101.2 in row order across the IEDs. The next columns are
            // COM1, the client text, the tag Tag, and the function type as text.
            assertEquals(asList("1.101." + (i + 1), "COM1", "IEC 60870-5-103 Client", "Tag", i == 0 ? IEC103FunctionType.DISTANCE_PROTECTION.toString() : "200"),
                    row.subList(0, 5));
            // Columns 9 and 10 carry the IED's tab title and NO_SUPPORT; columns 5 to 8 are not
            // checked.
            assertEquals(asList("IED [" + (i + 1) + "]", "NO_SUPPORT"), row.subList(9, 11));
        }
    }

    @Test
    void clientPointsComeThroughIedsAndServerPointsFromTheModule() throws Exception {
        IENodeModule client = Ui.addModule(host, true);
        IENodeModule server = Ui.addModule(host, false);
        Ui.onEdt(() -> {
            addRow(client, 1, true, IEC103FunctionType.DISTANCE_PROTECTION);
            // Add on the server's data table opens the mapping dialog. Choosing the first
            // candidate and OK maps the client's one point.
            Ui.withDialog(() -> tables(server, 1, true).getjButtonAdd().doClick(), dialog -> {
                Ui.find(dialog, JList.class, l -> "mappingCandidates".equals(l.getName())).setSelectedIndex(0);
                Ui.click(dialog, "OK");
            });
        });
        // The client module holds no points itself. Its row's point sits on the IED, which is the
        // first child of the module's tree node.
        assertTrue(client.getDataPoints().isEmpty());
        AbstractENodeModule ied = (AbstractENodeModule) client.getTreeNode().getChildAt(0).getUserObject();
        List<AENodeDataPoint> clientPoints = new ArrayList<>(ied.getDataPoints());
        assertEquals(1, clientPoints.size());
        // The host's list for the client equals the IED's own list, so the host reaches client
        // points through the IEDs.
        assertEquals(clientPoints, host.getDataPoints(client));
        List<AENodeDataPoint> serverPoints = new ArrayList<>(server.getDataPoints());
        assertEquals(1, serverPoints.size());
        // The server's point is a reference whose target is the very same client point object, as
        // assertSame demands.
        assertSame(clientPoints.get(0), serverPoints.get(0).asReference().getReference());
    }

    @Test
    void logEventsReachListenersUntilRemoved() throws Exception {
        IENodeModule module = Ui.addModule(host, true);
        List<ENodeModuleEvent> events = new ArrayList<>();
        // Collects every event delivered. The same listener object is kept so that it can be
        // removed later.
        ENodeModuleEventListener listener = events::add;
        module.addENodeModuleEventListener(listener);
        IllegalStateException first = new IllegalStateException("first");
        ((ENodeModuleIEC103) module).fireLogEvent(Level.WARNING, "port busy", first, new IllegalStateException("second"));
        module.removeENodeModuleEventListener(listener);
        ((ENodeModuleIEC103) module).fireLogEvent(Level.INFO, "ignored");
        assertEquals(1, events.size());
        ENodeModuleLogEvent event = (ENodeModuleLogEvent) events.get(0);
        assertEquals(asList(Level.WARNING, "port busy", first), asList(event.getLevel(), event.getMessage(), event.getException()));
    }
}
