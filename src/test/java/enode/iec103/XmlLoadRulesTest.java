/*
 * Checks how saved XML attributes are read back into a table row and into client settings when
 * values are malformed, unknown or missing. Each test parses a literal XML string into a DOM
 * element, hands it to loadFromXMLElement and compares the getters with the values the load is
 * expected to keep or set. The row tests use a server data row and pass null for the two extra
 * load arguments, so no data point takes part. The settings test starts from a fresh
 * IEC103ClientSettings, so every value not read keeps its default.
 */
package enode.iec103;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import enode.iec103.settings.IEC103ClientSettings;
import enode.iec103.settings.IEC103StationInitialisationType;
import enode.iec103.table.IEC103TableAttributes;
import enode.iec103.table.IEC103TableRowInformation;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XmlLoadRulesTest {

    /**
     * Encodes the string as UTF-8 bytes and returns the document's root element; a string that is
     * not well-formed XML makes parse throw, which fails the test.
     */
    private static Element element(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /** A server data row loaded from a saved row element (no data point). */
    private static IEC103TableRowInformation row(String attributes) throws Exception {
        // The attributes (true, false) make this a server row of the data table, matching the
        // server model in IEC103TableModelTest.
        IEC103TableRowInformation row = new IEC103TableRowInformation(new IEC103TableAttributes(true, false));
        // The caller's text is spliced in after tag='T', so it must be valid attribute syntax with
        // quoted values.
        row.loadFromXMLElement(element("<Row tag='T' " + attributes + "/>"), null, null);
        return row;
    }

    @Test
    void rowLoadKeepsDefaultsForBadUnknownOrMissingValues() throws Exception {
        // a bad data object index stops the load there: the data object, class and cyclic time keep their defaults
        IEC103TableRowInformation badIndex = row("functionType='OVERCURRENT_PROTECTION' informationNumber='MEASURAND_I'"
                + " typeID='MEASURANDS_I' dataObjectIndex='x' dataClass='CLASS_2' cyclicTransmissionTime='50'");
        // The type and information number hold their parsed values, so they are read before the
        // bad dataObjectIndex ends the load.
        assertEquals(IEC103TypeID.MEASURANDS_I, badIndex.getTypeID());
        assertEquals(IEC103InformationNumber.MEASURAND_I, badIndex.getInformationNumber());
        assertNull(badIndex.getDataObject());
        assertNull(badIndex.getDataClass());
        // The element asks for 50, but 1000 is the row's default.
        assertEquals(1000, badIndex.getCyclicTransmissionTime());

        // unknown names load as not set, a missing cyclic time keeps 1000
        IEC103TableRowInformation unknown = row("functionType='NO_SUCH' informationNumber='NO_SUCH' typeID='NO_SUCH'"
                + " dataObjectIndex='' dataClass='NO_SUCH'");
        // The seven getters are compared as one list, so a failure shows every value at once; the
        // U getters are expected null as well.
        assertEquals(Arrays.asList(null, null, null, null, null, null, null), Arrays.asList(unknown.getFunctionType(), unknown.getUFunctionType(),
                unknown.getInformationNumber(), unknown.getUInformationNumber(), unknown.getTypeID(), unknown.getDataObject(), unknown.getDataClass()));
        assertEquals(1000, unknown.getCyclicTransmissionTime());
        // Each missing required column gives its title and a newline, in this order; the tag T and
        // the default cyclic time are not listed.
        assertEquals("Function Type\nASDU Type\nInformation Number\nElement\n", unknown.isCompleteMessage());
    }

    @Test
    void rowWithATypeButNoDataObjectLoadsBackItsClassAndCyclicTime() throws Exception {
        // An empty dataObjectIndex, unlike 'x' above, does not stop the load, so the class and
        // cyclic time are read.
        IEC103TableRowInformation row = row("typeID='TIME_TAG_MESSAGE' dataObjectIndex='' dataClass='CLASS_2' cyclicTransmissionTime='50'");
        // A bare Row element is the save target; its owner document is passed so the save can
        // create attributes in it.
        Element saved = element("<Row/>");
        row.saveToXMLElement(saved.getOwnerDocument(), saved, null);
        IEC103TableRowInformation loaded = new IEC103TableRowInformation(new IEC103TableAttributes(true, false));
        loaded.loadFromXMLElement(saved, null, null);
        // The class and the time of 50 survive the save and load even though no data object is
        // set.
        assertEquals(Arrays.asList(IEC103TypeID.TIME_TAG_MESSAGE, null, IEC103DataClass.CLASS_2, 50),
                Arrays.asList(loaded.getTypeID(), loaded.getDataObject(), loaded.getDataClass(), loaded.getCyclicTransmissionTime()));
    }

    @Test
    void settingsLoadStopsAtTheFirstNonNumericValue() throws Exception {
        IEC103ClientSettings settings = new IEC103ClientSettings();
        // Two values are not numeric: linkAddress 'x' and pollIntervalClass0 'fast'.
        settings.loadFromXMLElement(element("<s linkAddress='x' linkLayerTimeout='500' stationInitialisationType='RESET_FCB'"
                + " pollIntervalClass0='fast' generalInterrogationInterval='120' timeSyncIntervalsSeconds='10' commandTimeout='20'/>"));

        // link settings: the bad link address leaves both link values as they were
        assertEquals(Arrays.asList(1, 1000), Arrays.asList(settings.getLinkAddress(), settings.getLinkLayerTimeout()));
        // client settings: read in order up to the bad poll interval, the rest keep their earlier values
        assertEquals(IEC103StationInitialisationType.RESET_FCB, settings.getStationInitialisationType());
        // The element's 120, 10 and 20 follow the bad poll interval and are not applied; the
        // expected 1000, 60, 3600 and 3000 are the defaults of a fresh settings object.
        assertEquals(Arrays.asList(1000, 60, 3600, 3000), Arrays.asList(settings.getPollIntervalClass(),
                settings.getGeneralInterrogationInterval(), settings.getTimeSyncIntervalsSeconds(), settings.getCommandTimeout()));
    }
}
