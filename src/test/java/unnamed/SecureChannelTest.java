package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

public class SecureChannelTest {

    private static SecureChannel keyed() {
        SecureChannel channel = new SecureChannel();
        channel.decodeKeys(channel.encodeKeys());
        return channel;
    }

    private static byte[] data(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 7 + 3);
        }
        return b;
    }

    @Test
    public void symmetricBlockIsLengthPrefixedAndPadded() throws Exception {
        SecureChannel channel = keyed();
        int[] sizes = {0, 1, 11, 12, 13, 100};
        for (int i = 0; i < sizes.length; i++) {
            byte[] plain = data(sizes[i]);
            byte[] cipher = channel.encryptSymmetric(plain, 0, plain.length);
            // u32 length + data, PKCS7-padded to whole 16-byte blocks
            assertEquals(((plain.length + 4) / 16 + 1) * 16, cipher.length);
            assertArrayEquals(plain, channel.decryptSymmetric(cipher));
        }
    }

    @Test
    public void keyPatchChangesTheKey() throws Exception {
        SecureChannel channel = keyed();
        byte[] plain = data(30);
        byte[] before = channel.encryptSymmetric(plain, 0, plain.length);

        ByteArrayOutputStream zero = new ByteArrayOutputStream();
        Codec.writeBytes(new byte[16], zero);
        Codec.writeBytes(new byte[16], zero);
        channel.applyKeys(zero.toByteArray());
        assertArrayEquals(before, channel.encryptSymmetric(plain, 0, plain.length));

        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        byte[] delta = new byte[16];
        delta[5] = 1;
        Codec.writeBytes(delta, patch);
        Codec.writeBytes(new byte[16], patch);
        channel.applyKeys(patch.toByteArray());
        byte[] after = channel.encryptSymmetric(plain, 0, plain.length);
        assertFalse(java.util.Arrays.equals(before, after));
        assertArrayEquals(plain, channel.decryptSymmetric(after));
    }

    @Test
    public void wrappedStreamsCarryOneBlockPerFlush() throws Exception {
        SecureChannel channel = keyed();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        OutputStream out = channel.wrapOutput(wire);
        byte[] first = data(20);
        byte[] second = data(5000);
        out.write(first);
        out.flush();
        out.write(second);
        out.flush();

        DataInputStream blocks = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
        int length = blocks.readInt();
        assertEquals(((20 + 4) / 16 + 1) * 16, length);

        InputStream in = channel.wrapInput(new ByteArrayInputStream(wire.toByteArray()));
        byte[] read = new byte[first.length + second.length];
        int off = 0;
        while (off < read.length) {
            int n = in.read(read, off, read.length - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        assertEquals(read.length, off);
        assertEquals(-1, in.read());
        byte[] expected = new byte[read.length];
        System.arraycopy(first, 0, expected, 0, first.length);
        System.arraycopy(second, 0, expected, first.length, second.length);
        assertArrayEquals(expected, read);
    }
}
