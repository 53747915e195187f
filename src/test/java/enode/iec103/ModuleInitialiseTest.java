package enode.iec103;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class ModuleInitialiseTest {

    @Test
    void initialiseAsClientShowsSettingsAndOneIed() throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule module = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            JTabbedPane tabs = Ui.find(module.getPanel(), JTabbedPane.class, t -> true);
            assertNotNull(tabs);
            assertEquals("IED [1]", tabs.getTitleAt(1));
        });
    }
}
