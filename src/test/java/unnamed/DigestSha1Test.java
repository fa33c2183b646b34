package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SHA-1 of the FIPS 180 reference messages, fed whole and in odd pieces. */
public class DigestSha1Test {

    @Test
    public void digestsTheReferenceMessages() {
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", sha1("", 0));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1("abc", 0));
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1",
                sha1("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq", 0));
    }

    @Test
    public void piecesGiveTheSameDigestAndTheDigestResets() {
        String text = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", sha1(text, 3));
        DigestSha1 digest = new DigestSha1();
        digest.update("xyz".getBytes(), 0, 3);
        digest.digest(new byte[20], 0);
        digest.update("abc".getBytes(), 0, 3);
        byte[] out = new byte[20];
        assertEquals(20, digest.digest(out, 0));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(out));
    }

    private static String sha1(String text, int piece) {
        byte[] data = text.getBytes();
        DigestSha1 digest = new DigestSha1();
        if (piece == 0) {
            digest.update(data, 0, data.length);
        } else {
            for (int i = 0; i < data.length; i += piece) {
                digest.update(data, i, Math.min(piece, data.length - i));
            }
        }
        byte[] out = new byte[digest.getDigestLength()];
        digest.digest(out, 0);
        return hex(out);
    }

    private static String hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
        }
        return sb.toString();
    }
}
