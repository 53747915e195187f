// Stand-in for the host platform: what the host calls on a loaded module.
package enode.common.interfac;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.error.ENodeErrorMessage;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventListener;
import enode.common.treenode.ENodeTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IENodeModule {

    ENodeModuleInformation getENodeModuleInformation();

    ENodeTreeNode getTreeNode();

    void initialise();

    JPanel getPanel();

    ENodeModuleMenus getMenus();

    Collection<AENodeDataPoint> getDataPoints();

    void informDataPointChange(boolean accepted, ENodeModuleEvent event);

    void informENodeDesignerSettingsChanged(IENodeDesignerPlatformInformation platformInformation, boolean isFirstDeviceOfFirstProtocol, boolean isLoadingProject);

    IENodeModuleRestrictions getDefaultModuleRestrictions();

    void setModuleRestrictions(IENodeModuleRestrictions moduleRestrictions);

    JPanel getNewRestrictionsPanel(IENodeModuleRestrictions moduleRestrictions, boolean loggedInUser);

    IENodeModuleGlobalSettings getDefaultModuleGlobalSettings();

    void setModuleGlobalSettings(IENodeModuleGlobalSettings moduleGlobalSettings);

    boolean shouldRejectMultipleMappingsOfSingleDataPoint();

    void addENodeModuleEventListener(ENodeModuleEventListener listener);

    void removeENodeModuleEventListener(ENodeModuleEventListener listener);

    Element saveToXMLElement(Document document, IENodeModuleConfigurer configurer);

    void loadFromXMLElement(Element element, IENodeModuleConfigurer configurer);

    ArrayList<ENodeErrorMessage> generateConfigurationFiles(File directory, IENodeDesignerPlatformInformation platformInformation);
}
