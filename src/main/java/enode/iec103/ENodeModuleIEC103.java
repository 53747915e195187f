package enode.iec103;

import velviTia.IEC103GlobalSettings;
import velviTia.UserRestrictions;

import enode.common.comport.ENodeSerial;
import enode.common.comport.IENodeCommunicationPort;
import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.error.ENodeCheckedException;
import enode.common.error.ENodeErrorMessage;
import enode.common.events.ENodeModuleDataPointAddEvent;
import enode.common.events.ENodeModuleDataPointAddMappingEvent;
import enode.common.events.ENodeModuleDataPointRemoveEvent;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.common.generic.LowestByteFirstOutputStream;
import enode.common.generic.ModulePortEnum;
import enode.common.interfac.ENodeDeviceProcessorType;
import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.ENodeInformationADHApplication;
import enode.common.interfac.ENodeModuleClientServerType;
import enode.common.interfac.ENodeModuleInformation;
import enode.common.interfac.ENodeModuleMenus;
import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.interfac.IENodeModuleGlobalSettings;
import enode.common.interfac.IENodeModuleRestrictions;
import enode.common.treenode.ENodeTreeNode;
import enode.iec103.resources.ABundleLocator;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableRowInformation;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * IEC 60870-5-103 application module, which only a serial port may parent; it holds the table
 * model and writes the BIN configuration files.
 */
public class ENodeModuleIEC103 implements IENodeModule
{
	private final ResourceBundle bundle;
	private final ENodeTreeNode treeNode;
	private final ENodeModuleInformation eNodeModuleInformation;
	private final ENodeModuleEventHandler eNodeModuleEventHandler;
	private UserRestrictions userRestrictions;
	private IEC103GlobalSettings globalSettings;
	private IENodeDesignerPlatformInformation edpSettings;
	private IEC103MainModel mainModel;
	
	
	public ENodeModuleIEC103()
	{
		this.bundle = ABundleLocator.getResourceBundle();
		
		//Generate module information
		Image treeImage = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("eNodeModuleIcon.png"));
		String moduleName = "IEC 60870-5-103";
		// Module version reported to the platform.
		int moduleVersion = 260;
		ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents = new ArrayList<>();
		validPortTypeParents.add(ENodeSerial.class);
		// Declared as not able to run on the device; it may become a time-sync source only once
		// initialise picks the server role.
		boolean canRunOnDevice = false;
		ArrayList<String> validDeviceProcessorTypes = ENodeDeviceProcessorType.getAllNames();
		boolean canActAsTimeSync = false;
		boolean isADHHide = false;
		this.eNodeModuleInformation = ENodeModuleInformation.newADHApplicationInformation(isADHHide, moduleName, moduleVersion, treeImage,
				validPortTypeParents, canRunOnDevice, validDeviceProcessorTypes, canActAsTimeSync, ModulePortEnum.MODULE_PORT_COMMAND_TEMP.toBinary());
		this.eNodeModuleInformation.setMenuName("IEC 60870-5-103");
		
