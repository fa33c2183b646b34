package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** Route files are read chunk by chunk: id, length, body; "EOF!" ends them. */
public class ChunkedDataInputTest {

    private static final int END = 0x454f4621;

    private static ChunkedDataInput open() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(7);
        out.writeShort(1);
        out.writeInt(0x41414141);
        out.writeInt(3);
        out.write(new byte[] { 1, 2, 3 });
        out.writeInt(0x42424242);
        out.writeInt(8);
        out.writeInt(2);
        out.writeShort(-5);
        out.writeShort(300);
        out.writeInt(END);
        out.close();
        return new ChunkedDataInput(new ByteArrayInputStream(bytes.toByteArray()), 4);
    }

    @Test
    public void nextChunkSkipsTheUnreadRestOfTheChunk() throws Exception {
        ChunkedDataInput in = open();
        assertEquals(0x41414141, in.nextChunk());
        assertEquals(1, in.readByte());
        assertEquals(0x42424242, in.nextChunk());
        assertArrayEquals(new short[] { -5, 300 }, in.readShortArray());
        assertEquals(END, in.nextChunk());
        assertEquals(END, in.nextChunk());
    }

    @Test
    public void peekedChunkIsReturnedAgainByNextChunk() throws Exception {
        ChunkedDataInput in = open();
        assertEquals(0x41414141, in.peekChunk());
        assertEquals(0x41414141, in.nextChunk());
        in.skipToChunk(0x42424242);
        assertEquals(2, in.readInt());
    }

    @Test(expected = CodecException.class)
    public void readingPastTheChunkIsAnError() throws Exception {
        ChunkedDataInput in = open();
        in.nextChunk();
        in.readInt();
        in.nextChunk();
    }
}
