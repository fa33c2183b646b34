package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The session cipher feeds each block back (CFB mode, NIST SP 800-38A F.3.13). */
public class CbcCipherTest {

    private static final byte[] KEY = hex("2b7e151628aed2a6abf7158809cf4f3c");
    private static final byte[] IV = hex("000102030405060708090a0b0c0d0e0f");
    private static final byte[] PLAIN = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
    private static final byte[] CIPHER = hex("3b3fd92eb72dad20333449f8e83cfb4ac8a64537a0b3a93fcde3cdad9f1ce58b");

    @Test
    public void encryptsAndDecryptsTheReferenceBlocks() {
        assertArrayEquals(CIPHER, run(true, PLAIN));
        assertArrayEquals(PLAIN, run(false, CIPHER));
    }

    private static byte[] run(boolean encrypting, byte[] input) {
        CbcCipher cipher = new CbcCipher(new AESFastEngine(), 128);
        cipher.begin(encrypting, new ByteChunk(new ByteSlice(KEY), IV));
        byte[] output = new byte[input.length];
        for (int i = 0; i < input.length; i += 16) {
            cipher.transform(input, i, output, i);
        }
        return output;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
