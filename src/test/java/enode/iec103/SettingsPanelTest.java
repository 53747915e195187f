/*
 * Sets settings spinners on new client and server modules, saves each module the way the host
 * does, and reads the values back. They are found as attributes of the dnp3Settings element and of
 * its bufferClass1 and bufferClass2 children. The last test goes the other way: it blanks two
 * attributes in a saved element, removes its IED children, and loads the result into a new module.
 * Defaults are then expected in that module's next save.
 */
package enode.iec103;

import static enode.iec103.Panels.named;
import static enode.iec103.Panels.save;
import static enode.iec103.Panels.tabs;
import static org.junit.jupiter.api.Assertions.assertEquals;

import enode.common.generic.XMLHelper;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;

import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/** Jobs 4 and 5: the settings panels write through to the saved settings. */
class SettingsPanelTest {

    private final ExampleHost host = new ExampleHost();

    /**
     * Each call saves into a new XML document and returns its dnp3Settings child, so every read
     * shows the panels as they are at that moment.
     */
    private Element settings(IENodeModule module) throws Exception {
        return XMLHelper.getChildElementByTagName(save(host, module), "dnp3Settings");
    }

    @Test
    void clientSpinnersReachClientSettings() throws Exception {
        IENodeModule module = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            // the link address spinner is the one limited to 255; the command timeout starts at 3000
            Ui.find(tabs, JSpinner.class, s -> ((SpinnerNumberModel) s.getModel()).getMaximum().equals(255)).setValue(9);
            Ui.find(tabs, JSpinner.class, s -> s.getValue().equals(3000)).setValue(4500);
            // the link address is not part of the IED tab title, so the title stays
            assertEquals("IED [1]", tabs.getTitleAt(1));
        });
        Element settings = settings(module);
        // Attributes come back as text, so the numbers are compared as strings.
        assertEquals("9", settings.getAttribute("linkAddress"));
        assertEquals("4500", settings.getAttribute("commandTimeout"));
    }

    @Test
    void serverSpinnersReachServerSettingsAndBuffers() throws Exception {
        IENodeModule module = Ui.addModule(host, false);
        Ui.onEdt(() -> {
            JTabbedPane tabs = tabs(module);
            // Names and values are paired by index, and the expected string below lists the same
            // values in the same order.
            String[] names = {"BufferSizeClass1", "OverflowPercentageClass1", "BufferSizeClass2", "OverflowPercentageClass2", "CommandTimeout"};
            int[] values = {500, 70, 600, 80, 2500};
            for (int i = 0; i < names.length; i++) {
                String name = "jSpinner" + names[i];
                named(tabs, name).setValue(values[i]);
            }
        });
        Element settings = settings(module);
        Element class1 = XMLHelper.getChildElementByTagName(settings, "bufferClass1");
        Element class2 = XMLHelper.getChildElementByTagName(settings, "bufferClass2");
        assertEquals("500 70 600 80 2500", String.join(" ", class1.getAttribute("bufferSize"), class1.getAttribute("overflowPercentage"),
                class2.getAttribute("bufferSize"), class2.getAttribute("overflowPercentage"), settings.getAttribute("commandTimeout")));
    }

    @Test
    void serverSettingsWithEmptyAddressAndTimeoutLoadDefaults() throws Exception {
        Element save = save(host, Ui.addModule(host, false));
        Element settings = XMLHelper.getChildElementByTagName(save, "dnp3Settings");
        settings.setAttribute("commandTimeout", "");
        settings.setAttribute("serverCommonAddress", "");
        // With the IED children removed, the load has only the settings to read.
        for (Element ied : XMLHelper.getElementChildrenWithTagName(save, "IED")) {
            save.removeChild(ied);
        }
        // The module comes straight from the host rather than through Ui.addModule, and its load
        // runs inside Ui.onEdt.
        IENodeModule module = host.newModule();
        Ui.onEdt(() -> module.loadFromXMLElement(save, host));
        Element loaded = settings(module);
        // The empty attributes fall back to 1 for the common address and 3000 for the command
        // timeout, and the next save writes those values out.
        assertEquals("1", loaded.getAttribute("serverCommonAddress"));
        assertEquals("3000", loaded.getAttribute("commandTimeout"));
    }
}
