/*
 * Runs the IEC103 module end to end through its Swing panels. Each test adds client and server
 * modules to an example host, fills their tables with the Panels and Ui helpers, calls
 * host.generate on a temporary directory and checks the result. The first test compares every
 * written binary file byte for byte with expected contents assembled by the Bytes builder and the
 * act, record, serial and clientPartial helpers. The second checks the exact list and order of
 * error messages when generation finds problems.
 */
package enode.iec103;

import static enode.iec103.Panels.addClientRow;
import static enode.iec103.Panels.clickAdd;
import static enode.iec103.Panels.mapReferences;
import static enode.iec103.Panels.press;
import static enode.iec103.Panels.set;
import static enode.iec103.Panels.table;
import static enode.iec103.Panels.tables;
import static enode.iec103.Panels.tabs;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import enode.common.error.ENodeErrorMessage;
import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateTest {

    /** Expected file contents: little-endian numbers, zero-padded fixed-length strings. */
    private static final class Bytes {
        /**
         * write(int) keeps only the low eight bits of its argument; u16 relies on this after
         * masking each half to the range 0 to 255.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes u8(int... values) {
            for (int value : values) {
                out.write(value);
            }
            return this;
        }

        /**
         * Writes the low byte first: 20103, which is 0x4E87, becomes 0x87 then 0x4E. Bits above
         * the sixteenth are dropped.
         */
        Bytes u16(int... values) {
            for (int value : values) {
                u8(value & 0xFF, value >> 8 & 0xFF);
            }
            return this;
        }

        /**
         * Encodes as ISO-8859-1 and fits the result to exactly length bytes, because Arrays.copyOf
         * pads with zero bytes or cuts off the tail. For example, "IEC103_1" in a 32-byte field is
         * its 8 bytes followed by 24 zeros.
         */
        Bytes str(String text, int length) {
            byte[] bytes = Arrays.copyOf(text.getBytes(StandardCharsets.ISO_8859_1), length);
            out.write(bytes, 0, length);
            return this;
        }

        /**
         * Appends everything written to the other builder so far, leaving the other builder
         * unchanged.
         */
        Bytes add(Bytes other) {
            byte[] bytes = other.out.toByteArray();
            out.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] get() {
            return out.toByteArray();
        }
    }

    /** An ACT file: version, device count, name, description, device ID and IP, ports, class, ID, periods. */
    private static byte[] act(int appId, int commandPort) {
        // Every value here derives from appId. For appId 1 the name is IEC103_1, the first of the
        // three 16-bit values is 30001, and the byte after them is 101. The value (101 << 8) | 1
        // is 25857, which is written as byte 1 followed by byte 101.
        return new Bytes().u16(1).u8(1).str("IEC103_" + appId, 32).str("IEC 60870-5-103 application " + appId, 64)
                .u8(1).str("127.0.0.1", 16).u16(30000 + appId, commandPort, 5432).u8(100 + appId)
                .u16((100 + appId) << 8 | appId, 0).u8(10, 1, 10, 1).get();
    }

    /** One ORT record of a client point: device 1, class 101, object, exchange, port 20103, ftype, inumber, class 1, count 1, element 1. */
    private static Bytes record(int object, int exchange, int functionType, int informationNumber) {
        return new Bytes().u8(1, 101).u16(object).u8(exchange).u16(20103).u8(functionType, informationNumber, 1, 1, 1);
    }

    /** The serial part of a partial: RS232, port, 9600 baud (U32), even parity, 8 data bits, 1 stop bit, delays, timeouts, retries. */
    private static Bytes serial(int port) {
        // The baud rate is written as two 16-bit values, 9600 then 0, which together form 9600 as
        // a 32-bit little-endian number.
        return new Bytes().u8(0, port).u16(9600, 0, 2, 8, 1, 0, 0, 0, 1000).u8(3).u16(50).u8(0);
    }

    /**
     * The last field is the name of that IED's ORT file, matching the IEC103ClientORT_1_1 and
     * IEC103ClientORT_1_2 file names expected in the BIN directory.
     */
    private static Bytes clientPartial(int iedAddress) {
        return new Bytes().u16(1).str("IEC 60870-5-103 Client", 32).u8(1, iedAddress, 0).u16(1000, 60, 3600, 3000, 1000)
                .add(serial(0)).str("IEC103ClientORT_1_" + iedAddress, 32);
    }

    @Test
    void generateWritesDocumentedFilesWithOneOrtPerIed(@TempDir Path dir) throws Exception {
        ExampleHost host = new ExampleHost();
        // The client is added before the server. The expected files give the client application ID
        // 1 and the server ID 2, as act(1, ...), act(2, ...) and the server ORT name
        // IEC103ServerORT_2_1 show.
        IENodeModule client = Ui.addModule(host, true);
        IENodeModule server = Ui.addModule(host, false);
        // The rows below use client IEDs 1 and 2, and IED 2 is first used after this click; the
        // expected output holds one client ORT file for each IED.
        Ui.onEdt(() -> clickAdd(tabs(client)));
        // The boolean picks one of an IED's two tables. In the expected records, rows from the
        // true table carry exchange byte 0 and rows from the false table carry 1.
        addClientRow(tables(client, 1, true), "Current",
                IEC103FunctionType.OVERCURRENT_PROTECTION, IEC103InformationNumber.MEASURAND_I);
        addClientRow(tables(client, 1, false), "Reset",
                IEC103FunctionType.DISTANCE_PROTECTION, IEC103InformationNumber.CMD_LED_RESET);
        addClientRow(tables(client, 2, true), "Breaker",
                IEC103FunctionType.TRANSFORMER_DIFFERENTIAL_PROTECTION, IEC103InformationNumber.AUTO_RECLOSER_STATUS);
        IEC103TableContainerPanel serverData = tables(server, 1, true);
        // The two server rows refer to the client tags Current and Reset and get the same function
        // type and information number as those rows. Their records in the server ORT therefore
        // match the client records, apart from the added transmission time.
        mapReferences(serverData, "Current", "Reset");
        // Table edits are made on the Swing event dispatch thread.
        Ui.onEdt(() -> {
            JTable data = table(serverData);
            set(data, 0, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.OVERCURRENT_PROTECTION);
            set(data, 0, IEC103TableColumnEnum.INFORMATION_NUMBER, IEC103InformationNumber.MEASURAND_I);
            set(data, 0, IEC103TableColumnEnum.CYCLIC_TRANSMISSION_TIME, 2500);
            JTable commands = table(tables(server, 1, false));
            set(commands, 0, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            set(commands, 0, IEC103TableColumnEnum.INFORMATION_NUMBER, IEC103InformationNumber.CMD_LED_RESET);
        });

        // An empty error list means generation found nothing to report.
        assertEquals(new ArrayList<>(), host.generate(dir.toFile()));

        // Comparing TreeSets ignores the order of the directory listing, but still requires
        // exactly these seven files and no others.
        Path bin = dir.resolve("DEVICE_1/BIN");
        assertEquals(new TreeSet<>(Arrays.asList("IEC103CACT.ACT", "IEC103SACT.ACT", "IEC103ClientORT_1_1.PRM", "IEC103ClientORT_1_2.PRM",
                "IEC103ServerORT_2_1.PRM", "IEC103CLIENTs.PRM", "IEC103SERVERs.PRM")), new TreeSet<>(Arrays.asList(bin.toFile().list())));
        assertArrayEquals(act(1, 20103), Files.readAllBytes(bin.resolve("IEC103CACT.ACT")));
        assertArrayEquals(act(2, 20104), Files.readAllBytes(bin.resolve("IEC103SACT.ACT")));
        // points: Current 1.101.1, Reset 1.101.2, Breaker 1.101.3; each IED's ORT holds only its own rows
        assertArrayEquals(new Bytes().u16(2).add(record(1, 0, 160, 144)).add(record(2, 1, 128, 19)).get(),
                Files.readAllBytes(bin.resolve("IEC103ClientORT_1_1.PRM")));
        assertArrayEquals(new Bytes().u16(1).add(record(3, 0, 176, 16)).get(),
                Files.readAllBytes(bin.resolve("IEC103ClientORT_1_2.PRM")));
        // server records add the cyclic transmission time, 0 where the row needs none
        assertArrayEquals(new Bytes().u16(2).add(record(1, 0, 160, 144)).u16(2500).add(record(2, 1, 128, 19)).u16(0).get(),
                Files.readAllBytes(bin.resolve("IEC103ServerORT_2_1.PRM")));
        // A count of 2, followed by one block for each client IED address.
        assertArrayEquals(new Bytes().u16(2).add(clientPartial(1)).add(clientPartial(2)).get(),
                Files.readAllBytes(bin.resolve("IEC103CLIENTs.PRM")));
        assertArrayEquals(new Bytes().u16(1, 1).str("IEC 60870-5-103 Server", 32).u8(1, 1).u16(1000, 1000).u8(90, 90).u16(1000)
                .add(serial(1)).str("IEC103ServerORT_2_1", 32).get(), Files.readAllBytes(bin.resolve("IEC103SERVERs.PRM")));
        // The command timeout is never set in this test, so 3000 is the value the server settings
        // start with.
        assertEquals("[iec103_server]\nCommand_Timeout=3000\n",
                new String(Files.readAllBytes(dir.resolve("DEVICE_1/CFG/IEC103.INI")), StandardCharsets.ISO_8859_1));
    }

    @Test
    void generateReportsIedsWithoutRowsAndIncompleteRows(@TempDir Path dir) throws Exception {
        // Three modules: a client and a server left empty, then a second client whose only row is
        // incomplete.
        ExampleHost host = new ExampleHost();
        Ui.addModule(host, true);
        Ui.addModule(host, false);
        IENodeModule client = Ui.addModule(host, true);
        Ui.onEdt(() -> {
            IEC103TableContainerPanel data = tables(client, 1, true);
            // The +1 button adds one row, and only its tag is filled in, so the row lacks a
            // function type.
            press(data, "jButtonPlusOne");
            set(table(data), 0, IEC103TableColumnEnum.TAG, "Trip");
        });

        List<String> messages = new ArrayList<>();
        for (ENodeErrorMessage error : host.generate(dir.toFile())) {
            messages.add(error.getMessage());
        }

        // Both the order and the exact text count here, including the trailing newline of the last
        // message.
        assertEquals(Arrays.asList("There are no data points or commands.", "There are no references.",
                "Incomplete rows in IED [1]", "Required for Trip: Function Type\n"), messages);
    }
}
