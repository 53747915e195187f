// Stand-in for the host platform: a short example host that loads velviTia.ENodeModule and plays the host's part.
package enode.host;

import enode.common.comport.ENodeSerial;
import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.datapoint.ENodeDataPointID;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.error.ENodeErrorMessage;
import enode.common.events.ENodeModuleDataPointAddMappingEvent;
import enode.common.events.ENodeModuleDataPointEvent;
import enode.common.events.ENodeModuleDataPointRemoveEvent;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventListener;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.AbstractENodeModule;
import enode.common.generic.ENode;
import enode.common.generic.XMLHelper;
import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.ENodeInformationADHApplication;
import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.interfac.IENodeModuleGlobalSettings;
import enode.common.treenode.ENodeTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One device with a serial port per module. Usage: ExampleHost PROJECT.xml OUTPUT_DIR
 * (the project is loaded when the file exists).
 */
public class ExampleHost implements IENodeDesignerPlatformInformation, IENodeModuleConfigurer, ENodeModuleEventListener {
    public static final String MODULE_CLASS = "velviTia.ENodeModule";
    private final ENodeTreeNode root = new ENodeTreeNode("Project", null, null);
    private final ENodeDeviceSettings deviceSettings = new ENodeDeviceSettings(1, 5432);
    private final ENodeTreeNode deviceNode = new ENodeTreeNode(deviceSettings.toString(), null, deviceSettings);
    private final Map<IENodeModule, ENodeInformationADHApplication> applications = new HashMap<>();
    private final Map<String, ENodeDataPoint> pointsByIdentifier = new HashMap<>();
    private final Map<ENodeDataPointReference, String> pendingReferences = new HashMap<>();
    private IENodeModuleGlobalSettings globalSettings;
    private JTabbedPane moduleTabs;

    public ExampleHost() {
        root.add(deviceNode);
    }

    /** The modules in tree order. */
    public ArrayList<IENodeModule> getModules() {
        ArrayList<IENodeModule> modules = new ArrayList<>();
        for (ENodeTreeNode port : deviceNode.getChildren()) {
            for (ENodeTreeNode node : port.getChildren()) {
                modules.add((IENodeModule) node.getUserObject());
            }
        }
        return modules;
    }

    /** Loads a new module under a new serial port and hands it the host's settings, as the platform does before initialising it. */
    public IENodeModule newModule() throws ReflectiveOperationException {
        return newModule("COM" + (deviceNode.getChildCount() + 1));
    }

    private IENodeModule newModule(String portName) throws ReflectiveOperationException {
        IENodeModule module = (IENodeModule) Class.forName(MODULE_CLASS).getDeclaredConstructor().newInstance();
        ENodeSerial serial = new ENodeSerial(portName);
        ENodeTreeNode portNode = new ENodeTreeNode("", null, serial);
        portNode.setBaseName(serial.getPortName());
        deviceNode.add(portNode);
        portNode.add(module.getTreeNode());
        int applicationID = applications.size() + 1;
        applications.put(module, new ENodeInformationADHApplication("IEC103_" + applicationID, "IEC 60870-5-103 application " + applicationID,
                applicationID, 100 + applicationID, 30000 + applicationID));
        if (globalSettings == null) {
            globalSettings = module.getDefaultModuleGlobalSettings();
        }
        module.setModuleGlobalSettings(globalSettings);
        module.setModuleRestrictions(module.getDefaultModuleRestrictions());
        module.informENodeDesignerSettingsChanged(this, getModules().get(0) == module, false);
        module.addENodeModuleEventListener(this);
        return module;
    }

    /** Adds and initialises a module (the module asks Client or Server); null when the user cancels. */
    public IENodeModule addModule() throws ReflectiveOperationException {
        IENodeModule module = newModule();
        module.initialise();
        if (module.getPanel() == null) {
            deviceNode.remove(module.getTreeNode().getParent());
            applications.remove(module);
            return null;
        }
        showModule(module);
        if (moduleTabs != null) {
            moduleTabs.setSelectedComponent(module.getPanel());
        }
        return module;
    }

    /** Every data point of a module, its sub-modules' included. */
    public ArrayList<AENodeDataPoint> getDataPoints(IENodeModule module) {
        ArrayList<AENodeDataPoint> points = new ArrayList<>(module.getDataPoints());
        for (ENodeTreeNode child : module.getTreeNode().getChildren()) {
            if (child.getUserObject() instanceof AbstractENodeModule) {
                points.addAll(((AbstractENodeModule) child.getUserObject()).getDataPoints());
            }
        }
        points.removeIf(point -> point == null);
        return points;
    }

    @Override
    public ENodeInformationADHApplication getENodeInformationADHApplication(IENodeModule module) {
        return applications.get(module);
    }

