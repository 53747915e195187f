package enode.iec103;

import static org.junit.jupiter.api.Assertions.assertEquals;

import enode.host.ExampleHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeasurandGapTest {

    private static final String MODULE = "<Module><Save eNodeModuleClientServerType=\"%s\">"
            + "<dnp3Settings linkAddress=\"1\" linkLayerTimeout=\"1000\"><bufferClass1 bufferSize=\"1000\" overflowPercentage=\"90\"/>"
            + "<bufferClass2 bufferSize=\"1000\" overflowPercentage=\"90\"/></dnp3Settings><IED nodeID=\"1\"><Data>%s%s</Data><Commands/></IED></Save></Module>";
    private static final String ROW = "<Row tag=\"M\" functionType=\"OVERCURRENT_PROTECTION\" informationNumber=\"MEASURAND_I\""
            + " typeID=\"MEASURANDS_I\" dataObjectIndex=\"%d\" dataClass=\"CLASS_1\" cyclicTransmissionTime=\"1000\"/>";

    /** The element (1-based data object index) of each record of an ORT file. */
    private static List<Integer> elements(Path ort, int recordSize) throws Exception {
        byte[] bytes = Files.readAllBytes(ort);
        List<Integer> elements = new ArrayList<>();
        for (int i = 0; i < (bytes[0] & 0xFF); i++) {
            elements.add(bytes[2 + i * recordSize + 11] & 0xFF);
        }
        assertEquals(2 + elements.size() * recordSize, bytes.length);
        return elements;
    }

    @Test
    void serverFillsMeasurandIndexGapsButClientDoesNot(@TempDir Path dir) throws Exception {
        String row0 = String.format(ROW, 0);
        String row2 = String.format(ROW, 2);
        Path project = dir.resolve("project.xml");
        Files.write(project, ("<Project>" + String.format(MODULE, "SERVER", row0, row2) + String.format(MODULE, "CLIENT", row0, row2)
                + "</Project>").getBytes(StandardCharsets.UTF_8));
        ExampleHost host = new ExampleHost();
        Ui.onEdt(() -> host.load(project.toFile()));

        assertEquals(new ArrayList<>(), host.generate(dir.toFile()));

        Path bin = dir.resolve("DEVICE_1/BIN");
        assertEquals(Arrays.asList(1, 2, 3), elements(bin.resolve("IEC103ServerORT_1_1.PRM"), 14));
        assertEquals(Arrays.asList(1, 3), elements(bin.resolve("IEC103ClientORT_2_1.PRM"), 12));
    }
}
