package enode.iec103;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.events.ENodeModuleDataPointAddEvent;
import enode.common.events.ENodeModuleDataPointAddMappingEvent;
import enode.common.events.ENodeModuleDataPointRemoveEvent;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.common.generic.XMLHelper;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.tabtree.IENodeTabbedTreeNodeUserObject;
import enode.iec103.gui.IEC103AddDataPointsWindow;
import enode.iec103.gui.IEC103IEDPanel;
import enode.iec103.gui.IEC103ModifyDataPointsWindow;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.settings.IEC103ServerSettings;
import enode.iec103.settings.IEC103Settings;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableManager;
import enode.iec103.table.IEC103TableRowInformation;
import enode.iec103.warnings.IEC103TableCell;
import enode.iec103.warnings.IEC103TableCellSet;
import enode.iec103.warnings.IEC103TableWarning;
import enode.iec103.warnings.IEC103TableWarningHandler;
import enode.iec103.warnings.IEC103WarningType;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * This class represents a Slave Remote Terminal Unit (<b>RTU</b>). A RTU is a
 * micro-processor controlled electronic device that interfaces objects in the
 * physical world to a network of one or more other devices.
 * RTU devices are field devices used for acquiring status information and using this information
 * with programmable logic to perform control, interrupt actions, and communicating all acquired
 * data to instruction based Master (SCADA).
 *
 */
public class IEC103IED implements IENodeTabbedTreeNodeUserObject {

    private final ResourceBundle bundleIEC103 = ABundleLocator.getResourceBundle();
    private final IEC103MainModel mainModel;
    private SetCanIEDPanelHandler panelHandler;
    private final IEC103TableManager tableManagerData;
    private final IEC103TableManager tableManagerCommands;

    private int slaveAddress;
    public static final String PROP_SLAVEADDRESS = "slaveAddress";
    public static final String PROP_WARNINGSCHANGED = "warningHandler";

    private final IEC103TableWarningHandler tableWarningHandler;

    private final PropertyChangeListener rowPropertyChangeListener;

    /**
     * <p>
     * Creates a new instance of the IEC103IED class taking in a
     * IEC103MainModel as a parameter.
     * </p>
     *
     * @param mainModel the IEC103MainModel.
     */
    public IEC103IED(IEC103MainModel mainModel) {
        // The warning handler must exist before any row listener can fire, because the listener
        // below calls refreshTableWarnings.
        this.tableWarningHandler = new IEC103TableWarningHandler();
        this.mainModel = mainModel;
        // The first flag selects the data table (true) or the commands table (false);
        // getTableForAttributes relies on isData to tell them apart.
        this.tableManagerData = new IEC103TableManager(new IEC103TableAttributes(true, mainModel.isClient()));
        this.tableManagerCommands = new IEC103TableManager(new IEC103TableAttributes(false, mainModel.isClient()));
        // In client mode both tables accept rows whose contents are not yet valid; incomplete
        // cells are reported as warnings instead.
        if (this.mainModel.isClient()) {
            this.tableManagerData.setEnforceValidContents(false);
            this.tableManagerCommands.setEnforceValidContents(false);
        }

        // One shared listener instance is attached to every row, so removeRowInformationListeners
        // can detach it by identity.
        this.rowPropertyChangeListener = (PropertyChangeEvent evt) -> {
            switch (evt.getPropertyName()) {
                // Only a change to the data object or function type triggers address revalidation;
                // every property change refreshes the warnings.
                case "dataObject":
                case "functionType":
                    revalidateObjectAddresses();
                    break;
            }
            refreshTableWarnings();
        };
    }

    /**
     * <p>
     * Returns the table warnings.
     * </p>
     *
     * @return the IEC103TableWarningHandler
     */
    public IEC103TableWarningHandler getTableWarningHandler() {
        return tableWarningHandler;
    }

    /**
     * <p>
     * Initialise the gui for the IEC103IED.
     * </p>
     */
    public void initialiseDisplay() {
        this.panelHandler = new SetCanIEDPanelHandler();
    }