		this.treeNode = new ENodeTreeNode("", treeImage, this);
		this.eNodeModuleEventHandler = new ENodeModuleEventHandler();
	}
	
	public void getAllPoints(ArrayList<ArrayList<String>> points)
	{
		this.mainModel.getAllPoints(points);
	}
	
	//Inherited methods
	@Override
	public ENodeModuleInformation getENodeModuleInformation()
	{
		return this.eNodeModuleInformation;
	}
	
	@Override
	public ENodeTreeNode getTreeNode()
	{
		return this.treeNode;
	}

	@Override
	public void initialise()
	{
		// A model that already exists, from an earlier initialise or a project load, means there
		// is nothing left to set up.
		boolean isNormalInitialisation = this.mainModel == null;
		
		if(isNormalInitialisation)
		{
			//Set the auto-client variable in ENodeLocaliser
			ENodeLocaliser.setAutoClient(1);

			//Check if the user wants to connect to a client or a server
			ENodeModuleClientServerType clientServerType = ENodeLocaliser.askNewApplicationClientOrServer(this, this.eNodeModuleEventHandler, null);
			// A null answer leaves mainModel null, so the module then has no panel and no data
			// points.
			if(clientServerType != null)
			{
				//Initialise the mainModel as appropriate
				this.mainModel = new IEC103MainModel(this);
				this.mainModel.initialiseModel(clientServerType);
				this.mainModel.initialiseDisplay();
				// Only the server role may act as time sync.
				this.eNodeModuleInformation.setCanActAsTimeSync(clientServerType == ENodeModuleClientServerType.SERVER);
				
				//Refresh the data-bits of the model
				this.mainModel.refreshDataBits();
			}
		}
	}
	
	@Override
	public JPanel getPanel()
	{
		if(this.mainModel != null && this.mainModel.getPanel() != null)
		{
			this.mainModel.getPanel().revalidate();
			this.mainModel.getPanel().repaint();
			return this.mainModel.getPanel();
		}
		// Null until a client or server model has been made.
		return null;
	}
	
	@Override
	public ENodeModuleMenus getMenus()
	{
		ENodeModuleMenus eNodeModuleMenus = new ENodeModuleMenus();
		
		return eNodeModuleMenus;
	}
	
	@Override
	public Collection<AENodeDataPoint> getDataPoints()
	{
		if(this.mainModel == null)
		{
			// A fresh empty list is returned before initialisation, so callers never get null.
			return new ArrayList<>();
		}
		return this.mainModel.getDataPoints();
	}
	
	@Override
	public void informDataPointChange(boolean accepted, ENodeModuleEvent in_event_eNodeModuleEvent)
	{
		//Nothing to update on data point changes
	}
	
	@Override
	public void informENodeDesignerSettingsChanged(IENodeDesignerPlatformInformation eNodeDesignerPlatformInformation, boolean isFirstDeviceOfFirstProtocol, boolean isLoadingProject)
	{
		//Memorise the designer settings
		this.edpSettings = eNodeDesignerPlatformInformation;

	}
	
	@Override
	public IENodeModuleRestrictions getDefaultModuleRestrictions()
	{
		return new UserRestrictions();
	}
	@Override
	public void setModuleRestrictions(IENodeModuleRestrictions in_moduleRestrictions)
	{
		//Store the restrictions as the module's own class
		this.userRestrictions = (UserRestrictions) in_moduleRestrictions;
	}
	@Override
	public JPanel getNewRestrictionsPanel(IENodeModuleRestrictions in_moduleRestrictions_nullAllowed, boolean in_loggedInUser)
	{
		//No restrictions panel is provided for this module
		return null;
	}
	
	@Override
	public IENodeModuleGlobalSettings getDefaultModuleGlobalSettings()
	{
		return new IEC103GlobalSettings();
	}
	@Override
	public void setModuleGlobalSettings(IENodeModuleGlobalSettings in_moduleGlobalSettings)
	{
		//Receive the per-instance settings for the module
		this.globalSettings = (IEC103GlobalSettings) in_moduleGlobalSettings;
	}
	
	@Override
	public boolean shouldRejectMultipleMappingsOfSingleDataPoint()
	{
		//For each data point, at most one instance can be mapped
		return true;
	}
	
	@Override
	public void addENodeModuleEventListener(ENodeModuleEventListener in_listener)
	{
		this.eNodeModuleEventHandler.addENodeModuleEventListener(in_listener);
	}
	@Override
	public void removeENodeModuleEventListener(ENodeModuleEventListener in_listener)
	{
		this.eNodeModuleEventHandler.removeENodeModuleEventListener(in_listener);
	}
	
	@Override
	public String toString()
	{
		return "<" + this.getTreeNode().getTreeLocationStringFull() + ">";
	}
	
	//Save/load methods
	/**
	 * Saves the model to a new XML Element
	 * @param in_document
	 * @param in_eNodeModuleConfigurer
	 * @return createdElement
	 */
	@Override
	public Element saveToXMLElement(Document in_document, IENodeModuleConfigurer in_eNodeModuleConfigurer)
	{
		Element newSave = in_document.createElement("Save");
		// Needs a prior initialise or load, because a null mainModel throws here.
		this.mainModel.saveToXMLElement(in_document, newSave, in_eNodeModuleConfigurer);
		return newSave;
	}
	
	/**
	 * Loads the model from the specified XML Element
	 * @param in_element
	 * @param in_eNodeModuleConfigurer
	 */
	@Override
	public void loadFromXMLElement(Element in_element, IENodeModuleConfigurer in_eNodeModuleConfigurer)
	{
		// Any existing model is replaced outright, so initialise later treats this as already set
		// up.
		this.mainModel = new IEC103MainModel(this);
		this.mainModel.loadFromXMLElement(in_element, in_eNodeModuleConfigurer);
	}
	
	//Other methods
	/**
	 * Called when the model is attempting to add a new data point via a mapping event
	 * @param in_newRows
	 */
	public ENodeModuleDataPointAddMappingEvent requestAddNewReferences(ArrayList<IEC103TableRowInformation> in_newRows)
	{
		// The mapping is accepted or refused by the listeners; the rows are filled only after
		// acceptance.
		ENodeModuleDataPointAddMappingEvent dataPointAddMappingEvent = new ENodeModuleDataPointAddMappingEvent(this, IEC103.getAcceptablePointReferences());
		this.eNodeModuleEventHandler.fireENodeModuleEvent(dataPointAddMappingEvent);
		if(dataPointAddMappingEvent.wasAccepted())
		{
			for(ENodeDataPointReference newReference : dataPointAddMappingEvent.getNewReferences())
			{
				//Create a row information and fill in with information
				IEC103TableRowInformation newRow = new IEC103TableRowInformation(new IEC103TableAttributes(newReference.isData(), newReference.isRealPoint()));
				newRow.extractDefaultValuesFromDataPoint(newReference);
				newRow.setAssociatedPoint(newReference);
				
				//Assume that this model accepts all references
				in_newRows.add(newRow);
			}
		}
		//Otherwise, the event was disposed of and nothing happens
		return dataPointAddMappingEvent;
	}
	/**
	 * Called when the model is attempting to add new data points for the given rows
	 * @param rowInformationList
	 */
	public ENodeModuleDataPointAddEvent requestAddDataPoints(ArrayList<? extends IEC103TableRowInformation> rowInformationList)
	{
		ENodeModuleDataPointAddEvent dataPointAddEvent = new ENodeModuleDataPointAddEvent(this);
		try
		{
			if(rowInformationList.size() > 0)
			{
				for(IEC103TableRowInformation rowInfo : rowInformationList)
				{
					if(rowInfo.getAssociatedPoint() == null)
					{
						if(rowInfo.canGenerateAssociatedPoint())
						{
							dataPointAddEvent.addPoint(rowInfo.generateAssociatedPoint(this));
						}
						else
						{
							// The first bad row aborts the whole request before anything is fired,
							// and the RuntimeException is caught below and shown in a dialog.
							throw(new RuntimeException("Incomplete row: " + rowInfo.isCompleteMessage()));
						}
					}
					else
					{
						throw(new RuntimeException("Adding a data point which already exists"));
					}
				}
				this.eNodeModuleEventHandler.fireENodeModuleEvent(dataPointAddEvent);
				if(dataPointAddEvent.wasAccepted())
				{
					// Points are handed back by position, so the event's point list must keep the
					// order of rowInformationList.
					int index = 0;
					for(AENodeDataPoint dataPoint : dataPointAddEvent.getPointList())
					{
						rowInformationList.get(index).setAssociatedPoint(dataPoint);
						index++;
					}
				}
			}
		}
		catch(RuntimeException e)
		{
			JOptionPane.showMessageDialog(this.getPanel(), e.toString());
			e.printStackTrace();
		}
		// The event is still returned after an error; callers should check wasAccepted.
		return dataPointAddEvent;
	}
	/**
	 * Called when the model is attempting to remove the existing data points of the given rows
	 * @param rowInformationList
	 * @param warnIfMappingAffected
	 */
	public ENodeModuleDataPointRemoveEvent requestRemoveDataPoints(ArrayList<? extends IEC103TableRowInformation> rowInformationList, boolean warnIfMappingAffected)
	{
		ENodeModuleDataPointRemoveEvent dataPointRemoveEvent = new ENodeModuleDataPointRemoveEvent(this);
		dataPointRemoveEvent.setWarnIfMappingAffected(warnIfMappingAffected);
		try
		{
			if(rowInformationList.size() > 0)
			{
				for(IEC103TableRowInformation rowInfo : rowInformationList)
				{
					if(rowInfo.getAssociatedPoint() != null)
					{
						dataPointRemoveEvent.addPoint(rowInfo.getAssociatedPoint());
					}
					else
					{
						throw(new RuntimeException("Removing a point which does not exist"));
					}
				}
				// The rows travel with the event so that listeners can see which table rows go
				// with the points.
				dataPointRemoveEvent.setAdditionalObjects(new Object[] {rowInformationList});
				this.eNodeModuleEventHandler.fireENodeModuleEvent(dataPointRemoveEvent);
				if(dataPointRemoveEvent.wasAccepted())
				{
					int index = 0;
					for(AENodeDataPoint dataPoint : dataPointRemoveEvent.getPointList())
					{
						// Clears by position, so the event's list must line up with the rows.
						rowInformationList.get(index).setAssociatedPoint(null);
						index++;
					}
				}
			}
		}
		catch(RuntimeException e)
		{
			JOptionPane.showMessageDialog(this.getPanel(), e.toString());
			e.printStackTrace();
		}
		return dataPointRemoveEvent;
	}
	/**
	 * Requests the removal of all data points of the model
	 * @param warnIfMappingAffected
	 */
	public ENodeModuleDataPointRemoveEvent resetModel_removeAllDataPoints(boolean warnIfMappingAffected)
	{
		// Listeners are only asked here; no row's associated point is cleared in this method.
		ENodeModuleDataPointRemoveEvent dataPointRemoveEvent = new ENodeModuleDataPointRemoveEvent(this, this.getDataPoints(), warnIfMappingAffected);
		this.eNodeModuleEventHandler.fireENodeModuleEvent(dataPointRemoveEvent);
		return dataPointRemoveEvent;
	}
	
	/**
	 * Generates configuration files for the module in the BIN subdirectory of the target directory
	 * @param directory
	 * @param edpSettings
	 * @return errorMessages
	 */
	public ArrayList<ENodeErrorMessage> generateConfigurationFiles(File directory, IENodeDesignerPlatformInformation edpSettings)
	{
		//Memorise the edp settings, then create the output directory
		this.edpSettings = edpSettings;
		ArrayList<ENodeErrorMessage> errorMessages = new ArrayList<ENodeErrorMessage>();
		File binDirectory = new File(directory, "BIN");
		// The result of mkdirs is ignored; a directory that could not be made shows up later as an
		// IOException.
		binDirectory.mkdirs();
		
		//Generate the configuration for this module
		try
		{
			//Clear the partials if we are configuring the first instance
			if(ENodeHelper.getFirstOfProtocolTypeOnDeviceAncestor(this) == this)
			{
				// The first instance of this protocol on the device empties the shared partials,
				// and every later instance appends to them. Each run rewrites the CLIENTs or
				// SERVERs file with all partials gathered so far, so the last instance leaves the
				// complete file.
				this.globalSettings.clearPartialConfigurations();
			}
			
			//Generate the ACT file
			this.generateBinACT(binDirectory);
			
			//Generate the ORT and cfgINI files
			for(IEC103IED ied : this.mainModel.getIEDs())
			{
				//Generate partial for one ORT file
				if(this.mainModel.isClient())
				{
					this.globalSettings.addClientPartial(this.generateBinCommunicationSettingsPartialAndORT(binDirectory, ied));
				}
				else
				{
					this.globalSettings.addServerPartial(this.generateBinCommunicationSettingsPartialAndORT(binDirectory, ied));
				}
			}
			
			//Generate the *CLIENTS/*SERVERS file
			this.generateBinCommunicationSettings(binDirectory);
		}
		catch(ENodeCheckedException e)
		{
			// Errors are collected and returned rather than thrown, and the first failure stops
			// the rest of generation.
			errorMessages.addAll(e.getErrorMessages());
		}
		catch(RuntimeException | IOException e)
		{
			errorMessages.add(new ENodeErrorMessage("", e));
		}
		
		return errorMessages;
	}
	
	private void generateBinCommunicationSettings(File binDirectory) throws IOException
	{
		//Generate the *CLIENTS/*SERVERS file for this module
		
		ArrayList<byte[]> partials = globalSettings.getClientPartials();
		// A role with no partials gets no file, and any file left from an earlier run is kept.
		if(partials.size() > 0)
		{
			String clientFileName = "IEC103CLIENTs.PRM";
			File outFile = new File(binDirectory, clientFileName);
			try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(outFile))
			{
				//Generate the *CLIENTS file
				out.writeU16(partials.size());
				
				//Copy in all the partial configuration files
				for(byte[] clientData : partials)
				{
					out.write(clientData);
				}
			}
		}
		partials = globalSettings.getServerPartials();
		if(partials.size() > 0)
		{
			String serverFileName = "IEC103SERVERs.PRM";
			File outFile = new File(binDirectory, serverFileName);
			try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(outFile))
			{
				//Generate the *SERVERS file
				out.writeU16(partials.size());
				
				//Copy in all the partial configuration files
				for(byte[] data : partials)
				{
					out.write(data);
				}
			}
		}
	}

	
	private void generateBinACT(File binDirectory) throws IOException
	{
		//Get the module settings for access later
		ENodeInformationADHApplication applicationInfo = edpSettings.getENodeInformationADHApplication(this);
		ENodeDeviceSettings eNodeDeviceSettings = edpSettings.getENodeDeviceSettings(this);
		
		//Generate the ACT file for this module
		String filename;
		if(this.mainModel.isClient())
		{
			filename = "IEC103CACT.ACT";
		}
		else
		{
			filename = "IEC103SACT.ACT";
		}
		File outFile = new File(binDirectory, filename);
		try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(outFile))
		{
			//Write ACT file
			out.writeU16(1);
			out.writeU8(this.mainModel.getAllDataPoints().size() > 0 ? 1 : 0);// devicecount
			out.writeString(applicationInfo.getName(), 32);// name
			out.writeString(applicationInfo.getDescription(), 64);// description
			out.writeU8(eNodeDeviceSettings.getDeviceID());// devid
			out.writeString(eNodeDeviceSettings.getAdhEthernetChannel().getIpAddress(), 16);// devip
			out.writeU16(applicationInfo.getConsumerPort());// port1
			out.writeU16(applicationInfo.getCommandPort());// port2
			out.writeU16(eNodeDeviceSettings.getDatabasePort());// databaseport
			out.writeU8(applicationInfo.getApplicationClass());// class
			out.writeU16(applicationInfo.getApplicationIDBinary());// id
			out.writeU16(0);// no daq periods
			out.writeU8(10);// dllperiodnomsg
			out.writeU8(1);// dllperiodcharacter
			out.writeU8(10);// alinkperiodnomsg
			out.writeU8(1);// alinkperiodcharacter
		}
	}

	private byte[] generateBinCommunicationSettingsPartialAndORT(File binDirectory, IEC103IED ied) throws IOException, ENodeCheckedException
	{
		//Setup ORT file for this IED
		String filenameORT_noExtension = this.generateORTFilename(ied);
		String filenameORT = filenameORT_noExtension + ".PRM";
		File fileORT = new File(binDirectory, filenameORT);
		this.generateBinORT(fileORT, ied);
		
		// The partial is built in memory; 105 is only an initial buffer size, and the buffer grows
		// if needed.
		try(LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(new ByteArrayOutputStream(105)))
		{
			
			//Write the partial configuration for *CLIENTS/*SERVERS for this IED
			if(this.mainModel.isClient())
			{
				this.mainModel.writeClientPartial(ied, out, filenameORT_noExtension);
			}
			else
			{
				this.mainModel.writeServerPartial(ied, out, filenameORT_noExtension);
				// Only the server role writes cfgINI, and it does so once per IED on each call.
				this.mainModel.generateCfgINI(edpSettings, binDirectory, this);
			}
			// The flush pushes any buffered bytes into the byte array before toByteArray reads it.
			out.flush();
			
			//Return this instance's portion
			return out.getByteArrayOutputStream().toByteArray();
		}
	}

	public void generateBinORT(File fileORT, IEC103IED ied) throws IOException, ENodeCheckedException
	{
		//Prepare the list which will store error messages
		ArrayList<ENodeErrorMessage> errors = new ArrayList<ENodeErrorMessage>();
		String message;
		
		// The file is written even when rows are incomplete; the errors are thrown only after the
		// stream closes, so a partly written file may stay on disk.
		try(LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(fileORT))
		{
			//Write the ORT file for this IED
			ArrayList<IEC103ORTItem> iedORTItems = ied.generateORTItemList();
			
			//Check if there is no command/reference
			if(iedORTItems.isEmpty())
			{
				if(this.mainModel.isClient())
				{
					message = MessageFormat.format(this.bundle.getString("THERE IS NO COMMAND"), new Object());
					errors.add(new ENodeErrorMessage(message));
				}
				else
				{
					message = MessageFormat.format(this.bundle.getString("THERE IS NO REFERENCE"), new Object());
					errors.add(new ENodeErrorMessage(message));
				}
			}
			
			// The count is every item, complete or not, while only complete rows write a record,
			// so any error leaves the count out of line with the body. The thrown exception marks
			// such a file as invalid.
			out.writeU16(iedORTItems.size());
			for(IEC103ORTItem itemORT : iedORTItems)
			{
				IEC103TableRowInformation rowInfo = itemORT.getRowInformation();
				
				//Check if this rowInfo is complete
				if(rowInfo.isComplete())
				{
					AENodeDataPoint aeAssociatedPoint = rowInfo.getAssociatedPoint();
					// A reference is resolved to its target point; with no point at all, the
					// defaults below are written instead: device 1, class 100, object 1, exchange
					// 100, port 0.
					ENodeDataPoint dp = aeAssociatedPoint == null ? null : (aeAssociatedPoint.isRealPoint() ? aeAssociatedPoint.asRealPoint() : aeAssociatedPoint.asReference().getReference()); 
					out.writeU8(dp != null ? dp.getID().getDeviceID() : 1);
					out.writeU8(dp != null ? dp.getID().getObjectClass() : 100);
					out.writeU16(dp != null ? dp.getID().getMappingObjectNumber() : 1);
					
					out.writeU8(dp != null ? dp.getExchangeType().getObjectOutputBinary() : 100);
					
					//port -- must be the command port
					out.writeU16(dp != null ? dp.getCommandPort(edpSettings) : 0);
					//ftype
					if(rowInfo.getFunctionType() != null)
					{
						out.writeU8(rowInfo.getFunctionType().getConfigurationFileValue());
					}
					else
					{
						// Throws NumberFormatException, which generateConfigurationFiles catches,
						// if the user value is not an integer.
						out.writeU8(Integer.parseInt(rowInfo.getUFunctionType().toString()));
					}
					//inumber	
					if(rowInfo.getInformationNumber() != null)
					{
						out.writeU8(rowInfo.getInformationNumber().getConfigurationFileValue());
					}
					else
					{
						out.writeU8(Integer.parseInt(rowInfo.getUInformationNumber().toString()));
					}
					//dclass
					out.writeU8(rowInfo.getDataClass() != null ? rowInfo.getDataClass().getConfigurationFileValue() : 1);
					//ninfo
					out.writeU8(itemORT.getInfoCount());
					//einfo
					out.writeU8(itemORT.getElementIndex());
					//trans -- only server
					if(this.mainModel.isServer())
					{
						out.writeU16(rowInfo.isRequired(IEC103TableColumnEnum.CYCLIC_TRANSMISSION_TIME) ? rowInfo.getCyclicTransmissionTime().intValue() : 0);
					}
				}
				//Otherwise, it is incomplete
				else
				{
					// The header naming the IED tab is added only while the list is empty. If the
					// empty-list error was added first, this header is skipped.
					if(errors.isEmpty())
					{
						errors.add(new ENodeErrorMessage(MessageFormat.format(this.bundle.getString("INCOMPLETE ROWS IN {0}"), itemORT.getIED().getTabTitle())));
					}
					errors.add(new ENodeErrorMessage(MessageFormat.format(this.bundle.getString("REQUIRED FOR {0}: {1}"), rowInfo.getTag(), rowInfo.isCompleteMessage())));
				}
			}
		}
		//Throw any errors
		if(!errors.isEmpty())
		{
			throw(new ENodeCheckedException(errors));
		}
	}
	
	private String generateORTFilename(IEC103IED ied)
	{
		String csType = mainModel.isClient() ? "Client" : "Server";
		// One name per application ID, role and IED address, so each IED of a module has its own ORT
		// file; for example, a client with ID 7 and IED address 1 gives IEC103ClientORT_7_1.
		return String.format("IEC103%sORT_%d_%d", csType, this.edpSettings.getENodeInformationADHApplication(this).getApplicationID(), ied.getSlaveAddress());
	}
	
	//Added methods
	public void writeSerialSettings(LowestByteFirstOutputStream out) throws IOException
	{
		//Get the serial port
		IENodeCommunicationPort eNodeCommunicationPort = this.getTreeNode().getParent().getENodeCommunicationPort();
		// Safe to cast only because ENodeSerial is the only permitted parent port type.
		ENodeSerial serial = (ENodeSerial) eNodeCommunicationPort;
		
		//Write information
		out.writeU8(serial.getCommunicationType().getConfigurationFileValue());
		out.writeU8(serial.getPortBinaryValue());
		out.writeU32(serial.getBaudRate());
		out.writeU16(serial.getParity().defaultBinaryValue());
		out.writeU16(serial.getDataBits());
		out.writeU16(serial.getStopBits());
		out.writeU16(serial.getSerialCommunicationSettings().getPreTransmissionDelay());
		out.writeU16(serial.getSerialCommunicationSettings().getPostTransmissionDelay());
		out.writeU16(serial.getSerialCommunicationSettings().getInterCharacterDelay());
		out.writeU16(serial.getSerialCommunicationSettings().getMessageTimeout());
		out.writeU8(serial.getSerialCommunicationSettings().getMessageRetries());
		out.writeU16(serial.getSerialCommunicationSettings().getCharacterTimeout());
		out.writeU8(serial.getSerialCommunicationSettings().getCharacterRetries());
	}
	
	public void fireLogEvent(Level level, String message, Throwable ... exception)
	{
		// Only the first throwable, if any, is passed on; the others are dropped.
		this.eNodeModuleEventHandler.fireENodeModuleEvent(ENodeHelper.newLogEvent(this, level, message, (exception.length == 0 ? null : exception[0])));
	}

	public ENodeInformationADHApplication getENodeInformationADHApplication()
	{
		return this.edpSettings.getENodeInformationADHApplication(this);
	}
	
	
	public void saveModuleSetting()
	{
	}
	public void updateIPInfomation()
	{
		//Nothing to update for this module
	}
}
