package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;

/**
 * A received route (TripMessage) and the background map (BackgroundMapTask) are stored
 * XOR-ed with the profile key; DataSendTask and SecureDataLoader read them back through
 * XorInputStream.
 */
public class RouteStorageTest {

    private static final byte[] KEY = { 0x11, 0x22, 0x33 };

    @Test
    public void storedBytesAreXoredWithTheRepeatingKey() throws Exception {
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        EncryptingStream out = new EncryptingStream(stored, KEY, 256);
        out.write(new byte[] { 0x00, 0x01, 0x02, 0x03 }, 0, 4);
        out.close();
        assertArrayEquals(new byte[] { 0x11, 0x23, 0x31, 0x12 }, stored.toByteArray());
    }

    @Test
    public void readerGetsBackWhatWasStoredAcrossBufferBoundaries() throws Exception {
        byte[] route = new byte[1000];
        for (int i = 0; i < route.length; i++) {
            route[i] = (byte) (i * 7);
        }
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        EncryptingStream out = new EncryptingStream(stored, KEY, 256);
        out.write(route, 0, 500);
        out.write(route[500]);
        out.write(route, 501, 499);
        out.close();
        assertEquals(route.length, stored.size());

        byte[] read = new byte[route.length];
        new DataInputStream(new XorInputStream(new ByteArrayInputStream(stored.toByteArray()), KEY)).readFully(read);
        assertArrayEquals(route, read);
    }
}