    /**
     * <p>
     * Adds a single data point to a specified table (<b>tableManager</b>) and
     * ensures it is successfully added, by attempting to add a new row of that
     * data point to the table.
     * </p>
     *
     * @param tableManager the table to add the data point to.
     */
    private void addSingleDataPoint(IEC103TableManager tableManager) {

        // Server tables never take single added rows; the +1 button is also hidden and disabled
        // for them in bindButtons.
        if (tableManager.getTableAttributes().isServer()) {
            return;
        }
        IEC103TableRowInformation newRow = null;
        ArrayList<IEC103TableRowInformation> selectedRows = tableManager.getSelectedRows();
        if (selectedRows.size() > 0) {
            // The first selected row serves as a template for the copy. With nothing selected, a
            // default row for this table is used.
            newRow = new IEC103TableRowInformation(selectedRows.get(0));
        } else {
            newRow = IEC103.newDefaultRow(tableManager.getTableAttributes());
        }

        // Addresses are shifted against the rows already in the table before the request, so the
        // new row does not start on an occupied address.
        IEC103.incrementAddresses(newRow, tableManager.getTableRowsEditable());
        ENodeModuleDataPointAddEvent event = requestAddDataPoints(tableManager, new ArrayList<>(Arrays.asList(newRow)));

        // The model index is converted to a view index because the table may be sorted, so the two
        // orders can differ.
        if (event.wasAccepted()) {
            int newRowNumber = tableManager.getTable().convertRowIndexToView(tableManager.getTableRowsEditable().indexOf(newRow));
            tableManager.getTable().scrollRectToVisible(tableManager.getTable().getCellRect(newRowNumber, 0, false));
            // The new row is appended to the existing selection rather than replacing it.
            selectedRows.add(newRow);
            tableManager.setSelectedRows(selectedRows);
        }
    }

    /**
     * <p>
     * Returns all the table rows in an ArrayList.
     * </p>
     *
     * @return the ArrayList of Table Rows.
     */
    public ArrayList<IEC103TableRowInformation> getAllTableRows() {

        // Data rows come first, then command rows. generateORTItemList builds its items in this
        // order unless it sorts them.
        ArrayList<IEC103TableRowInformation> rowList = new ArrayList<>();
        rowList.addAll(this.tableManagerData.getTableRowsEditable());
        rowList.addAll(this.tableManagerCommands.getTableRowsEditable());
        return rowList;
    }

    /**
     * <p>
     * Refreshes all the table warnings by removing the current ones and adding
     * all new warnings to the table warning handler.
     * </p>
     */
    public void refreshTableWarnings() {


        // remove all current warnings
        tableWarningHandler.removeAll(IEC103WarningType.INCOMPLETE);
        tableWarningHandler.removeAll(IEC103WarningType.OBJECT_ADDRESS_CONFLICT);


        // add incomplete and address warnings for every row
        IEC103TableManager[] tableManagers = {
                this.tableManagerData,
                this.tableManagerCommands
        };
        for (IEC103TableManager tableManager : tableManagers) {
            for (IEC103TableRowInformation rowBase : tableManager.getTableRowsEditable()) {
                addWarningsIncomplete(tableWarningHandler, rowBase);
                // Address conflicts are checked only against rows of the same table, so a data row
                // and a command row are never compared.
                IEC103TableWarning addressWarning = IEC103.calculateAddressWarning(rowBase, tableManager.getTableRowsEditable());
                if (addressWarning != null) {
                    tableWarningHandler.add(addressWarning);
                }
            }
        }

        // forward to table managers
        for (IEC103TableManager tableManager : tableManagers) {
            // The handler is handed to the managers only after every warning has been added, so
            // the tables never see a half-built set.
            tableManager.setWarningHandler(tableWarningHandler);
        }

        // do this at the end of everything
        fireWarningsChanged();
    }

    /**
     * <p>
     * Adds an incomplete warning to the warning handler for every column of
     * the row that is not complete.
     * </p>
     *
     * @param warningHandler added warnings to this warning handler
     * @param rowBase add warning to this row if necessary
     * @return true if warnings were added, false if not.
     */
    private boolean addWarningsIncomplete(IEC103TableWarningHandler warningHandler, IEC103TableRowInformation rowBase) {
        boolean warningsAdded = false;
        for (IEC103TableColumnEnum enumColumn : IEC103TableColumnEnum.values) {
            if (!rowBase.isComplete(enumColumn)) {
                warningHandler.add(new IEC103TableWarning(IEC103WarningType.INCOMPLETE, new IEC103TableCellSet(new IEC103TableCell(rowBase, enumColumn))));
                warningsAdded = true;
            }
        }
        return warningsAdded;
    }

