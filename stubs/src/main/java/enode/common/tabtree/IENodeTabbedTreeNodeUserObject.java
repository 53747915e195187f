// Stand-in for the host platform: an object shown as one tab (and possibly one tree node) by ENodeTabbedTreeNodeHandler.
package enode.common.tabtree;

import enode.common.interfac.IENodeModuleConfigurer;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IENodeTabbedTreeNodeUserObject {

    JComponent getPanel();

    String getTabTitle();

    String getTreeTitle();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    Element saveToXMLElement(Document document, Element element, IENodeModuleConfigurer configurer);

    void loadFromXMLElement(Element element, IENodeModuleConfigurer configurer);
}
