/*
 * Round-trips a client and a server module through a project file. Settings spinners, a second IED
 * with its own address, rows in data and command tables, and a server reference to a client point
 * are all set through the panels. One host saves them and a new host loads them. The loaded
 * modules are compared with text snapshots taken before saving, then point tags, identifiers and
 * the reference target are checked on the loaded host.
 */
package enode.iec103;

import static enode.iec103.Panels.addClientRow;
import static enode.iec103.Panels.beside;
import static enode.iec103.Panels.clickAdd;
import static enode.iec103.Panels.ied;
import static enode.iec103.Panels.mapReferences;
import static enode.iec103.Panels.named;
import static enode.iec103.Panels.onEdt;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.settings;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.Panels.tabs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103IEDPanel;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveLoadTest {

    @Test
    void projectRoundTripKeepsSettingsIedsRowsAndPoints(@TempDir Path dir) throws Exception {
        // The host is local to the test, unlike in the other test classes, because a second host
        // is built later to load the file.
        ExampleHost host = new ExampleHost();
        IENodeModule client = Ui.addModule(host, true);
        IENodeModule server = Ui.addModule(host, false);
        Ui.onEdt(() -> {
            // The client settings spinners have no names, so beside finds each one by the label on
            // its line. The server spinners are found by name.
            beside(settings(client), "Link address:").setValue(7);
            beside(settings(client), "General interrogation interval:").setValue(120);
            named(settings(server), "jSpinnerCommandTimeout").setValue(4500);
            named(settings(server), "jSpinnerBufferSizeClass2").setValue(300);
            clickAdd(tabs(client));
            // The only spinner in the new IED's settings panel is set to 5. After load the tab is
            // titled IED [5], so this spinner feeds the title.
            Ui.find(ied(client, 2).getPanelIEDSettings(), JSpinner.class, s -> true).setValue(5);
        });
        // addClientRow runs its own Ui.onEdt, so these calls sit outside the block above.
        addClientRow(tables(client, 1, true), "Breaker",
                IEC103FunctionType.OVERCURRENT_PROTECTION, IEC103InformationNumber.AUTO_RECLOSER_STATUS);
        addClientRow(tables(client, 1, false), "Reset",
                IEC103FunctionType.GENERIC_FUNCTION_TYPE, IEC103InformationNumber.CMD_LED_RESET);
        addClientRow(tables(client, 2, true), "Current",
                IEC103FunctionType.DISTANCE_PROTECTION, IEC103InformationNumber.MEASURAND_I);
        IEC103TableContainerPanel serverData = tables(server, 1, true);
        // Maps the client point tagged Breaker, from IED 1's data table. The server row then gets
        // the same function type and information number.
        mapReferences(serverData, "Breaker");
        Ui.onEdt(() -> {
            set(table(serverData), 0, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.OVERCURRENT_PROTECTION);
            set(table(serverData), 0, IEC103TableColumnEnum.INFORMATION_NUMBER, IEC103InformationNumber.AUTO_RECLOSER_STATUS);
        });
        // Snapshots are taken before saving so that the loaded modules can be compared with them
        // text for text.
        String clientBefore = onEdt(() -> snapshot(client));
        String serverBefore = onEdt(() -> snapshot(server));
        // Taken now and checked after the save. Identifiers 1.101.1 to 1.101.3 follow the order in
        // which rows were added: IED 1 data, IED 1 commands, IED 2 data.
        List<String> pointsBefore = points(host, client);

        // JUnit deletes the @TempDir directory after the test, so the project file leaves nothing
        // behind.
        File file = dir.resolve("project.xml").toFile();
        host.save(file);
        // The second host starts empty, so every module, IED, row and mapping checked below must
        // come from the file.
        ExampleHost loaded = new ExampleHost();
        Ui.onEdt(() -> loaded.load(file));

        // Modules come back in the order they were added: the client first, then the server.
        IENodeModule client2 = loaded.getModules().get(0);
        IENodeModule server2 = loaded.getModules().get(1);
        Ui.onEdt(() -> {
            assertEquals(7, beside(settings(client2), "Link address:").getValue());
            assertEquals(120, beside(settings(client2), "General interrogation interval:").getValue());
            assertEquals(4500, named(settings(server2), "jSpinnerCommandTimeout").getValue());
            assertEquals(300, named(settings(server2), "jSpinnerBufferSizeClass2").getValue());
            // Both IEDs are back, the second one titled by its address 5, followed by the trailing
            // + tab.
            assertEquals(Arrays.asList("Settings", "IED [1]", "IED [5]", "+"), titles(tabs(client2)));
        });
        // Guards the snapshot comparison, since two snapshots that both lacked the rows would
        // still compare equal.
        assertTrue(clientBefore.contains("Breaker") && clientBefore.contains("Reset") && clientBefore.contains("Current"), clientBefore);
        assertEquals(clientBefore, onEdt(() -> snapshot(client2)));
        assertEquals(serverBefore, onEdt(() -> snapshot(server2)));
        assertEquals(Arrays.asList("Breaker=1.101.1", "Reset=1.101.2", "Current=1.101.3"), pointsBefore);
        assertEquals(pointsBefore, points(loaded, client2));

        // The server's point must still be mapped after load, and it must point at the identical
        // client point of the loaded host, not at one from the first host.
        AENodeDataPoint reference = loaded.getDataPoints(server2).get(0);
        assertTrue(reference.isMapped());
        assertSame(loaded.getDataPoints(client2).get(0), reference.asReference().getReference());
        // Column 0 of the server row shows the referenced tag, Breaker.
        assertEquals("Breaker", onEdt(() -> table(tables(server2, 1, true)).getModel().getValueAt(0, 0)));
    }

    /**
     * Every tab title in order, including Settings and the trailing + tab.
     */
    private static List<String> titles(JTabbedPane tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    /**
     * Each point as tag=identifier, in the host's order for the module. asRealPoint is used
     * because these are client points, not references.
     */
    private static List<String> points(ExampleHost host, IENodeModule module) {
        List<String> points = new ArrayList<>();
        for (AENodeDataPoint point : host.getDataPoints(module)) {
            points.add(point.getTagName() + "=" + point.asRealPoint().getPointIdentifier());
        }
        return points;
    }

    /** Every IED's tab title and every shown cell of its data and command tables. */
    private static String snapshot(IENodeModule module) {
        StringBuilder text = new StringBuilder();
        JTabbedPane tabs = tabs(module);
        // Starts at 1 to skip the Settings tab. The instanceof check skips any tab whose content
        // is not an IED panel.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            if (tabs.getComponentAt(i) instanceof IEC103IEDPanel) {
                text.append(tabs.getTitleAt(i)).append('\n');
                IEC103IEDPanel ied = (IEC103IEDPanel) tabs.getComponentAt(i);
                for (IEC103TableContainerPanel panel : Arrays.asList(ied.getSetCanTableContainerPanelData(), ied.getSetCanTableContainerPanelCommands())) {
                    JTable table = table(panel);
                    for (int row = 0; row < table.getRowCount(); row++) {
                        for (int column = 0; column < table.getColumnCount(); column++) {
                            // Reads cells in view order and in their shown form, so any cell that
                            // reads differently after load makes the comparison fail.
                            text.append(table.getValueAt(row, column)).append('|');
                        }
                        text.append('\n');
                    }
                }
            }
        }
        return text.toString();
    }
}