    /**
     * <p>
     * Returns the Table Manager for a specified Table Attribute (data or
     * commands).
     * </p>
     *
     * @param tableAttributes the specified table attributes.
     * @return the IEC103TableManager for the Tables Attributes.
     */
    private IEC103TableManager getTableForAttributes(IEC103TableAttributes tableAttributes) {

        return tableAttributes.isData() ? tableManagerData : tableManagerCommands;
    }

    /**
     * <p>
     * Notifies property change listeners that the warnings have changed.
     * </p>
     */
    protected void fireWarningsChanged() {
        // With old and new both null, PropertyChangeSupport never sees them as equal, so this
        // event is delivered on every call.
        this.propertyChangeSupport.firePropertyChange(PROP_WARNINGSCHANGED, null, null);
    }

    /**
     * <p>
     * Revalidates object addresses; currently does nothing.
     * </p>
     */
    private void revalidateObjectAddresses() {
    }

    /**
     * <p>
     * Sorts all data points in the data table and command table.
     * </p>
     */
    private void sortDataPoints() {

        // Sorting with a null comparator uses the rows' natural ordering. Both tables are then
        // refreshed so their views match the reordered lists.
        tableManagerData.getTableRowsEditable().sort(null);
        tableManagerCommands.getTableRowsEditable().sort(null);
        tableManagerData.refreshTableRows();
        tableManagerCommands.refreshTableRows();
    }

    /**
     * <p>
     * Request to add references.
     * </p>
     *
     * @param tableManager the IEC103TableManager to add the references to.
     * @return the event for adding map references.
     */
    private ENodeModuleDataPointAddMappingEvent requestAddReferences(IEC103TableManager tableManager) {

        // The list starts empty; the module fills it with the new reference rows when it accepts
        // the request.
        ArrayList<IEC103TableRowInformation> newRows = new ArrayList<>();
        ENodeModuleDataPointAddMappingEvent event = this.mainModel.getENodeModule().requestAddNewReferences(newRows);

        if (event.wasAccepted()) {
            for (IEC103TableRowInformation newReference : newRows) {
                // Each reference goes to the table matching its own attributes, not to the
                // tableManager passed in, so both tables are refreshed.
                getTableForAttributes(newReference.getTableAttributes()).getTableRowsEditable().add(newReference);
            }
            tableManagerData.refreshTableRows();
            tableManagerCommands.refreshTableRows();
            // Listeners are attached only to rows that were actually accepted.
            addRowInformationListeners(newRows);

            // changes made! revalidate.
            revalidateObjectAddresses();
            refreshTableWarnings();
        }
        return event;
    }

    /**
     * <p>
     * Request to add a data point from the Enode Panel.
     * </p>
     *
     * @param tableManager the IEC103TableManager for adding the data point to
     * the IED table.
     * @param newRows an ArrayList of the table rows.
     * @return an ENodeModuleDataPointAddEvent for adding the data point from
     * the Enode Panel (or error message/notification).
     */
    private ENodeModuleDataPointAddEvent requestAddDataPoints(IEC103TableManager tableManager, ArrayList<? extends IEC103TableRowInformation> newRows) {

        // Nothing is added locally unless the module accepts; the returned event lets callers
        // check that.
        ENodeModuleDataPointAddEvent event = this.mainModel.getENodeModule().requestAddDataPoints(newRows);

        if (event.wasAccepted()) {
            ArrayList<IEC103TableRowInformation> allRows = tableManager.getTableRowsEditable();
            allRows.addAll(newRows);
            tableManager.setTableRows(allRows);
            // Rows gain the change listener only once they belong to the table.
            addRowInformationListeners(newRows);

            // changes made! revalidate.
            revalidateObjectAddresses();
            refreshTableWarnings();
        }
        return event;
    }

