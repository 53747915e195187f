/*
 * Holds two integer settings, a size and an overflow percentage, with defaults 1000 and 90, and
 * copies them to and from attributes of an XML element.
 */
package enode.iec103.settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Buffer settings for the application layer
 */
public class IEC103Buffer {

    private int bufferSize = 1000;
    private int overflowPercentage = 90;

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getOverflowPercentage() {
        return overflowPercentage;
    }

    public void setOverflowPercentage(int overflowPercentage) {
        this.overflowPercentage = overflowPercentage;
    }
    
    public Element saveToXMLElement(Document document, Element element) {
        element.setAttribute("bufferSize", "" + bufferSize);
        element.setAttribute("overflowPercentage", "" + overflowPercentage);

        return element;
    }

    /**
     * Both attributes must hold decimal integers: an absent attribute reads as an empty string, so
     * Integer.valueOf throws NumberFormatException, and nothing here catches it.
     */
    public void loadFromXMLElement(Element element) {
        bufferSize = Integer.valueOf(element.getAttribute("bufferSize"));
        overflowPercentage = Integer.valueOf(element.getAttribute("overflowPercentage"));
    }

}
