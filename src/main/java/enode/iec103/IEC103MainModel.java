/*
 * Holds the configuration model of an IEC 103 module in either the client or the server role: one
 * protocol-settings object plus a list of IED items kept by a tabbed tree handler, which drives
 * both the tab pane and the module's tree node. initialiseModel must run before initialiseDisplay,
 * because it creates the settings, the handler and the role that the display code, the add and
 * close actions and the listeners all use; loadFromXMLElement runs both in that order.
 * Property-change listeners on each IED and on the settings refresh titles, recheck slave-address
 * conflicts and rebuild warnings. The model also writes per-IED binary records, an INI section and
 * flat point rows for export.
 */
package enode.iec103;

import enode.common.comport.ENodeSerial;
import enode.common.comport.IENodeCommunicationPort;
import enode.common.datapoint.AENodeDataPoint;
import enode.common.generic.AbstractENodeModule;
import enode.common.generic.ENode;
import enode.common.generic.LowestByteFirstOutputStream;
import enode.common.generic.ModuleBitEnum;
import enode.common.generic.ModulePortEnum;
import enode.common.generic.XMLHelper;
import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.ENodeInformationADHApplication;
import enode.common.interfac.ENodeModuleClientServerType;
import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.tabtree.ENodeTabbedTreeNodeHandler;
import enode.common.tabtree.ENodeTabbedTreeNodeItem;
import enode.common.treenode.ENodeTreeNode;
import enode.common.treenode.ENodeTreeNodeType;
import enode.common.usermessage.ENodeUserMessageHandler;
import enode.common.usermessage.IENodeUserMessage;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.settings.IEC103ClientSettings;
import enode.iec103.settings.IEC103ServerSettings;
import enode.iec103.settings.IEC103Settings;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableWarningHandler;
import enode.iec103.warnings.IEC103WarningType;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IEC103MainModel {
    private final ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();

    /**
     * Created only by initialiseDisplay, so getPanel works only after that call.
     */
    private MainModelPanelHandler panelHandler;

    private final ENodeModuleIEC103 eNodeModule;

    private ENodeModuleClientServerType eNodeModuleClientServerType;
    /**
     * Item order is the tab order; the server role treats the item at index 0 as the IED whose
     * slave address follows the common address.
     */
    private ENodeTabbedTreeNodeHandler<IEC103IED> eNodeTabbedTreeNodeHandler;
    private IEC103Settings protocolSettings;

    /**
     * A single listener instance, so the same object is registered on every IED that addIed sets
     * up.
     */
    private final PropertyChangeListener iedPropertyChangeListener = evt -> this.iedPropertyChanged(evt);

    /*
     * Constructors
     */

    public IEC103MainModel(final ENodeModuleIEC103 ownerModule) {
        this.eNodeModule = ownerModule;
    }

    public boolean isClient() {
        // The role is set by initialiseModel or loadFromXMLElement; calling this earlier throws a
        // NullPointerException.
        return this.eNodeModuleClientServerType.isClient();
    }

    public boolean isServer() {
        return !this.isClient();
    }

    /**
     * The new IED is not yet in the handler, so two calls without an addIed in between give the
     * same address; with IEDs at 1, 2 and 4 the template gets 3.
     */
    private IEC103IED newIedTemplate() {
        IEC103IED newIED = new IEC103IED(this);
        newIED.setSlaveAddress(this.getNextSlaveAddress()); // Configure default values
        return newIED;
    }

    /**
     * Builds the IED's display, subscribes the shared listener and registers the item. Server
     * items get no module, while each client item gets its own module whose data points come from
     * this IED alone.
     */
    private void addIed(IEC103IED newIED) {
        newIED.initialiseDisplay();
        newIED.addPropertyChangeListener(this.iedPropertyChangeListener);
        this.eNodeTabbedTreeNodeHandler.addItem(
            new ENodeTabbedTreeNodeItem<>(
                newIED,
                newIED.getPanel(),
                this.isServer() ? null : new AbstractENodeModule(this.getENodeModule()) {

                    @Override
                    public Collection<AENodeDataPoint> getDataPoints() {
                        // A fresh list on each call, so it holds only this IED's points.
                        return newIED.addToDataPointsList(new ArrayList<>());
                    }

                    @Override
                    public void saveModuleSetting() {}

                    @Override
                    public void updateIPInfomation() {}
                }
            )
        );
    }

    /**
     * Does nothing when only one IED is left, so the model never drops to zero IEDs through this
     * path. An IED that still has data points is kept, and an error dialog is shown instead.
     */
    private void removeIED(IEC103IED ied) {
        if (this.eNodeTabbedTreeNodeHandler.getItemList().size() > 1) {
            if (ied.addToDataPointsList(new ArrayList<>()).isEmpty()) {
                this.eNodeTabbedTreeNodeHandler.removeItem(
                    this.eNodeTabbedTreeNodeHandler.getItem(ied)
                );
                // The removed address may have been one side of a conflict, so the warnings are
                // recomputed for the remaining items.
                this.checkConflictingIEDAddresses();
            } else {
                String message = this.bundleIEC103.getString("CannotRemoveTabWithDataPointsRemoveFirst");
                String title = this.bundleIEC103.getString("ERROR");
                JOptionPane.showMessageDialog(this.getPanel(), message, title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Replaces the settings and the handler on every call, so any items in an earlier handler are
     * no longer part of the model. Client and server roles each get their own settings class,
     * command port and module bit offset.
     */
    public void initialiseModel(ENodeModuleClientServerType eNodeModuleClientServerType) {
        this.eNodeModuleClientServerType = eNodeModuleClientServerType;

        // Protocol settings
        this.protocolSettings = eNodeModuleClientServerType.isClient()
            ? new IEC103ClientSettings()
            : new IEC103ServerSettings();

        // Configure Tabbed Tree Node Handler
        this.eNodeTabbedTreeNodeHandler = new ENodeTabbedTreeNodeHandler<IEC103IED>(
            new JTabbedPane(),
            this.getENodeModule().getTreeNode()
        );

        // Configure eNodeModule
        ENodeInformationADHApplication eNodeInformationADHApplication = this.eNodeModule.getENodeInformationADHApplication();
        if (this.isClient()) {
            eNodeInformationADHApplication.setCommandPort(ModulePortEnum.MODULE_PORT_COMMAND_103_C.toBinary());
            this.eNodeModule.getENodeModuleInformation().moduleBitOffset = ModuleBitEnum.BIT_103_MASTER;
        } else {
            eNodeInformationADHApplication.setCommandPort(ModulePortEnum.MODULE_PORT_COMMAND_103_S.toBinary());
            this.eNodeModule.getENodeModuleInformation().moduleBitOffset = ModuleBitEnum.BIT_103_SLAVE;
        }

        // Configure add and close actions
        if (this.isClient()) {
            // Only the client role gets add and close actions, so a server keeps whatever IEDs it
            // was given.
            this.eNodeTabbedTreeNodeHandler.setAddAction(
                e -> this.addIed(this.newIedTemplate())
            );
            this.eNodeTabbedTreeNodeHandler.setCloseAction(
                item -> this.removeIED(item.getUserObject())
            );
        }

        // Listen for settings changes.
        this.protocolSettings.addPropertyChangeListener(
            event -> this.protocolSettingsPropertyChanged(event)
        );
    }

    /**
     * Requires initialiseModel first. The settings tab is inserted at index 0, ahead of all IED
     * tabs.
     */
    public void initialiseDisplay() {
        this.panelHandler = new MainModelPanelHandler();

        // Settings
        this.eNodeTabbedTreeNodeHandler.getTabbedPane().insertTab(
            this.bundleIEC103.getString("SETTINGS"),
            null,
            this.protocolSettings.getPanel(),
            null,
            0
        );

        // Next line ensures keyboard focus is initiated on this module.
        this.eNodeTabbedTreeNodeHandler.getTabbedPane().addChangeListener(e -> {
            if (
                this.eNodeTabbedTreeNodeHandler.getTabbedPane().getSelectedComponent()
                    == this.protocolSettings.getPanel()
            ) {
                // Runs only when the settings panel becomes the selected tab, not for IED tabs.
                this.getENodeModule().getTreeNode().triggerFocusRequest();
            }
        });

        // Client Settings, Start on Settings Tab.
        if (this.isClient()) {
            // In the client role, each selection of the module's tree node switches back to the
            // settings tab.
            this.getENodeModule().getTreeNode().addENodeModuleEventListener(evt -> {
                switch (evt.getEventType()) {
                    case TREE_NODE_SELECTED:
                        this.eNodeTabbedTreeNodeHandler.getTabbedPane().setSelectedComponent(this.protocolSettings.getPanel());
                        break;
                }
            });
        }

        // Tree Base
        String base =
            this.getENodeModule().getENodeModuleInformation().getMenuName() +
            this.eNodeModuleClientServerType.getTreeSuffix();
        // The base name is the module's menu name followed by the role's tree suffix.
        this.getENodeModule().getTreeNode().setBaseName(base);

        // Add Template IED
        if (this.eNodeTabbedTreeNodeHandler.getItemList().isEmpty()) {
            // A new model gets one template IED (address 1). After a load with at least one stored
            // IED, none is added.
            this.addIed(this.newIedTemplate());
        }

        this.checkConflictingIEDAddresses();
    }

    public ArrayList<AENodeDataPoint> getDataPoints() {
        // Returns nothing while the module's tree node has children and gathers points only when
        // it is a leaf; getAllDataPoints skips this check.
        if (!this.getENodeModule().getTreeNode().isLeaf()) return new ArrayList<>();

        return this.getAllDataPoints();
    }

    public ArrayList<AENodeDataPoint> getAllDataPoints() {
        ArrayList<AENodeDataPoint> dataPointsList = new ArrayList<>();
        // Every IED appends into the same list, so points come grouped by IED in tab order.
        for (ENodeTabbedTreeNodeItem<IEC103IED> item : this.eNodeTabbedTreeNodeHandler.getItemList()) {
            item.getUserObject().addToDataPointsList(dataPointsList);
        }
        return dataPointsList;
    }

    /**
     * Finds the lowest address from 1 upward that no current item uses. With items at 1 and 2, the
     * loop tries 1 (taken), then 2 (taken), then 3 (free) and returns 3; with no items it returns
     * 1.
     */
    private int getNextSlaveAddress() {
        int slaveAddress = 0;

        final List<ENodeTabbedTreeNodeItem<IEC103IED>> itemList = this.eNodeTabbedTreeNodeHandler.getItemList();
        boolean found = true;

        while (found) {
            slaveAddress++;
            found = false;

            for (ENodeTabbedTreeNodeItem<IEC103IED> item : itemList) {
                if (slaveAddress == item.getUserObject().getSlaveAddress()) {
                    found = true;
                    break;
                }
            }
        } //while found

        return slaveAddress;
    }

    private void iedPropertyChanged(PropertyChangeEvent event) {
        // Property names other than the two below are ignored.
        switch (event.getPropertyName()) {
            case "slaveAddress":
                this.eNodeTabbedTreeNodeHandler.refreshTitles();
                this.eNodeTabbedTreeNodeHandler.refreshTree();

                // A changed address can create or resolve a conflict on other items as well, so
                // all items are rechecked.
                this.checkConflictingIEDAddresses();
                break;

            case "warningHandler":
                this.displayWarnings();
                break;
        }
    }

    /**
     * Both roles refresh titles and the tree when the link address changes. Only the server role
     * reacts to the common address.
     */
    private void protocolSettingsPropertyChanged(PropertyChangeEvent event) {
        if (this.isClient()) {
            switch (event.getPropertyName()) {
                case "linkAddress":
                    this.eNodeTabbedTreeNodeHandler.refreshTitles();
                    this.eNodeTabbedTreeNodeHandler.refreshTree();
                    break;
            }
        } else if (this.isServer()) {
            switch (event.getPropertyName()) {
                case "linkAddress":
                    this.eNodeTabbedTreeNodeHandler.refreshTitles();
                    this.eNodeTabbedTreeNodeHandler.refreshTree();
                    break;

                case "serverCommonAddress":
                    if (this.eNodeTabbedTreeNodeHandler.getItemList().size() > 0) {
                        // Copies the new common address into the first IED's slave address, so the
                        // two stay equal; the event's new value must be an Integer.
                        this.eNodeTabbedTreeNodeHandler.getItemList().get(0).getUserObject().setSlaveAddress(
                            (Integer) event.getNewValue()
                        );
                    }
                    break;
            }
        }
    }

    /**
     * Each item is compared with every other item, so both members of a duplicated pair are
     * flagged. With addresses 1, 1 and 2, the first two items get the conflict warning and the
     * third does not.
     */
    private void checkConflictingIEDAddresses() {
        // Check for address conflicts.
        for (ENodeTabbedTreeNodeItem<IEC103IED> itemA : this.eNodeTabbedTreeNodeHandler.getItemList()) {
            // Cleared first, so an item whose conflict has gone loses its warning.
            this.eNodeTabbedTreeNodeHandler.removeWarning(itemA, this, IEC103WarningType.IED_ADDRESS_CONFLICT);

            for (ENodeTabbedTreeNodeItem<IEC103IED> itemB : this.eNodeTabbedTreeNodeHandler.getItemList()) {
                if (
                    (itemA != itemB)
                        &&
                    (itemA.getUserObject().getSlaveAddress() == itemB.getUserObject().getSlaveAddress())
                ) {
                    // One match is enough, so the inner loop stops.
                    this.eNodeTabbedTreeNodeHandler.putWarning(itemA, this, IEC103WarningType.IED_ADDRESS_CONFLICT);
                    break;
                }
            }

            this.eNodeTabbedTreeNodeHandler.repaintWarning(itemA);
        } //foreach(IED)

        // Recomputed after the loop, once every item's warning is up to date.
        this.eNodeTabbedTreeNodeHandler.refreshParentTreeNodeWarnings(true);
    }

    /**
     * For each IED, the warnings owned by its table warning handler are replaced with one warning
     * for each type that handler currently holds. The module's messages keyed by this model are
     * then rebuilt from the handler's combined messages.
     */
    private void displayWarnings() {
        // Clear previous messages
        for (ENodeTabbedTreeNodeItem<IEC103IED> item : this.eNodeTabbedTreeNodeHandler.getItemList()) {
            IEC103TableWarningHandler tableWarningHandler = item.getUserObject().getTableWarningHandler();
            this.eNodeTabbedTreeNodeHandler.removeWarning(item, tableWarningHandler);

            for (IEC103WarningType warningType :tableWarningHandler.getTableWarningsByType().keySet()) {
                this.eNodeTabbedTreeNodeHandler.putWarning(item, tableWarningHandler, warningType);
            }

            this.eNodeTabbedTreeNodeHandler.repaintWarning(item);
        }

        // Removed before re-adding, so repeated calls do not pile up copies of the same messages.
        this.getENodeModule().getTreeNode().getENodeUserMessageHandler().removeMessage(this);

        // Generate Messages
        ENodeUserMessageHandler combinedUserMessages = this.eNodeTabbedTreeNodeHandler.generateCombinedUserMessages();
        for (IENodeUserMessage userMessage :combinedUserMessages.getAllUserMessages()) {
            this.getENodeModule().getTreeNode().getENodeUserMessageHandler().putMessage(this, userMessage);
        }

        this.eNodeTabbedTreeNodeHandler.refreshTitles();
        this.eNodeTabbedTreeNodeHandler.refreshParentTreeNodeWarnings(true);
    }

    /*
     * Get Methods
     */

    public ENodeModuleIEC103 getENodeModule() {
        return this.eNodeModule;
    }

    /**
     * Depends on panelHandler, which exists only after initialiseDisplay.
     */
    public JPanel getPanel() {
        return this.panelHandler.getPanel();
    }

    public IEC103Settings getProtocolSettings() {
        return this.protocolSettings;
    }

    public ArrayList<IEC103IED> getIEDs() {
        return this.eNodeTabbedTreeNodeHandler.getUserObjects();
    }

    /**
     * Writes a single IEDs data to a given outputStream.
     */
    public void writeClientPartial(final IEC103IED ied, LowestByteFirstOutputStream out, String filenameORT_noExtension) throws IOException {
        // The settings must be client settings, or the cast throws a ClassCastException. The field
        // order here is the record layout, and the ied argument supplies only the slave address.
        final IEC103ClientSettings settings = (IEC103ClientSettings) this.protocolSettings;

        //Version
        out.writeU16( 1 );                                                                  //V1

        //Name
        out.writeString( this.getENodeModule().getTreeNode().getText(), 32);                       //unique_rtu_tag

        //Address
        out.writeU8( settings.getLinkAddress() );                                           //link_address
        out.writeU8( ied.getSlaveAddress() );                                               //rtu_address

        //Settings
        out.writeU8( settings.getStationInitialisationType().getConfigurationFileValue() ); //station_init_type
        // The poll interval class and the general interrogation interval follow the station init
        // type, each written as U16.
        out.writeU16( settings.getPollIntervalClass() );
        out.writeU16( settings.getGeneralInterrogationInterval() );
        out.writeU16( settings.getTimeSyncIntervalsSeconds() );                             //sync_time_interval
        out.writeU16( settings.getCommandTimeout() );                                       //command_timeout
        out.writeU16( settings.getLinkLayerTimeout() );                                     //link_layer_timeout

        // Write Serial Settings
        this.getENodeModule().writeSerialSettings( out );

        //Write ORT file
        out.writeString( filenameORT_noExtension, 32 );
    }

    /**
     * Writes a single IEDs data to a given outputStream.
     */
    public void writeServerPartial(final IEC103IED ied, LowestByteFirstOutputStream out, String filenameORT_noExtension) throws IOException {

        // Same header as the client record (version 1, 32-wide name, link and slave address),
        // followed by server-only buffer fields. The settings must be server settings, or the cast
        // throws a ClassCastException.
        final IEC103ServerSettings settings = (IEC103ServerSettings) this.protocolSettings;

        //Version
        out.writeU16( 1 );                                                                  //V1

        //Name
        out.writeString( this.getENodeModule().getTreeNode().getText(), 32);                       //unique_rtu_tag

        //Address
        out.writeU8( settings.getLinkAddress() );                                           //link_address
        out.writeU8( ied.getSlaveAddress() );                                               //rtu_address

        //Settings
        out.writeU16( settings.getBufferClass1().getBufferSize()        );                  //slave_buffer_size
        // The second size and the second threshold belong to buffer class 2, and each follows the
        // matching class 1 field.
        out.writeU16( settings.getBufferClass2().getBufferSize()        );                  //slave_buffer_size
        out.writeU8( settings.getBufferClass1().getOverflowPercentage() );                  //slave_overwrite_threshold
        out.writeU8( settings.getBufferClass2().getOverflowPercentage() );                  //slave_overwrite_threshold
        out.writeU16( settings.getLinkLayerTimeout()                    );                  //link_timeout

        // Write Serial Settings
        this.getENodeModule().writeSerialSettings( out );

        //Write ORT file
        out.writeString( filenameORT_noExtension, 32 );
    }

    /*
     * XML Methods
     */

    public Element saveToXMLElement(Document document, Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {
        // Write ENodeModuleClientServerType
        element.setAttribute("eNodeModuleClientServerType", eNodeModuleClientServerType.name());

        // Write Protocol Settings
        element.appendChild(
            this.protocolSettings.saveToXMLElement(
                document,
                document.createElement("dnp3Settings")
            )
        );

        // Write eIEDs
        for (ENodeTabbedTreeNodeItem<IEC103IED> item : this.eNodeTabbedTreeNodeHandler.getItemList()) {
            // Write eIED
            element.appendChild(
                item.getUserObject().saveToXMLElement(
                    document,
                    document.createElement("IED"),
                    eNodeModuleConfigurer
                )
            );
        } //foreach(item)

        // The caller's element comes back with the role attribute, one settings child and one IED
        // child per item in tab order; loadFromXMLElement reads these back by the same tag names.
        return element;
    }

    /**
     * An unknown role name makes valueOf throw an IllegalArgumentException before anything is
     * rebuilt.
     */
    public void loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {
        // Load and Initialise Model
        this.eNodeModuleClientServerType = ENodeModuleClientServerType.valueOf(
            element.getAttribute("eNodeModuleClientServerType")
        );
        // Creates new settings and a new handler for the loaded role before anything is read into
        // them.
        this.initialiseModel(this.eNodeModuleClientServerType);

        // Read Protocol Settings
        this.protocolSettings.loadFromXMLElement(
            XMLHelper.getChildElementByTagName(element, "dnp3Settings")
        );

        // Clear IEDs
        for (int index = this.eNodeTabbedTreeNodeHandler.getItemList().size() - 1; index >= 0; index--) {
            // Removes from the last index down, so each removal leaves the indices still to be
            // visited in place.
            this.eNodeTabbedTreeNodeHandler.removeItem(
                this.eNodeTabbedTreeNodeHandler.getItemList().get(index)
            );
        } //for(tabs)

        // Load IEDs
        for (Element eIED : XMLHelper.getElementChildrenWithTagName(element, "IED")) {
            // Each template address is chosen against the IEDs already loaded in this loop, and
            // the IED's own load then applies the stored values.
            IEC103IED newIED = this.newIedTemplate();

            newIED.loadFromXMLElement(eIED, eNodeModuleConfigurer);

            this.addIed(newIED);
        }

        // Adds the settings tab and builds the panel, adding a template IED only if the XML held
        // none.
        this.initialiseDisplay();
    }

    /*
     * Inner classes
     */

    private class MainModelPanelHandler {

        private final JPanel panel;

        public MainModelPanelHandler() {
            this.panel = new JPanel();
            this.panel.setLayout(new BorderLayout());
            // Reads the handler through the outer instance, so the model must be initialised
            // before this panel is built.
            this.panel.add(IEC103MainModel.this.eNodeTabbedTreeNodeHandler.getTabbedPane(), BorderLayout.CENTER);
        }

        public JPanel getPanel() {
            return this.panel;
        }
    } //MainModelPanelHandler


    /**
     * Appends one row of eleven strings per table row of every IED: point id, nearest
     * communication-port ancestor name, module base name, tag, function type, type ID, information
     * number, data object, data class, IED text and cyclic transmission time.
     */
    public void getAllPoints(ArrayList<ArrayList<String>> points){
        ArrayList<ENodeTabbedTreeNodeItem<IEC103IED>> itemList = this.eNodeTabbedTreeNodeHandler.getItemList();
        for (ENodeTabbedTreeNodeItem<IEC103IED> item : itemList) {
            ArrayList<IEC103TableRowInformation> rowArray = item.getUserObject().getAllTableRows();
            for (IEC103TableRowInformation rowData : rowArray) {
                ArrayList<String> row = new ArrayList<>();
                String iedInformation;
                boolean isCyclicTransmissionTimeValid = false;
                String pointID;
                // A row's point is either a real point or a reference, and the id is read from
                // whichever it is.
                if(rowData.getAssociatedPoint().isRealPoint()){
                    pointID = rowData.getAssociatedPoint().asRealPoint().getPointIdentifier();
                }else{
                    pointID = rowData.getAssociatedPoint().asReference().getPointIdentifier();
                }
                row.add(0,pointID );
                ENodeTreeNode tempTreeNode = this.eNodeModule.getTreeNode();
                // Walks up the parents until it reaches a communication-port node.
                while(tempTreeNode != null && tempTreeNode.getENodeTreeNodeType() != ENodeTreeNodeType.TREENODE_COMMUNICATION_PORT){
                    tempTreeNode = tempTreeNode.getParent();
                }
                row.add(1,tempTreeNode.getBaseName() );
                row.add(2, this.eNodeModule.getTreeNode().getBaseName());
                row.add(3, rowData.getTag() );
                //Function Type
                row.add(4,String.valueOf(rowData.getFunctionType() != null ? rowData.getFunctionType() : rowData.getUFunctionType()) );
                if(rowData.getTypeID() != null){
                    row.add(5, rowData.getTypeID().toString());
                }else{
                    row.add(5, "");
                }
                if(rowData.isRequired(IEC103TableColumnEnum.CYCLIC_TRANSMISSION_TIME)){
                    isCyclicTransmissionTimeValid = true;
                }
                row.add(6, String.valueOf(rowData.getInformationNumber() != null ? rowData.getInformationNumber() : rowData.getUInformationNumber()));
                if(rowData.getDataObject() != null){
                    row.add(7,rowData.getDataObject().toString());
                }else{
                    row.add(7,"");
                }
                if(rowData.getDataClass() != null){
                    row.add(8,rowData.getDataClass().toString());
                }else{
                    row.add(8,"");
                }
                if(this.eNodeModuleClientServerType == ENodeModuleClientServerType.CLIENT){
                    // for iec 103 Master.
                    iedInformation = this.eNodeModule.getTreeNode().getChildAt(itemList.indexOf(item)).toString();
                    // Takes the child tree node at this item's index, splits its text on "/",
                    // keeps the fifth segment and removes every '>'. For example, "a/b/c/d/7>"
                    // gives "7". The text needs at least five segments.
                    row.add(9, iedInformation.split("/")[4].replace(">", ""));
                }else{
                    // for iec 103 Slave.
                    row.add(9,"");
                }
                // A cyclic time appears only for server data rows that require that column. Server
                // command rows and all client rows get "NO_SUPPORT".
                if(!isClient()){
                    // for iec 103 Slave.
                    if (rowData.isData()){
                        // interrogate data
                        if(isCyclicTransmissionTimeValid){
                            row.add(10,rowData.getCyclicTransmissionTime().toString() );
                        }else{
                            row.add(10,"");
                        }
                    }else{
                        //command data
                        row.add(10,"NO_SUPPORT");
                    }
                }else{
                    //for iec 103 Master,Cyclic Transmission is not support.
                    row.add(10,"NO_SUPPORT");
                }

                points.add(row);
            }
        }
    }

    /**
     * Restricts the parent serial port to 7 or 8 data bits and selects 8.
     */
    public void refreshDataBits(){
        IENodeCommunicationPort portParent = this.eNodeModule.getTreeNode().getParent().getENodeCommunicationPort();

        // Only serial ports are changed; any other port type is left as it is.
        if(portParent instanceof ENodeSerial){
            ArrayList<Integer> availableDataBits = new ArrayList<>(
                Arrays.asList(
                    7, 8
                )
            );

            ((ENodeSerial) portParent).setAvailableDataBits(availableDataBits);

            ((ENodeSerial) portParent).setDataBits(8);
        }

    }


    public void generateCfgINI(IENodeDesignerPlatformInformation edpSettings, File binDirectory, ENodeModuleIEC103 iec103Module) throws IOException{
        ENodeDeviceSettings eNodeDeviceSettings = edpSettings.getENodeDeviceSettings(iec103Module);

        // Appends rather than replaces the file because the stream opens in append mode, so each
        // call adds another section.
        String filename = "IEC103.INI";

        File configurationDirectory = ENode.getLocalDeviceConfigurationDirectory(iec103Module, eNodeDeviceSettings);

        File outDirectory = new File(configurationDirectory,"CFG");
        outDirectory.mkdirs();

        File outfile =  new File(outDirectory, filename);

        FileOutputStream out = new FileOutputStream(outfile, true);


        try {
            writeLineN(out, "[iec103_server]");

            // The settings must be server settings; a ClassCastException here is not caught by the
            // handler below, but the finally block still closes the file.
            final IEC103ServerSettings settings = (IEC103ServerSettings) this.protocolSettings;

            writeLineN(out, "Command_Timeout=" + settings.getCommandTimeout());

        }
        catch(IOException e) {
            // An IOException during writing is printed and passed on, and the stream is still
            // closed.
            e.printStackTrace();
            throw e;
        }
        finally {

            out.close();
        }

    }

    /**
     * Encodes the line with the platform default charset and ends it with a single '\n' on every
     * OS.
     */
    private void writeLineN( OutputStream out, String line ) throws IOException {
        out.write( line.getBytes() );
        out.write( '\n' );
    }
}
