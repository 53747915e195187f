/*
 * Generates parameter files for a client module and a server module, each with two measurand rows
 * on data objects 0 and 2. It then reads the element byte of every record in each ORT file: the
 * client file lists only the two used elements, while the server file also fills the gap at
 * element 2. A second test checks the data objects offered for the single-current measurand.
 */
package enode.iec103;

import static enode.iec103.Panels.addClientRow;
import static enode.iec103.Panels.mapReferences;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static org.junit.jupiter.api.Assertions.assertEquals;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeasurandGapTest {

    /** The element (1-based data object index) of each record of an ORT file. */
    private static List<Integer> elements(Path ort, int recordSize) throws Exception {
        // Byte 0 holds the record count and one more header byte follows; fixed-size records then
        // begin at byte 2, with the element at offset 11 in each. With 12-byte records, record 1's
        // element is read at 2 + 12 + 11 = 25.
        byte[] bytes = Files.readAllBytes(ort);
        List<Integer> elements = new ArrayList<>();
        // Masking with 0xFF reads the count as unsigned, 0 to 255.
        for (int i = 0; i < (bytes[0] & 0xFF); i++) {
            elements.add(bytes[2 + i * recordSize + 11] & 0xFF);
        }
        // The file must end exactly after the counted records, so a wrong record size or count
        // fails here.
        assertEquals(2 + elements.size() * recordSize, bytes.length);
        return elements;
    }

    /** Puts rows 0 and 1 of the table on MEASURANDS_I_V_P_Q elements 0 and 2. */
    private static void measurands(JTable table) {
        // Row r takes available data object 2r, so rows 0 and 1 use objects 0 and 2 and object 1
        // stays unused.
        for (int row = 0; row < 2; row++) {
            set(table, row, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.OVERCURRENT_PROTECTION);
            set(table, row, IEC103TableColumnEnum.INFORMATION_NUMBER, IEC103InformationNumber.MEASURANDS_I_V_P_Q);
            set(table, row, IEC103TableColumnEnum.DATA_OBJECT, IEC103InformationNumber.MEASURANDS_I_V_P_Q.getAvailableIEC103DataObjects(null).get(2 * row));
        }
    }

    @Test
    void serverFillsMeasurandIndexGapsButClientDoesNot(@TempDir Path dir) throws Exception {
        ExampleHost host = new ExampleHost();
        IENodeModule client = Ui.addModule(host, true);
        IENodeModule server = Ui.addModule(host, false);
        IEC103TableContainerPanel clientData = tables(client, 1, true);
        IEC103TableContainerPanel serverData = tables(server, 1, true);
        // The client rows are tagged I1 and I2 so that the server rows can reference them by tag.
        addClientRow(clientData, "I1", IEC103FunctionType.OVERCURRENT_PROTECTION, IEC103InformationNumber.MEASURANDS_I_V_P_Q);
        addClientRow(clientData, "I2", IEC103FunctionType.OVERCURRENT_PROTECTION, IEC103InformationNumber.MEASURANDS_I_V_P_Q);
        Ui.onEdt(() -> measurands(table(clientData)));
        mapReferences(serverData, "I1", "I2");
        Ui.onEdt(() -> measurands(table(serverData)));

        // Generation writes into the temporary directory and must return an empty list.
        assertEquals(new ArrayList<>(), host.generate(dir.toFile()));

        Path bin = dir.resolve("DEVICE_1/BIN");
        // In 1-based elements, client records (12 bytes) show 1 and 3. Server records (14 bytes)
        // show 1, 2 and 3, with 2 filling the gap.
        assertEquals(Arrays.asList(1, 3), elements(bin.resolve("IEC103ClientORT_1_1.PRM"), 12));
        assertEquals(Arrays.asList(1, 2, 3), elements(bin.resolve("IEC103ServerORT_2_1.PRM"), 14));
    }

    @Test
    void singleCurrentMeasurandCarriesTheCurrentAlone() {
        // MEASURAND_I offers exactly one data object.
        assertEquals(Arrays.asList("I: Current L2"), descriptions(IEC103InformationNumber.MEASURAND_I));
    }

    private static List<String> descriptions(IEC103InformationNumber number) {
        List<String> descriptions = new ArrayList<>();
        for (IEC103DataObject object : number.getAvailableIEC103DataObjects(null)) {
            descriptions.add(object.getDescription());
        }
        return descriptions;
    }
}
