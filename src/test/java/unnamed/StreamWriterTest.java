package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/** Stored objects are written by these rules. */
public class StreamWriterTest {

    @Test
    public void arrayLengthIsWrittenSevenBitsAByteHighFirst() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StreamWriter(out).writeByteArray(new byte[200]);
        byte[] written = out.toByteArray();
        assertEquals(202, written.length);
        assertEquals((byte) 0x81, written[0]);
        assertEquals((byte) 0x48, written[1]);
    }

    @Test
    public void sizeCounterCountsWhatTheStreamWriterWrites() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamWriter writer = new StreamWriter(out);
        SizeCounter counter = new SizeCounter();
        int[] ints = new int[130];
        String[] strings = { "a", "zażółć", "" };
        writer.writeIntArray(ints);
        counter.writeIntArray(ints);
        writer.writeStringArray(strings);
        counter.writeStringArray(strings);
        writer.writeLong(-1L);
        counter.writeLong(-1L);
        assertEquals(out.size(), counter.getSize());
    }

    @Test
    public void objectIsWrittenAsIdSizeAndBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GeoPoint2 point = new GeoPoint2(52.0, 21.0);
        new StreamWriter(out).writeObject(point);
        byte[] written = out.toByteArray();
        assertEquals(16, written.length);
        assertArrayEquals(new byte[] { 'G', 'P', 'N', 'T', 0, 0, 0, 8 }, copy(written, 0, 8));
    }

    private static byte[] copy(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }
}
