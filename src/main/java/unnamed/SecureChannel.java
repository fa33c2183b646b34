package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementacja bezpiecznego kanału komunikacji (aplikacja-serwer).
 * Losowy klucz symetryczny i wektor inicjujący są przesyłane serwerowi
 * zaszyfrowane jego kluczem publicznym, a serwer odsyła zaszyfrowaną symetrycznie
 * poprawkę nakładaną na nie operacją XOR. Dalsze dane są szyfrowane symetrycznie.
 *
 */
public class SecureChannel implements SecureTransport {

    private static final int AES_KEY_SIZE_BYTES = 16;
    private static final int AES_KEY_SIZE_BITS = AES_KEY_SIZE_BYTES * 8;
    private static final RandomSource random = new RandomSource();
    private static final int RSA_VERSION = 1;

    /** klucz szyfru symetrycznego. */
    private byte[] sendKey;

    /** wektor inicjujący szyfru symetrycznego. */
    private byte[] recvKey;

    /** Klucz publiczny serwera do szyfrowania kluczy symetrycznych. */
    protected PublicKeyParams publicKey;

    protected static final RandomSource createRandom() {
        // nowy generator zasiany bajtami ze wspólnego generatora
    	RandomSource seeder = null;
        synchronized (random) {
            byte[] keySeed = random.generateSeed(16);
            seeder = new RandomSource(keySeed);
        }
        return seeder;
    }

    private BufferedCipher createCipher(boolean encrypt) {
        AESFastEngine wrapped = new AESFastEngine();
        BlockModeCipher cbc = new BlockModeCipher(wrapped, AES_KEY_SIZE_BITS);

        PaddedCipher cipher = new PaddedCipher(cbc);

        KeyWithIv params = new KeyWithIv(
            new KeyBytes(sendKey), recvKey);
        cipher.init(encrypt, params);
        return cipher;
    }

    public final byte[] encryptWithPublicKey(byte[] data) throws IOException {
        try {
            AsymmetricCipher cipher = new PaddedAsymmetricCipher(new PublicKeyEngine());
            cipher.init(true, publicKey);
            return cipher.processBlock(data, 0, data.length);
        } catch (CipherException e) {
            throw new IOException(e.getMessage());
        }
     }

    /**
     * Generuje losowy klucz i wektor inicjujący.
     * Zwraca ich zakodowaną postać do zaszyfrowania kluczem publicznym serwera.
     */
    public final byte[] encodeKeys() {
        RandomSource rand = createRandom();
        byte[] sendKey = new byte[AES_KEY_SIZE_BYTES];
        byte[] recvKey = new byte[AES_KEY_SIZE_BYTES];
        rand.nextBytes(sendKey);
        rand.nextBytes(recvKey);

        ByteArrayOutputStream bodyData = new ByteArrayOutputStream();
        try {
            StreamUtils.writeBytes(sendKey, bodyData);
            StreamUtils.writeBytes(recvKey, bodyData);
        } catch (IOException e) {
            return null;
        }

        byte[] body = bodyData.toByteArray();
        return body;
    }

    /**
     * Odczytuje klucz i wektor inicjujący z postaci zakodowanej przez {@link #encodeKeys()}.
     */
    public final void decodeKeys(byte[] body) {
        ByteArrayInputStream keysData = new ByteArrayInputStream(body);
        try {
            sendKey = StreamUtils.readBytes(keysData);
            recvKey = StreamUtils.readBytes(keysData);
        } catch (IOException e) {
            sendKey = null;
            recvKey = null;
        }
    }

    public final void applyKeys(byte[] body) {
        ByteArrayInputStream keysData = new ByteArrayInputStream(body);
        try {
            byte[] sendKeyPatch = StreamUtils.readBytes(keysData);
            byte[] recvKeyPatch = StreamUtils.readBytes(keysData);

            for (int i = 0; i < sendKeyPatch.length; i++) {
                sendKey[i] ^= sendKeyPatch[i];
            }

            for (int i = 0; i < recvKeyPatch.length; i++) {
                recvKey[i] ^= recvKeyPatch[i];
            }
        } catch (IOException e) {
            sendKey = null;
            recvKey = null;
        }
    }

    /**
     * Szyfruje blok danych za pomocą algorytmu symetrycznego, poprzedzając go jego długością.
     *
     * @param data    bufor zawierający dane do zaszyfrowania
     * @param p       pozycja startowa w <code>data</code> (włącznie)
     * @param count   liczba bajtów do zaszyfrowania
     * @return zaszyfrowane dane
     * @throws IOException
     */
    public final byte[] encryptSymmetric(byte[] data, int p, int count) throws IOException {     
        BufferedCipher c = createCipher(true);
        byte[] out = new byte[c.getOutputSize(count + 4)];

        byte[] dataLenBytes = new byte[] {
                (byte)((count >> 24) & 255),
                (byte)((count >> 16) & 255),
                (byte)((count >> 8) & 255),
                (byte)((count >> 0) & 255)};
        int pos = c.processBytes(dataLenBytes, 0, dataLenBytes.length, out, 0);
        pos += c.processBytes(data, p, count, out, pos);
        try {
            c.doFinal(out, pos);
        } catch (PaddingException e) {
            throw new IOException(e.getMessage());
        }
        return out;
    }

    public final byte[] decryptSymmetric(byte[] in) throws IOException {
        BufferedCipher c = createCipher(false);
        byte[] buf = new byte[c.getOutputSize(in.length)];
        int pos = c.processBytes(in, 0, in.length, buf, 0);
        try {
            c.doFinal(buf, pos);
        } catch (PaddingException e) {
            throw new IOException(e.getMessage());
        }
        int count = buf[0] & 255;
        count = (count << 8) | (buf[1] & 255);
        count = (count << 8) | (buf[2] & 255);
        count = (count << 8) | (buf[3] & 255);

        byte[] out = new byte[count];
        System.arraycopy(buf, 4, out, 0, count);
        return out;
    }

    public final void handshake(InputStream in, OutputStream out) {
        try {
            out.write(1);
            StreamUtils.writeInt(out, RSA_VERSION);
            out.flush();
            int msgId = StreamUtils.readByte(in);
            if (msgId != 2) {
                throw new IOException("Incorrect server response (expected pub key).");
            }

            BigNumber modulus = new BigNumber(StreamUtils.readBytes(in));
            BigNumber exponent = new BigNumber(StreamUtils.readBytes(in));
            publicKey = new PublicKeyParams(false, modulus, exponent);

            byte[] rawKeys = encodeKeys();
            decodeKeys(rawKeys);

            byte[] encryptedSymKey = encryptWithPublicKey(rawKeys);
            out.write(3);
            StreamUtils.writeBytes(encryptedSymKey, out);
            out.flush();
            
            msgId = StreamUtils.readByte(in);
            if (msgId != 4) {
                throw new IOException("Incorrect server response (expected sym key)");
            }

            byte[] symKeyPatch = decryptSymmetric(StreamUtils.readBytes(in));
            applyKeys(symKeyPatch);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final OutputStream wrapOutput(OutputStream out) {
        return new EncryptingOutputStream(this, out);
    }

    public final InputStream wrapInput(InputStream in) {
        return new DecryptingInputStream(this, in);
    }

    // rzuca wyjątek kontrolowany bez jego deklarowania
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