    @Override
    public ENodeDeviceSettings getENodeDeviceSettings(IENodeModule module) {
        return deviceSettings;
    }

    @Override
    public void eNodeModuleEventOccurred(ENodeModuleEvent event) {
        switch (event.getEventType()) {
            case DATA_POINT_ADD:
                IENodeModule owner = ((ENodeModuleDataPointEvent) event).getModule();
                ENodeInformationADHApplication application = applications.get(owner);
                for (AENodeDataPoint point : ((ENodeModuleDataPointEvent) event).getPointList()) {
                    int number = nextFreeObjectNumber(owner);
                    point.asRealPoint().setID(new ENodeDataPointID(deviceSettings.getDeviceID(), application.getApplicationClass(), number));
                    pointsByIdentifier.put(point.asRealPoint().getPointIdentifier(), point.asRealPoint());
                }
                event.accept();
                break;
            case DATA_POINT_REMOVE:
                ENodeModuleDataPointRemoveEvent removeEvent = (ENodeModuleDataPointRemoveEvent) event;
                if (removeEvent.isWarnIfMappingAffected() && removeEvent.getPointList().stream().anyMatch(point -> point.isRealPoint() && point.isMapped())
                        && JOptionPane.showConfirmDialog(moduleTabs, "Some of these points are mapped by other modules; remove them and their mappings?",
                                "Remove points", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    break;
                }
                for (AENodeDataPoint point : removeEvent.getPointList()) {
                    if (point.isRealPoint()) {
                        pointsByIdentifier.remove(point.asRealPoint().getPointIdentifier());
                        for (ENodeDataPointReference reference : point.asRealPoint().getMappedReferences()) {
                            reference.removeMapping();
                        }
                    } else {
                        point.asReference().removeMapping();
                    }
                }
                event.accept();
                break;
            case DATA_POINT_ADD_MAPPING:
                addMapping((ENodeModuleDataPointAddMappingEvent) event);
                break;
            case LOG:
                System.out.println(event);
                break;
            default:
                break;
        }
    }

    private int nextFreeObjectNumber(IENodeModule module) {
        Set<Integer> used = new HashSet<>();
        for (ENodeDataPoint point : pointsByIdentifier.values()) {
            if (point.getOwnerModule() == module) {
                used.add(point.getID().getMappingObjectNumber());
            }
        }
        int number = 1;
        while (used.contains(number)) {
            number++;
        }
        return number;
    }

    /** Offers the other modules' real points that the event accepts; the chosen ones become its references. */
    private void addMapping(ENodeModuleDataPointAddMappingEvent event) {
        ArrayList<ENodeDataPoint> candidates = new ArrayList<>();
        for (IENodeModule module : getModules()) {
            if (module == event.getModule()) {
                continue;
            }
            for (AENodeDataPoint point : getDataPoints(module)) {
                if (point.isRealPoint() && event.getAcceptanceFunction().apply(point.asRealPoint())
                        && !(point.isMapped() && event.getModule().shouldRejectMultipleMappingsOfSingleDataPoint())) {
                    candidates.add(point.asRealPoint());
                }
            }
        }
        JList<ENodeDataPoint> list = new JList<>(candidates.toArray(new ENodeDataPoint[0]));
        list.setName("mappingCandidates");
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(300, 200));
        int answer = JOptionPane.showConfirmDialog(moduleTabs, scrollPane, "Map points", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION && !list.getSelectedValuesList().isEmpty()) {
            for (ENodeDataPoint target : list.getSelectedValuesList()) {
                event.addNewReferenceTo(target);
            }
            event.accept();
        }
    }

    @Override
    public Element saveDataPoint(AENodeDataPoint point, Document document, Element element) {
        if (point.isRealPoint()) {
            ENodeDataPoint real = point.asRealPoint();
            element.setAttribute("tag", real.getTagName());
            element.setAttribute("description", real.getDescription());
            element.setAttribute("exchangeType", real.getExchangeType().name());
            element.setAttribute("dataType", real.getDataType().name());
            element.setAttribute("id", real.getPointIdentifier());
        } else {
            String target = point.asReference().getPointIdentifier();
            element.setAttribute("reference", target == null ? "" : target);
        }
        return element;
    }

    @Override
    public AENodeDataPoint loadDataPointSkeleton(Element element, IENodeModule ownerModule) {
        if (element.hasAttribute("reference")) {
            ENodeDataPointReference reference = new ENodeDataPointReference(ownerModule, null);
            pendingReferences.put(reference, element.getAttribute("reference"));
            return reference;
        }
        ENodeDataPoint point = new ENodeDataPoint(ownerModule, element.getAttribute("tag"),
                ENodeDataPointExchangeType.valueOf(element.getAttribute("exchangeType")), ENodeDataPointDataType.valueOf(element.getAttribute("dataType")));
        point.setDescription(element.getAttribute("description"));
        String[] id = element.getAttribute("id").split("\\.");
        point.setID(new ENodeDataPointID(Integer.parseInt(id[0]), Integer.parseInt(id[1]), Integer.parseInt(id[2])));
        pointsByIdentifier.put(point.getPointIdentifier(), point);
        return point;
    }

