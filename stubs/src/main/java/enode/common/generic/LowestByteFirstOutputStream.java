// Stand-in for the host platform: writes little-endian values and fixed-length strings, to a file or to memory.
package enode.common.generic;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LowestByteFirstOutputStream extends FilterOutputStream {
    private final ByteArrayOutputStream byteArrayOutputStream;

    public LowestByteFirstOutputStream(File file) throws IOException {
        super(new BufferedOutputStream(new FileOutputStream(file)));
        this.byteArrayOutputStream = null;
    }

    public LowestByteFirstOutputStream(ByteArrayOutputStream byteArrayOutputStream) {
        super(byteArrayOutputStream);
        this.byteArrayOutputStream = byteArrayOutputStream;
    }

    public ByteArrayOutputStream getByteArrayOutputStream() {
        return byteArrayOutputStream;
    }

    public void writeU8(int value) throws IOException {
        out.write(value & 0xFF);
    }

    public void writeU16(int value) throws IOException {
        writeU8(value);
        writeU8(value >> 8);
    }

    public void writeU32(long value) throws IOException {
        writeU16((int) value);
        writeU16((int) (value >> 16));
    }

    /** Writes exactly length bytes: the text cut to length, or padded with zeros. */
    public void writeString(String text, int length) throws IOException {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < length; i++) {
            writeU8(i < bytes.length ? bytes[i] : 0);
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        out.write(bytes, offset, length);
    }
}
