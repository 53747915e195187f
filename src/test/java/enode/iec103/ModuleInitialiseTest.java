/*
 * Loads the module through ExampleHost and initialises it as a client or a server through the
 * initialise dialog. The tests check the module information, the command port and bit offset the
 * host reports, whether the module can act as time sync, the serial data bits and the first tabs.
 * Cancelling the question leaves the host with no module.
 */
package enode.iec103;

import static enode.iec103.Panels.named;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.Panels.tabs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.comport.ENodeSerial;
import enode.common.generic.ModuleBitEnum;
import enode.common.generic.ModulePortEnum;
import enode.common.interfac.ENodeModuleInformation;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103ClientSettingsPanel;
import enode.iec103.gui.IEC103ServerSettingsPanel;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** Jobs 1-3: loading the module and initialising it as client or server. */
class ModuleInitialiseTest {

    private final ExampleHost host = new ExampleHost();

    @Test
    void loadingGivesModuleInformation() throws Exception {
        ENodeModuleInformation information = host.newModule().getENodeModuleInformation();
        assertEquals("IEC 60870-5-103", information.getModuleName());
        // The module version is given as the integer 260.
        assertEquals(260, information.getModuleVersion());
        assertEquals(Collections.singletonList(ENodeSerial.class), information.getValidPortTypeParents());
    }

    @Test
    void initialiseAsClient() throws Exception {
        IENodeModule module = host.newModule();
        // The serial port is the communication port of the module tree node's parent. Its data
        // bits are set to 7 first, so that the client's change to them can be seen below.
        ENodeSerial serial = (ENodeSerial) module.getTreeNode().getParent().getENodeCommunicationPort();
        serial.setDataBits(7);
        // initialise opens the question dialog, where Client is chosen and confirmed with OK.
        Ui.withDialog(module::initialise, dialog -> {
            Ui.find(dialog, JRadioButton.class, b -> b.getText().equals("Client")).setSelected(true);
            Ui.click(dialog, "OK");
        });
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            // A new client shows a settings tab, one IED on address 1 and a + tab.
            assertEquals(Arrays.asList("Settings", "IED [1]", "+"), Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2)));
            assertTrue(tabs.getComponentAt(0) instanceof IEC103ClientSettingsPanel);
            tabs.setSelectedIndex(1);
            // Packing the panel into a frame lays it out, so the table's parent gets a real width.
            JFrame frame = new JFrame();
            frame.add(module.getPanel());
            frame.pack();
            assertTrue(table(tables(module, 1, true)).getParent().getWidth() > 0);
            frame.dispose();
        });
        // The host's application information reports the client command port.
        assertEquals(ModulePortEnum.MODULE_PORT_COMMAND_103_C.toBinary(), host.getENodeInformationADHApplication(module).getCommandPort());
        assertEquals(ModuleBitEnum.BIT_103_MASTER, module.getENodeModuleInformation().moduleBitOffset);
        assertFalse(module.getENodeModuleInformation().canActAsTimeSync());
        // As a client, the serial port offers 7 and 8 data bits, and the value set earlier has
        // become 8.
        assertEquals(Arrays.asList(7, 8), serial.getAvailableDataBits());
        assertEquals(8, serial.getDataBits());
    }

    @Test
    void cancelledQuestionLeavesNoModule() throws Exception {
        // addModule asks the client-or-server question itself, and Cancel means no module is
        // added.
        Ui.withDialog(host::addModule, dialog -> Ui.click(dialog, "Cancel"));
        assertTrue(host.getModules().isEmpty());
    }

    @Test
    void initialiseAsServer() throws Exception {
        IENodeModule module = Ui.addModule(host, false);
        assertTrue(module.getENodeModuleInformation().canActAsTimeSync());
        assertEquals(ModulePortEnum.MODULE_PORT_COMMAND_103_S.toBinary(), host.getENodeInformationADHApplication(module).getCommandPort());
        assertEquals(ModuleBitEnum.BIT_103_SLAVE, module.getENodeModuleInformation().moduleBitOffset);
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            // A server has only two tabs, settings and one server tab, with no + tab.
            assertEquals(2, tabs.getTabCount());
            assertEquals("Server [1]", tabs.getTitleAt(1));
            // The server settings panel is the view of a scroll pane.
            JScrollPane settings = (JScrollPane) tabs.getComponentAt(0);
            assertTrue(settings.getViewport().getView() instanceof IEC103ServerSettingsPanel);
            // The server tab title follows the common address spinner.
            named(settings, "jSpinnerServerCommonAddress").setValue(7);
            assertEquals("Server [7]", tabs.getTitleAt(1));
        });
    }
}
