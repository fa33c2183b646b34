package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The session key is sent RSA-encrypted in a PKCS#1 padded block. */
public class PaddedCipherTest {

    /** Passes blocks through unchanged, 16 bytes per block. */
    private static class PlainBlocks implements Transformer {
        public void notifyStatus(boolean encrypting, Tagged params) {
        }

        public int getLength() {
            return 16;
        }

        public int getOffset() {
            return 16;
        }

        public byte[] process(byte[] data, int offset, int len) {
            byte[] out = new byte[len];
            System.arraycopy(data, offset, out, 0, len);
            return out;
        }
    }

    private static byte[] pad(boolean privateKey, byte[] data) throws Exception {
        PaddedCipher cipher = new PaddedCipher(new PlainBlocks());
        cipher.notifyStatus(true, new ConfigPair(privateKey, null, null));
        return cipher.process(data, 0, data.length);
    }

    @Test
    public void publicKeyBlocksHaveType2AndNonZeroRandomPadding() throws Exception {
        byte[] block = pad(false, new byte[] {7, 8, 9});
        assertEquals(16, block.length);
        assertEquals(2, block[0]);
        for (int i = 1; i < 12; i++) {
            assertTrue(block[i] != 0);
        }
        assertEquals(0, block[12]);
        assertArrayEquals(new byte[] {7, 8, 9}, new byte[] {block[13], block[14], block[15]});
    }

    @Test
    public void privateKeyBlocksHaveType1AndFfPadding() throws Exception {
        byte[] block = pad(true, new byte[] {7, 8, 9});
        assertEquals(1, block[0]);
        for (int i = 1; i < 12; i++) {
            assertEquals((byte) 0xff, block[i]);
        }
        assertEquals(0, block[12]);
    }

    @Test
    public void decryptingStripsThePaddingAgain() throws Exception {
        byte[] block = pad(false, new byte[] {7, 8, 9});
        PaddedCipher cipher = new PaddedCipher(new PlainBlocks());
        cipher.notifyStatus(false, new ConfigPair(false, null, null));
        assertArrayEquals(new byte[] {7, 8, 9}, cipher.process(block, 0, block.length));
    }
}
