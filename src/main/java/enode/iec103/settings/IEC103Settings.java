/*
 * Serves as the base for client and server settings. It holds a link address and a link layer
 * timeout, exposes them as bound properties, and saves or loads them as XML attributes. Subclasses
 * call these save and load methods first, add their own values, and supply the panel that getPanel
 * creates lazily and caches.
 */
package enode.iec103.settings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class IEC103Settings {

    public static final int MIN_SLAVE_ADDRESS = 0;
    public static final int MAX_SLAVE_ADDRESS = 255;
    public static final int MIN_LINK_ADDRESS = 0;
    public static final int MAX_LINK_ADDRESS = 255;
    public static final int MIN_LINK_LAYER_TIMEOUT = 100;
    public static final int MAX_LINK_LAYER_TIMEOUT = 65535;
    protected int linkAddress = 1;
    protected int linkLayerTimeout = 1000;
    private JComponent jPanel;
    public static final String PROP_LINKADDRESS = "linkAddress";
    public static final String PROP_LINKLAYERTIMEOUT = "linkLayerTimeout";

    public abstract JComponent getNewDefaultPanel();

    /**
     * The panel is built on the first call and reused afterwards, so every caller gets the same
     * instance for this object.
     */
    public JComponent getPanel() {
        if (jPanel == null) {
            jPanel = getNewDefaultPanel();
        }
        return jPanel;
    }

    public Element saveToXMLElement(Document document, Element element) {
        element.setAttribute("linkAddress", "" + linkAddress);
        
        element.setAttribute("linkLayerTimeout", "" + linkLayerTimeout);

        return element;
    }

    /**
     * If linkAddress fails to parse, linkLayerTimeout is not read and both fields keep their prior
     * values. The error is printed to standard error and not rethrown, and no property events
     * fire.
     */
    public void loadFromXMLElement(Element element) {
        try{
            this.linkAddress = Integer.valueOf(element.getAttribute("linkAddress"));
            this.linkLayerTimeout = Integer.valueOf(element.getAttribute("linkLayerTimeout"));
        } catch (NumberFormatException ex) {
            System.err.println("Caught stack trace: ");
            ex.printStackTrace();
        }
    }

    public int getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(int linkAddress) {
        int oldLinkAddress = this.linkAddress;
        this.linkAddress = linkAddress;        
        propertyChangeSupport.firePropertyChange("linkAddress", oldLinkAddress, linkAddress);
    }

    public int getLinkLayerTimeout() {
        return linkLayerTimeout;
    }

    public void setLinkLayerTimeout(int linkLayerTimeout) {
        int oldLinkLayerTimeout = this.linkLayerTimeout;
        this.linkLayerTimeout = linkLayerTimeout;        
        propertyChangeSupport.firePropertyChange("linkLayerTimeout", oldLinkLayerTimeout, linkLayerTimeout);
    }

    //Implementation of bound properties.
    protected final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Listeners added here receive events from every setter in this class and its subclasses,
     * which all fire through the same protected propertyChangeSupport.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