    public void save(File projectFile) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element project = document.createElement("Project");
        document.appendChild(project);
        for (IENodeModule module : getModules()) {
            Element eModule = document.createElement("Module");
            eModule.setAttribute("port", module.getTreeNode().getParent().getText());
            eModule.appendChild(module.saveToXMLElement(document, this));
            project.appendChild(eModule);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(projectFile));
    }

    /** Rebuilds the modules of a saved project, then reconnects each reference to its target. */
    public void load(File projectFile) throws Exception {
        Element project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(projectFile).getDocumentElement();
        for (Element eModule : XMLHelper.getElementChildrenWithTagName(project, "Module")) {
            IENodeModule module = newModule(eModule.getAttribute("port"));
            module.loadFromXMLElement(XMLHelper.getChildElementByTagName(eModule, "Save"), this);
            showModule(module);
        }
        for (Map.Entry<ENodeDataPointReference, String> entry : pendingReferences.entrySet()) {
            entry.getKey().setReference(pointsByIdentifier.get(entry.getValue()));
        }
        pendingReferences.clear();
    }

    /** Generates every module in tree order into the device's folder under outputFolder, which is cleared first. */
    public ArrayList<ENodeErrorMessage> generate(File outputFolder) throws Exception {
        ENode.setGenerationDirectory(outputFolder);
        File deviceFolder = ENode.getLocalDeviceConfigurationDirectory(null, deviceSettings);
        if (deviceFolder.exists()) {
            try (Stream<Path> paths = Files.walk(deviceFolder.toPath())) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        ArrayList<ENodeErrorMessage> errors = new ArrayList<>();
        for (IENodeModule module : getModules()) {
            errors.addAll(module.generateConfigurationFiles(deviceFolder, this));
        }
        return errors;
    }

    private void showModule(IENodeModule module) {
        if (moduleTabs != null) {
            moduleTabs.addTab(module.getTreeNode().getParent().getText() + ": " + module.getTreeNode().getText(), module.getPanel());
        }
    }

    private void showWindow(File projectFile, File outputFolder) {
        JFrame frame = new JFrame("Example host - " + projectFile);
        moduleTabs = new JTabbedPane();
        moduleTabs.addChangeListener(e -> {
            int index = moduleTabs.getSelectedIndex();
            if (index >= 0) {
                getModules().get(index).getTreeNode().fireENodeModuleEvent(new ENodeModuleEvent(root, ENodeModuleEventType.TREE_NODE_SELECTED));
            }
        });
        for (IENodeModule module : getModules()) {
            showModule(module);
        }
        JMenu menu = new JMenu("Project");
        menu.add(menuItem("Add module", () -> addModule()));
        menu.add(menuItem("Save project", () -> {
            save(projectFile);
            JOptionPane.showMessageDialog(frame, "Saved to " + projectFile);
        }));
        menu.add(menuItem("Generate configuration", () -> {
            ArrayList<ENodeErrorMessage> errors = generate(outputFolder);
            StringBuilder text = new StringBuilder();
            for (ENodeErrorMessage error : errors) {
                text.append(error).append('\n');
            }
            JOptionPane.showMessageDialog(frame, errors.isEmpty() ? "Generated into " + ENode.getLocalDeviceConfigurationDirectory(null, deviceSettings) : text,
                    "Generate", errors.isEmpty() ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
        }));
        menu.add(menuItem("Quit", () -> frame.dispose()));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        frame.setJMenuBar(menuBar);
        frame.getContentPane().add(moduleTabs, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(1000, 700);
        frame.setVisible(true);
    }

    private interface MenuAction {
        void run() throws Exception;
    }

    private JMenuItem menuItem(String text, MenuAction action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> {
            try {
                action.run();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(moduleTabs, ex.toString(), text, JOptionPane.ERROR_MESSAGE);
            }
        });
        return item;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: ExampleHost PROJECT.xml OUTPUT_DIR");
            System.exit(2);
        }
        File projectFile = new File(args[0]);
        File outputFolder = new File(args[1]);
        ExampleHost host = new ExampleHost();
        SwingUtilities.invokeAndWait(() -> {
            try {
                if (projectFile.exists()) {
                    host.load(projectFile);
                }
                host.showWindow(projectFile, outputFolder);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