    /**
     * <p>
     * Request to remove a data point (point to be removed) from the Enode
     * Panel.
     * </p>
     *
     * @param tableManager the IEC103TableManager for removing the data point
     * from the IED table.
     * @param rowsToRemove an ArrayList of the table rows to be removed
     * @return an ENodeModuleDataPointRemoveEvent for removing the data point
     * (or error message/notification).
     */
    private ENodeModuleDataPointRemoveEvent requestRemoveDataPoints(IEC103TableManager tableManager, ArrayList<? extends IEC103TableRowInformation> rowsToRemove) {

        // The module is asked first, so a refused removal leaves the rows and their listeners
        // untouched.
        ENodeModuleDataPointRemoveEvent event = this.mainModel.getENodeModule().requestRemoveDataPoints(rowsToRemove, true);

        if (event.wasAccepted()) {
            // Listeners are detached before the rows leave the list, so removed rows stop
            // triggering warning refreshes for this IED.
            removeRowInformationListeners(rowsToRemove);
            tableManager.getTableRowsEditable().removeAll(rowsToRemove);
            tableManager.refreshTableRows();

            // changes made! revalidate.
            revalidateObjectAddresses();
            refreshTableWarnings();
        }
        return event;
    }

    /**
     * <p>
     * Adds a property change listener to all of the table rows.
     * </p>
     *
     * @param rowCollection the table rows.
     */
    private void addRowInformationListeners(Collection<? extends IEC103TableRowInformation> rowCollection) {
        for (IEC103TableRowInformation rowInfo : rowCollection) {
            rowInfo.addPropertyChangeListener(this.rowPropertyChangeListener);
        }
    }

    /**
     * <p>
     * Removes a property change listener to all of the table rows.
     * </p>
     *
     * @param rowCollection the table rows.
     */
    private void removeRowInformationListeners(Collection<? extends IEC103TableRowInformation> rowCollection) {
        for (IEC103TableRowInformation rowInfo : rowCollection) {
            rowInfo.removePropertyChangeListener(this.rowPropertyChangeListener);
        }
    }

    @Override
    public IEC103IEDPanel getPanel() {
        return this.panelHandler.getPanel();
    }

    @Override
    public String getTabTitle() {
        String startName = this.mainModel.isClient() ? bundleIEC103.getString("TabTitleClient") : bundleIEC103.getString("TabTitleServer");
        // The title takes the form "<client or server title> [<address>]", for example "<title>
        // [5]" for address 5.
        return String.format(
                "%s [%d]",
                startName,
                getSlaveAddress());
    }

    @Override
    public String getTreeTitle() {
        return getTabTitle();
    }

    /**
     * The points are appended to the caller's list, and that same list is returned.
     */
    ArrayList<AENodeDataPoint> addToDataPointsList(ArrayList<AENodeDataPoint> dataPoints) {

        IEC103TableManager[] tableManagers = {
                this.tableManagerData,
                this.tableManagerCommands
        };

        for (IEC103TableManager tableManager : tableManagers) {
            for (IEC103TableRowInformation rowInformation : tableManager.getTableRowsEditable()) {
                dataPoints.add(rowInformation.getAssociatedPoint());
            }
        }
        return dataPoints;
    }

    /**
     * <p>
     * Returns the common slave address.
     * </p>
     *
     * @return the common address of the slave.
     */
    public int getSlaveAddress() {
        return this.slaveAddress;
    }

    /**
     * <p>
     * Sets the common slave address.
     * </p>
     *
     * @param slaveAddress the common slave address.
     */
    public void setSlaveAddress(int slaveAddress) {

        int oldSlaveAddress = this.slaveAddress;
        this.slaveAddress = slaveAddress;
        // This fires before the spinner is updated. The spinner's change listener calls back into
        // this method with the same value. PropertyChangeSupport ignores equal old and new
        // Integers, and the spinner emits no event when its value does not change, so the loop
        // stops.
        this.propertyChangeSupport.firePropertyChange(PROP_SLAVEADDRESS, oldSlaveAddress, slaveAddress);

        // panelHandler stays null until initialiseDisplay runs, for example while loading before
        // any GUI exists.
        if (this.panelHandler != null) //*double check* initialiseDisplay actually happened before doing this
        {
            this.panelHandler.setSlaveAddress(slaveAddress);
        }
    }

