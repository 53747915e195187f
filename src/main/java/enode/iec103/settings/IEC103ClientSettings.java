/*
 * Extends the shared link settings with client values: a station initialisation type, a class poll
 * interval, general interrogation and time sync intervals, and a command timeout. Each setter
 * fires a property change through the base class's support, so registered listeners see every
 * edit. saveToXMLElement and loadFromXMLElement first delegate to the base class and then write or
 * read this class's own attributes on the same element. getNewDefaultPanel builds a client
 * settings panel initialised from this object, and the base class caches that panel on first
 * request.
 */
package enode.iec103.settings;

import enode.iec103.gui.IEC103ClientSettingsPanel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * IEC103 client settings class (IEC103 client node) and storage
 * configuration from/to the XML format.
 */
public class IEC103ClientSettings extends IEC103Settings {

    private IEC103StationInitialisationType stationInitialisationType = IEC103StationInitialisationType.RESET_CU;
    private int pollIntervalClass = 1000;
    private int generalInterrogationInterval = 60;
    private int timeSyncIntervalsSeconds = 3600;
    private int commandTimeout = 3000;
    /**
     * These names match the strings the setters pass to firePropertyChange, but the XML attribute
     * for the poll interval is pollIntervalClass0, not pollIntervalClass.
     */
    public static final String PROP_STATIONINITIALISATIONTYPE = "stationInitialisationType";
    public static final String PROP_GENERALINTERROGATIONINTERVAL = "generalInterrogationInterval";
    public static final String PROP_TIMESYNCINTERVALSSECONDS = "timeSyncIntervalsSeconds";
    public static final String PROP_COMMANDTIMEOUT = "commandTimeout";
    public static final String PROP_POLLINTERVALCLASS = "pollIntervalClass";

    @Override
    public Element saveToXMLElement(Document document, Element element) {
        super.saveToXMLElement(document, element);

        // The enum is stored by name(), not by its configuration file value, so renaming a
        // constant stops saved files from loading that field.
        element.setAttribute("stationInitialisationType", "" + stationInitialisationType.name());
        // The load step reads the same pollIntervalClass0 name, so both must change together.
        element.setAttribute("pollIntervalClass0", "" + pollIntervalClass);
        element.setAttribute("generalInterrogationInterval", "" + generalInterrogationInterval);
        element.setAttribute("timeSyncIntervalsSeconds", "" + timeSyncIntervalsSeconds);
        element.setAttribute("commandTimeout", "" + commandTimeout);
        
        return element;
    }

    @Override
    public void loadFromXMLElement(Element element) {
        super.loadFromXMLElement(element);
        // One try covers all five reads. A missing or malformed attribute throws at its step, so
        // that field and every later one keep their prior values while earlier ones keep the new
        // values. For example, an absent generalInterrogationInterval reads as an empty string,
        // Integer.valueOf fails, and timeSyncIntervalsSeconds and commandTimeout are skipped too.
        // Fields are assigned directly, so no property events fire.
        try{
        this.stationInitialisationType = IEC103StationInitialisationType.valueOf(element.getAttribute("stationInitialisationType"));
        
        this.pollIntervalClass = Integer.valueOf(element.getAttribute("pollIntervalClass0"));
        this.generalInterrogationInterval = Integer.valueOf(element.getAttribute("generalInterrogationInterval"));
        this.timeSyncIntervalsSeconds = Integer.valueOf(element.getAttribute("timeSyncIntervalsSeconds"));
        this.commandTimeout = Integer.valueOf(element.getAttribute("commandTimeout"));
        }
        catch (Exception e)
        {
            //do nothing
        }
    }

    /**
     * Returns a fixed-size list of all constants in declaration order, RESET_CU then RESET_FCB.
     */
    public List<IEC103StationInitialisationType> getAvailableStationInitialisationTypes() {
        return Arrays.asList(IEC103StationInitialisationType.values());
    }

    public int getPollIntervalClass() {
        return pollIntervalClass;
    }

    /**
     * PropertyChangeSupport sends no event when the old and new values are equal, so setting the
     * same value is silent.
     */
    public void setPollIntervalClass(int pollIntervalClass) {
        int oldPollIntervalClass = this.pollIntervalClass;
        this.pollIntervalClass = pollIntervalClass;
        propertyChangeSupport.firePropertyChange("pollIntervalClass", oldPollIntervalClass, pollIntervalClass);
    }

    public IEC103StationInitialisationType getStationInitialisationType() {
        return stationInitialisationType;
    }

    public void setStationInitialisationType(IEC103StationInitialisationType stationInitialisationType) {
        IEC103StationInitialisationType oldStationInitialisationType = this.stationInitialisationType;
        this.stationInitialisationType = stationInitialisationType;        
        propertyChangeSupport.firePropertyChange("stationInitialisationType", oldStationInitialisationType, stationInitialisationType);
    }

    public int getCommandTimeout() {
        return commandTimeout;
    }

    public void setCommandTimeout(int commandTimeout) {
        int oldCommandTimeout = this.commandTimeout;
        this.commandTimeout = commandTimeout;
        propertyChangeSupport.firePropertyChange("commandTimeout", oldCommandTimeout, commandTimeout);
    }

    public int getTimeSyncIntervalsSeconds() {
        return timeSyncIntervalsSeconds;
    }

    public void setTimeSyncIntervalsSeconds(int timeSyncIntervalsSeconds) {
        int oldTimeSyncIntervalsSeconds = this.timeSyncIntervalsSeconds;
        this.timeSyncIntervalsSeconds = timeSyncIntervalsSeconds;
        propertyChangeSupport.firePropertyChange("timeSyncIntervalsSeconds", oldTimeSyncIntervalsSeconds, timeSyncIntervalsSeconds);
    }

    public int getGeneralInterrogationInterval() {
        return generalInterrogationInterval;
    }

    public void setGeneralInterrogationInterval(int generalInterrogationInterval) {
        int oldGeneralInterrogationInterval = this.generalInterrogationInterval;
        this.generalInterrogationInterval = generalInterrogationInterval;
        propertyChangeSupport.firePropertyChange("generalInterrogationInterval", oldGeneralInterrogationInterval, generalInterrogationInterval);
    }

    /**
     * Each call builds a fresh panel; getPanel in the base class calls this once and reuses the
     * result.
     */
    @Override
    public JPanel getNewDefaultPanel() {
        IEC103ClientSettingsPanel panel = new IEC103ClientSettingsPanel();
        panel.initialise(this);
        return panel;
    }
}
