// Stand-in for the host platform: small DOM helpers.
package enode.common.generic;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLHelper {

    /** The first child element with the tag name, or null. */
    public static Element getChildElementByTagName(Element parent, String tagName) {
        ArrayList<Element> children = getElementChildrenWithTagName(parent, tagName);
        return children.isEmpty() ? null : children.get(0);
    }

    /** The child elements (not deeper descendants) with the tag name; none for a null parent. */
    public static ArrayList<Element> getElementChildrenWithTagName(Element parent, String tagName) {
        ArrayList<Element> list = new ArrayList<>();
        if (parent != null) {
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && tagName.equals(node.getNodeName())) {
                    list.add((Element) node);
                }
            }
        }
        return list;
    }
}
