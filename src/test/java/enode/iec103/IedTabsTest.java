/*
 * Tests the IED tabs of a client module. Pressing the + tab adds an IED on the lowest free
 * address, and closing an IED frees its address. Equal addresses mark both tabs and the module
 * tree node until the addresses differ or one IED is closed. Closing is refused for the last IED
 * and for an IED that still has data points. Tab titles are compared with the module's tree
 * children to show that both views stay in step.
 */
package enode.iec103;

import static enode.iec103.Panels.clickAdd;
import static enode.iec103.Panels.clickClose;
import static enode.iec103.Panels.tables;
import static enode.iec103.Panels.tabs;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** Job 6: adding, addressing and closing the IEDs of a client. */
class IedTabsTest {

    /**
     * JUnit makes one instance per test method by default, so each test gets a fresh host.
     */
    private final ExampleHost host = new ExampleHost();

    /**
     * Collects the IED tab titles only: tab 0 and the last tab are skipped, which for a client are
     * the settings tab and the + tab.
     */
    private static List<String> titles(JTabbedPane tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < tabs.getTabCount() - 1; i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    /**
     * Collects the texts of the module's tree children, one child per IED.
     */
    private static List<String> treeTexts(IENodeModule module) {
        List<String> texts = new ArrayList<>();
        module.getTreeNode().getChildren().forEach(child -> texts.add(child.getText()));
        return texts;
    }

    @Test
    void addedIedsTakeTheLowestFreeAddress() throws Exception {
        IENodeModule module = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            // Two adds after the initial IED give addresses 2 and 3.
            clickAdd(tabs);
            clickAdd(tabs);
            assertEquals(asList("IED [1]", "IED [2]", "IED [3]"), titles(tabs));
            // Closing tab 2 removes IED [2] from both the tabs and the tree.
            clickClose(tabs, 2);
            assertEquals(asList("IED [1]", "IED [3]"), titles(tabs));
            assertEquals(asList("IED [1]", "IED [3]"), treeTexts(module));
            // The next add takes the freed address 2, but it is appended after IED [3] in both
            // views.
            clickAdd(tabs);
            assertEquals(asList("IED [1]", "IED [3]", "IED [2]"), titles(tabs));
            assertEquals(asList("IED [1]", "IED [3]", "IED [2]"), treeTexts(module));
        });
    }

    @Test
    void sameAddressIsWarnedUntilAddressesDifferOrOneIsClosed() throws Exception {
        IENodeModule module = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            clickAdd(tabs);
            // This is the address spinner on tab 2, which belongs to the second IED.
            JSpinner address = Ui.find((Container) tabs.getComponentAt(2), JSpinner.class, s -> true);
            address.setValue(1);
            // Both tabs are marked, and tab 1's tooltip names the conflict.
            assertEquals(asList("\u26A0 IED [1]", "\u26A0 IED [1]"), titles(tabs));
            assertEquals("IED Address Conflict", tabs.getToolTipTextAt(1));
            assertTrue(module.getTreeNode().hasWarning());
            // Moving to address 4 removes the marks, the tooltip and the tree node warning.
            address.setValue(4);
            assertEquals(asList("IED [1]", "IED [4]"), titles(tabs));
            assertNull(tabs.getToolTipTextAt(1));
            assertFalse(module.getTreeNode().hasWarning());
            // The addresses clash again, and closing the second IED leaves one unmarked tab.
            address.setValue(1);
            clickClose(tabs, 2);
            assertEquals(asList("IED [1]"), titles(tabs));
        });
    }

    @Test
    void theLastIedAndAnIedWithPointsAreNotClosed() throws Exception {
        IENodeModule module = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            // Closing the only IED does nothing.
            clickClose(tabs, 1);
            assertEquals(asList("IED [1]"), titles(tabs));
            clickAdd(tabs);
            // One +1 row gives IED 2 a data point.
            tables(module, 2, true).getjButtonPlusOne().doClick();
            Object[] message = new Object[1];
            // The close is refused with a dialog, and its message is captured through a
            // one-element array because the lambda cannot assign a local variable.
            Ui.withDialog(() -> clickClose(tabs, 2), dialog -> {
                message[0] = Ui.find(dialog, JOptionPane.class, p -> true).getMessage();
                Ui.click(dialog, "OK");
            });
            assertEquals("This IED still has data points. Remove them first.", message[0]);
            // Four tabs remain: settings, two IEDs and +, and the tree still has two IED children.
            assertEquals(4, tabs.getTabCount());
            assertEquals(2, module.getTreeNode().getChildCount());
        });
    }
}
