/*
 * Extends the shared link settings with two buffer settings objects, a server common address and a
 * command timeout, and round-trips them through XML. Saving writes the base attributes, then
 * appends child elements bufferClass1 and bufferClass2 and sets the two scalar attributes; loading
 * reads them back in the same order. Loading goes through the setters, so listeners are told of
 * address and timeout changes.
 */
package enode.iec103.settings;

import enode.common.generic.XMLHelper;
import enode.iec103.gui.IEC103ServerSettingsPanel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * IEC103 Server settings class (IEC103 server node) and storage configuration
 * from/to the XML format.
 *
 */
public class IEC103ServerSettings extends IEC103Settings {

    /**
     * Final and returned by the getters, so callers edit the buffers in place, and such edits fire
     * no property events.
     */
    private final IEC103Buffer bufferClass1 = new IEC103Buffer();
    private final IEC103Buffer bufferClass2 = new IEC103Buffer();
    private int commandTimeout = 3000;
    private int serverCommonAddress = 1;
    public static final String PROP_SERVERCOMMONADDRESS = "serverCommonAddress";
    public static final String PROP_COMMANDTIMEOUT = "commandTimeout";

    @Override
    public Element saveToXMLElement(Document document, Element element) {
        super.saveToXMLElement(document, element);

        // Each buffer writes into its own new child element, and the load step finds these
        // children again by tag name.
        element.appendChild(this.bufferClass1.saveToXMLElement(document, document.createElement("bufferClass1")));
        element.appendChild(bufferClass2.saveToXMLElement(document, document.createElement("bufferClass2")));
        
        element.setAttribute("serverCommonAddress", "" + this.serverCommonAddress);
        element.setAttribute("commandTimeout", "" + this.commandTimeout);

        return element;
    }

    @Override
    public void loadFromXMLElement(Element element) {
        super.loadFromXMLElement(element);
        
        // A buffer child whose attributes are not decimal integers makes Integer.valueOf throw
        // NumberFormatException out of this method, before the address and timeout are read.
        this.bufferClass1.loadFromXMLElement(XMLHelper.getChildElementByTagName(element, "bufferClass1"));
        this.bufferClass2.loadFromXMLElement(XMLHelper.getChildElementByTagName(element, "bufferClass2"));
        
        // An absent attribute reads as an empty string, so this falls back to address 1, the
        // field's default, instead of failing in Integer.valueOf; the timeout below falls back to
        // 3000 the same way.
        if (element.getAttribute("serverCommonAddress") != null && !element.getAttribute("serverCommonAddress").isEmpty())
        {
            setServerCommonAddress(Integer.valueOf(element.getAttribute("serverCommonAddress")));
        }
        else{
            setServerCommonAddress(1);
        }
        if (element.getAttribute("commandTimeout") != null && !element.getAttribute("commandTimeout").isEmpty())
        {
            setCommandTimeout(Integer.valueOf(element.getAttribute("commandTimeout")));
        }
        else{
            setCommandTimeout(3000);
        }        
    }

    public IEC103Buffer getBufferClass1() {
        return bufferClass1;
    }

    public IEC103Buffer getBufferClass2() {
        return bufferClass2;
    }

    public int getServerCommonAddress() {
        return serverCommonAddress;
    }

    public void setServerCommonAddress(int serverCommonAddress) {
        int oldServerCommonAddress = this.serverCommonAddress;
        this.serverCommonAddress = serverCommonAddress;
        propertyChangeSupport.firePropertyChange("serverCommonAddress", oldServerCommonAddress, serverCommonAddress);
    }

    public int getCommandTimeout() {
        return commandTimeout;
    }

    public void setCommandTimeout(int commandTimeout) {
        int oldCommandTimeout = this.commandTimeout;
        this.commandTimeout = commandTimeout;
        propertyChangeSupport.firePropertyChange("commandTimeout", oldCommandTimeout, commandTimeout);
    }

    @Override
    public JComponent getNewDefaultPanel() {
        IEC103ServerSettingsPanel panel = new IEC103ServerSettingsPanel();
        panel.initialise(this);
        JScrollPane scrollPane = new JScrollPane(panel);
        return scrollPane;
    }
}
