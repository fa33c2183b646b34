package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;

/** A property set, with one nested in it, reads back as it was written. */
public class PackedReaderTest {

    @Test
    public void readsNestedSegmentsAndWhatFollowsThem() throws Exception {
        PropertySet inner = new PropertySet();
        inner.putString("name", "\u017c\u00f3\u0142w");
        inner.putLongArray("ids", new long[] { 1L, -2L });
        PropertySet outer = new PropertySet();
        outer.putObject("a", inner);
        outer.putInt("b", 7);
        outer.putStringArray("c", new String[] { "x", "" });

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        outer.writeTo(bytes);
        bytes.write(42);
        ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
        PropertySet read = PropertySet.readFrom(in);

        assertEquals(7, read.getInteger("b").intValue());
        assertArrayEquals(new String[] { "x", "" }, read.getStringArray("c"));
        PropertySet readInner = read.getProperties("a");
        assertEquals("\u017c\u00f3\u0142w", readInner.getString("name"));
        assertArrayEquals(new long[] { 1L, -2L }, readInner.getLongArray("ids"));
        assertEquals(42, in.read());
    }

    @Test
    public void dataInputGivesTheSameSet() throws Exception {
        PropertySet set = new PropertySet();
        set.putBoolean("on", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        set.writeTo(bytes);
        PropertySet read = PropertySet.readFrom((java.io.DataInput) new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(Boolean.TRUE, read.getBoolean("on"));
    }
}
