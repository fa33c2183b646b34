package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

public class RsaPaddingCipherTest {

    @Test
    public void publicThenPrivateExponentGivesTheInputBack() throws Exception {
        Random random = new Random(42);
        BigInteger p = BigInteger.probablePrime(256, random);
        BigInteger q = BigInteger.probablePrime(256, random);
        BigInteger e = BigInteger.valueOf(65537);
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        BigNumber n = new BigNumber(p.multiply(q).toByteArray());

        byte[] message = "0123456789abcdef".getBytes();
        RsaPaddingCipher enc = new RsaPaddingCipher();
        enc.notifyStatus(true, new ConfigPair(false, n, new BigNumber(e.toByteArray())));
        byte[] cipher = enc.process(message, 0, message.length);
        assertEquals(64, cipher.length);
        assertEquals(new BigInteger(1, message).modPow(e, p.multiply(q)), new BigInteger(1, cipher));

        RsaPaddingCipher dec = new RsaPaddingCipher();
        dec.notifyStatus(false, new ConfigPair(true, n, new BigNumber(d.toByteArray())));
        assertArrayEquals(message, dec.process(cipher, 0, cipher.length));
    }
}
