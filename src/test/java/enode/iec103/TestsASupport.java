package enode.iec103;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103IEDPanel;
import enode.iec103.gui.IEC103TableContainerPanel;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Support for the tests-a group: the module's tab pane, its IED tabs and tables, and its saved XML. */
final class TestsASupport {

    private TestsASupport() {
    }

    static JTabbedPane tabs(IENodeModule module) {
        return Ui.find(module.getPanel(), JTabbedPane.class, t -> true);
    }

    /** Clicks the "+" button, the tab component of the module tab pane's last tab. */
    static void clickAdd(JTabbedPane tabs) {
        JButton add = (JButton) tabs.getTabComponentAt(tabs.getTabCount() - 1);
        if (!"addItemButton".equals(add.getName())) {
            throw new AssertionError("No add button");
        }
        add.doClick();
    }

    static JButton closeButton(JTabbedPane tabs, int tab) {
        return Ui.find((Container) tabs.getTabComponentAt(tab), JButton.class, b -> "closeItemButton".equals(b.getName()));
    }

    static IEC103TableContainerPanel tables(JTabbedPane tabs, int tab, boolean data) {
        IEC103IEDPanel panel = (IEC103IEDPanel) tabs.getComponentAt(tab);
        return data ? panel.getSetCanTableContainerPanelData() : panel.getSetCanTableContainerPanelCommands();
    }

    static JTable table(IEC103TableContainerPanel container) {
        return Ui.find(container, JTable.class, t -> true);
    }

    /** The module as the host saves it. */
    static Element save(ExampleHost host, IENodeModule module) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        return module.saveToXMLElement(document, host);
    }
}