    /**
     * <p>
     * Creates ArrayList of table rows and adds ORT item to the list while
     * ensuring missing measurand objects are added for servers.
     * </p>
     *
     * @return list of ORT Items
     */
    public ArrayList<IEC103ORTItem> generateORTItemList() {

        // getAllTableRows builds a fresh list, so the generated measurand rows added below never
        // enter the tables themselves.
        ArrayList<IEC103TableRowInformation> allTableRows = getAllTableRows(); //get all the table rows
        revalidateObjectAddresses();

        // Gaps in measurand data object indices are filled only in server mode.
        if (this.mainModel.isServer()) {
            ArrayList<IEC103TableRowInformation> missingMeasurandObjects = calculateMissingMeasurandObjects(allTableRows); //list for measurand items in a mapped table
            allTableRows.addAll(missingMeasurandObjects);
            // Sorting after the generated rows are added places them among the real rows by
            // natural ordering.
            allTableRows.sort(null); //sort all table rows
        }

        // generate ort
        ArrayList<IEC103ORTItem> itemList = new ArrayList<>();
        for (IEC103TableRowInformation rowInfo : allTableRows) {
            itemList.add(new IEC103ORTItem(this, rowInfo)); //add ORT item to the list
        }

        return itemList;
    }

    /**
     * <p>
     * Calculates missing measurand objects. Measurands 1 and 2 are the
     * corresponding measurand objects in which will be added. Measurand object
     * information consists of a function type and information number.
     * </p>
     *
     * @param rowInformationList the list of rows in which measurand objects
     * will be looked for.
     * @return the newly created rows for the missing measurand objects.
     */
    private ArrayList<IEC103TableRowInformation> calculateMissingMeasurandObjects(ArrayList<IEC103TableRowInformation> rowInformationList) {

        // This early return also protects the get(0) call below.
        if (rowInformationList.isEmpty()) {
            return new ArrayList<>();
        }

        /*
         * Row information object consists of the following:
         * FUNCTION TYPE -> INFORMATION NUMBER -> DATA OBJECT INDEX -> IEC103TableRowInformation
         */
        ArrayList<IEC103TableRowInformation> allRowsList = new ArrayList<>(rowInformationList); //make a copy of the table

        // The attributes of the first row are used to look up available data objects for every
        // group, even when the list mixes data and command rows.
        IEC103TableAttributes tableAttributes = rowInformationList.get(0).getTableAttributes();
        // A TreeMap keyed by data object index makes firstEntry the lowest index and lastKey the
        // highest, which the gap filling below depends on.
        Map<IEC103FunctionType, Map<IEC103InformationNumber, TreeMap<Integer, IEC103TableRowInformation>>> mapDataObjectOrder = new HashMap<>(); //map measurand objects into a hashmap

        /*
         * Groups the measurand rows by function type, information number and data object index.
         */
        for (int i = 0; i < allRowsList.size(); i++) {

            IEC103TableRowInformation row = allRowsList.get(i);

            // only measurand rows are considered
            if (row.getTypeID() == IEC103TypeID.MEASURANDS_I || row.getTypeID() == IEC103TypeID.MEASURANDS_II) {
                IEC103InformationNumber informationNumber = row.getInformationNumber();
                int dataObjectIndex = row.getDataObjectIndex();

                // maybe nothing has data objects with this function type yet... add that function type
                mapDataObjectOrder.putIfAbsent(row.getFunctionType(), new TreeMap<>());

                // make sure we have a map to write into
                mapDataObjectOrder.get(row.getFunctionType()).putIfAbsent(informationNumber, new TreeMap<>());

                // put this row in, replacing what is there
                mapDataObjectOrder.get(row.getFunctionType()).get(informationNumber).put(dataObjectIndex, row);

            }
        }

        ArrayList<IEC103TableRowInformation> newRowsList = new ArrayList<>();

        // go through map of function types
        for (Map<IEC103InformationNumber, TreeMap<Integer, IEC103TableRowInformation>> mapValue : mapDataObjectOrder.values()) {

            // go through map of information numbers
            for (Map.Entry<IEC103InformationNumber, TreeMap<Integer, IEC103TableRowInformation>> entry : mapValue.entrySet()) {

                // get available data objects for this information number
                List<IEC103DataObject> availableDataObjects = entry.getKey().getAvailableIEC103DataObjects(tableAttributes);

                // copy the first row for values that are generic
                IEC103TableRowInformation rowToCopy = entry.getValue().firstEntry().getValue();

                // get map
                TreeMap<Integer, IEC103TableRowInformation> mapDataObjectIndexToRow = entry.getValue();

                // get last index
                int lastIndex = mapDataObjectIndexToRow.lastKey();

                // go through each data index
                for (int dataPointIndex = 0; dataPointIndex < lastIndex; dataPointIndex++) {

                    // if there is no row for this point...
                    if (!mapDataObjectIndexToRow.containsKey(dataPointIndex)) {

                        // make a new row. important be sure to overwrite some of the new items that don't match rowtocopy
                        IEC103TableRowInformation newRow = new IEC103TableRowInformation(rowToCopy);

                        // preserve tag for mapping
                        newRow.setTag(rowToCopy.getTag());

                        // set the data object
                        newRow.setDataObject(availableDataObjects.get(0), null);

                        // correct the addresses
                        IEC103.incrementAddresses(newRow, allRowsList);

                        // add it to our list
                        newRowsList.add(newRow);

                        // also add it to allrows! future rows could be adjusted depending.
                        allRowsList.add(newRow);
                    }
                }
            }
        }
        return newRowsList;
    }

    /**
     * <p>
     * Supports reporting bound property changes.
     * </p>
     */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public Element saveToXMLElement(Document document, Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {

        // The slave address is stored as the decimal text of the int.
        element.setAttribute("nodeID", "" + this.slaveAddress);

        element.appendChild(
                saveRows(
                        document,
                        document.createElement("Data"),
                        this.tableManagerData.getTableRowsEditable(),
                        eNodeModuleConfigurer
                )
        );

        element.appendChild(
                saveRows(
                        document,
                        document.createElement("Commands"),
                        this.tableManagerCommands.getTableRowsEditable(),
                        eNodeModuleConfigurer
                )
        );

        return element;
    }

    @Override
    public void loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {

        // Integer.valueOf throws NumberFormatException if the attribute is missing or not numeric.
        // The field is assigned directly, so no property event fires and no spinner is updated.
        this.slaveAddress = Integer.valueOf(element.getAttribute("nodeID"));

        // In server mode the common address is also copied into the server protocol settings.
        if (this.mainModel.isServer()) {
            ((IEC103ServerSettings) this.mainModel.getProtocolSettings()).setServerCommonAddress(this.slaveAddress);
        }

        this.tableManagerData.setTableRows(
                loadRows(
                        XMLHelper.getChildElementByTagName(element, "Data"),
                        this.tableManagerData.getTableAttributes(),
                        eNodeModuleConfigurer
                )
        );

        this.tableManagerCommands.setTableRows(
                loadRows(
                        XMLHelper.getChildElementByTagName(element, "Commands"),
                        this.tableManagerCommands.getTableAttributes(),
                        eNodeModuleConfigurer
                )
        );

        // Warnings are rebuilt once, after both tables are loaded, so address checks see all rows.
        refreshTableWarnings();
    }

    private Element saveRows(Document document, Element element, ArrayList<IEC103TableRowInformation> tableRows, IENodeModuleConfigurer eNodeModuleConfigurer) {

        for (IEC103TableRowInformation rowInfo : tableRows) {
            element.appendChild(
                    rowInfo.saveToXMLElement(
                            document,
                            document.createElement("Row"),
                            eNodeModuleConfigurer
                    )
            );
        }

        return element;
    }

    private ArrayList<IEC103TableRowInformation> loadRows(Element element, IEC103TableAttributes tableAttributes, IENodeModuleConfigurer eNodeModuleConfigurer) {

        ArrayList<IEC103TableRowInformation> list = new ArrayList<>();

        // Each row element is parsed into a fresh row that carries this table's attributes.
        for (Element eRow : XMLHelper.getElementChildrenWithTagName(element, "Row")) {
            IEC103TableRowInformation rowInfo = new IEC103TableRowInformation(tableAttributes);
            rowInfo.loadFromXMLElement(eRow, this.mainModel.getENodeModule(), eNodeModuleConfigurer);
            list.add(rowInfo);
        }

        // Loaded rows get the change listener here, because setTableRows does not attach it.
        addRowInformationListeners(list);

        return list;
    }

    /**
     * This class builds the IED panel and wires the table buttons. It exists only after
     * initialiseDisplay.
     */
    private class SetCanIEDPanelHandler {

        private final IEC103IEDPanel iedPanel;
        private final JSpinner jSpinnerSlaveAddress;

        public SetCanIEDPanelHandler() {

            this.iedPanel = new IEC103IEDPanel();
            this.jSpinnerSlaveAddress = new JSpinner();
            // The spinner limits the common address to 0 through 255.
            ENodeHelper.setSpinnerModelValues(this.jSpinnerSlaveAddress, IEC103Settings.MIN_SLAVE_ADDRESS, IEC103Settings.MAX_SLAVE_ADDRESS, 1, true, true);
            this.jSpinnerSlaveAddress.setValue(IEC103IED.this.getSlaveAddress());
            // Editing the spinner goes through setSlaveAddress, so listeners receive
            // PROP_SLAVEADDRESS.
            this.jSpinnerSlaveAddress.addChangeListener((ChangeEvent e) -> {
                IEC103IED.this.setSlaveAddress((int) this.jSpinnerSlaveAddress.getValue());
            });

            IEC103TableContainerPanel setCanTableContainerPanelData = this.iedPanel.getSetCanTableContainerPanelData();
            IEC103TableContainerPanel setCanTableContainerPanelCommands = this.iedPanel.getSetCanTableContainerPanelCommands();
            setCanTableContainerPanelData.setTitle(IEC103IED.this.bundleIEC103.getString("Data"));
            setCanTableContainerPanelCommands.setTitle(IEC103IED.this.bundleIEC103.getString("Commands"));

            setCanTableContainerPanelData.setTable(IEC103IED.this.tableManagerData.getTable());
            setCanTableContainerPanelCommands.setTable(IEC103IED.this.tableManagerCommands.getTable());

            // Each table is bound with the other as its partner, so selecting in one clears the
            // selection in the other.
            bindButtons(IEC103IED.this.tableManagerData, IEC103IED.this.tableManagerCommands, setCanTableContainerPanelData);
            bindButtons(IEC103IED.this.tableManagerCommands, IEC103IED.this.tableManagerData, setCanTableContainerPanelCommands);

            redraw();
        }

        /**
         * The settings panel is rebuilt from scratch on every call; removeAll first prevents
         * duplicate label and spinner.
         */
        public void redraw() {

            // build the not-dynamic panel stuff - but this panel is also dynamic for the moment too, sigh.
            JPanel panelIEDSettings = this.iedPanel.getPanelIEDSettings();
            panelIEDSettings.setBackground(null);
            panelIEDSettings.removeAll();
            panelIEDSettings.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
            panelIEDSettings.add(new JLabel(IEC103IED.this.bundleIEC103.getString("COMMON_ADDRESS")));
            panelIEDSettings.add(this.jSpinnerSlaveAddress);
            panelIEDSettings.revalidate();
            panelIEDSettings.repaint();
            try {
                // A key listener enforcing the same 0 to 255 range is added on each redraw. A
                // failure there is logged and the panel is kept.
                ENodeHelper.JSpinnerKeyListener(this.jSpinnerSlaveAddress, IEC103Settings.MIN_SLAVE_ADDRESS, IEC103Settings.MAX_SLAVE_ADDRESS);
            } catch (IOException ex) {
                Logger.getLogger(IEC103IED.class.getName()).log(Level.SEVERE, null, ex);
            }

            // if server, then the slave address setting above is useless.
            if (IEC103IED.this.mainModel.isServer()) {
                // The controls are added and then removed for a server, so the server panel stays
                // empty.
                panelIEDSettings.removeAll();
            }
        }

        public IEC103IEDPanel getPanel() {
            return this.iedPanel;
        }

        public void setSlaveAddress(int slaveAddress) {
            this.jSpinnerSlaveAddress.setValue(slaveAddress);
        }

        private void bindButtons(final IEC103TableManager tableManager, IEC103TableManager otherTableManager, IEC103TableContainerPanel tableContainerPanel) {

            final IEC103TableAttributes tableAttributes = tableManager.getTableAttributes();

            tableContainerPanel.getjButtonAdd().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString(
                            tableManager.getTableAttributes().isClient() ? "DataPointAddReal" : "DataPointAddReference")
                    ) {

                        @Override
                        public void actionPerformed(ActionEvent e) {

                            if (tableAttributes.isClient()) {

                                // The dialog is expected to block until closed, because the new
                                // rows are read right after setVisible.
                                IEC103AddDataPointsWindow window = new IEC103AddDataPointsWindow(getPanel(), tableManager.getTableAttributes());
                                window.setVisible(true);
                                ArrayList<IEC103TableRowInformation> newRows = window.getNewRows();
                                requestAddDataPoints(tableManager, newRows);
                            } else {
                                requestAddReferences(tableManager);
                            }

                        }

                    }
            );

            tableContainerPanel.getjButtonPlusOne().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString("DataPointAddSingle")) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            addSingleDataPoint(tableManager);
                        }
                    }
            );
            tableContainerPanel.getjButtonPlusOne().getAction().setEnabled(tableAttributes.isClient());
            tableContainerPanel.getjButtonPlusOne().setVisible(tableAttributes.isClient());

            tableContainerPanel.getjButtonDelete().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString("DataPointDelete")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            ArrayList<IEC103TableRowInformation> selectedRows = tableManager.getSelectedRows();

                            // The remove request goes to the module even when nothing is selected;
                            // the button itself is disabled at zero selection.
                            requestRemoveDataPoints(tableManager, selectedRows);
                        }

                    }
            );

            tableContainerPanel.getjButtonModify().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString("DataPointModify")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            ArrayList<IEC103TableRowInformation> selectedRows = tableManager.getSelectedRows();
                            // Nothing happens without a selection. The result is applied only if
                            // the dialog returns preview rows.
                            if (selectedRows != null && !selectedRows.isEmpty()) {

                                IEC103ModifyDataPointsWindow window = new IEC103ModifyDataPointsWindow(getPanel(), selectedRows);
                                window.setVisible(true);
                                ArrayList<IEC103TableRowInformation> newRows = window.getPreviewRows();

                                if (newRows != null) {
                                    // The supplier lets tryModifyRows ask the user before a change
                                    // that would remove mappings; warnings are refreshed only if
                                    // the rows changed.
                                    Supplier<Boolean> acceptanceRequirement = ENodeLocaliser.askChangingPointRemovesMappingSupplier();
                                    if (IEC103TableRowInformation.tryModifyRows(selectedRows, newRows, acceptanceRequirement)) {

                                        // changes made! revalidate.
                                        revalidateObjectAddresses();
                                        refreshTableWarnings();
                                    }
                                }
                            }
                        }

                    }
            );

            tableContainerPanel.getjButtonUp().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString("MoveUp")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            tableManager.moveUpDown(true);
                            revalidateObjectAddresses();
                        }

                    }
            );

            tableContainerPanel.getjButtonDown().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString("MoveDown")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            tableManager.moveUpDown(false);
                            revalidateObjectAddresses();
                        }

                    }
            );

            tableContainerPanel.getjButtonSort().setAction(
                    new AbstractAction(IEC103IED.this.bundleIEC103.getString("Sort")) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            sortDataPoints();
                        }

                    }
            );

            tableManager.getTable().getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {

                // if I have a selection.... clear the other table's selection for sane behaviour.
                if (!tableManager.getSelectedRowsIntegers().isEmpty()) {
                    otherTableManager.getTable().getSelectionModel().clearSelection();
                }

                refreshButtonsEnabledState(tableManager, tableContainerPanel);
            });

            // first run... no messages.
            refreshButtonsEnabledState(tableManager, tableContainerPanel);
        }

        private void refreshButtonsEnabledState(IEC103TableManager tableManager, IEC103TableContainerPanel tableContainerPanel) {

            // how many rows we have selected?
            int selectedRowCount = tableManager.getSelectedRowsIntegers().size();
            // how many rows we have?
            int totalRows = tableManager.getTableRowsEditable().size();

            tableContainerPanel.getjButtonDelete().setEnabled(selectedRowCount > 0);
            tableContainerPanel.getjButtonModify().setEnabled(selectedRowCount > 0);
            // Moving up and down is disabled when every row is selected, since the block could not
            // move.
            tableContainerPanel.getjButtonUp().setEnabled(selectedRowCount > 0 && selectedRowCount < totalRows);
            tableContainerPanel.getjButtonDown().setEnabled(selectedRowCount > 0 && selectedRowCount < totalRows);
            // Sorting needs at least one row; it ignores the selection.
            tableContainerPanel.getjButtonSort().setEnabled(totalRows > 0);
        }

    }
}
