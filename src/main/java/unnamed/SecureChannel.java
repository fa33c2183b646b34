/*
 * Sets up an encrypted channel, then encrypts and decrypts data blocks with it. handshake reads
 * the server's RSA public key and generates a random AES key and IV. It stores them with
 * decodeKeys, sends them RSA-encrypted, then decrypts the server's patch with that pair and XORs
 * it in through applyKeys. Each later symmetric call builds a fresh cipher from the current
 * fields, and wrapOutput and wrapInput pass this object to stream wrappers.
 */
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
    private static final CryptoRandom random = new CryptoRandom();
    private static final int RSA_VERSION = 1;

    /** klucz szyfru symetrycznego. */
    private byte[] sendKey;

    /** wektor inicjujący szyfru symetrycznego. */
    private byte[] recvKey;

    /** Klucz publiczny serwera do szyfrowania kluczy symetrycznych. */
    protected ConfigPair publicKey;

    /**
     * Each call gets its own generator, seeded with 16 bytes drawn from the shared one while
     * holding its lock.
     */
    protected static final CryptoRandom createRandom() {
        // nowy generator zasiany bajtami ze wspólnego generatora
    	CryptoRandom seeder = null;
        synchronized (random) {
            byte[] keySeed = random.randomBytes(16);
            seeder = new CryptoRandom(keySeed);
        }
        return seeder;
    }

    private BlockCipherStream createCipher(boolean encrypt) {
        // Uses AES in CBC mode, given AES_KEY_SIZE_BITS (128), and wrapped for streaming. sendKey
        // is the key and recvKey the IV, and the same pair serves both directions.
        AESFastEngine wrapped = new AESFastEngine();
        CbcCipher cbc = new CbcCipher(wrapped, AES_KEY_SIZE_BITS);

        BlockCipherStream cipher = new BlockCipherStream(cbc);

        ByteChunk params = new ByteChunk(
            new ByteSlice(sendKey), recvKey);
        cipher.initialize(encrypt, params);
        return cipher;
    }

    public final byte[] encryptWithPublicKey(byte[] data) throws IOException {
        try {
            // Requires publicKey, which handshake sets; cipher errors come back as IOException.
            Transformer cipher = new PaddedCipher(new RsaPaddingCipher());
            cipher.notifyStatus(true, publicKey);
            return cipher.process(data, 0, data.length);
        } catch (ApplicationException e) {
            throw new IOException(e.getMessage());
        }
     }

    /**
     * Generuje losowy klucz i wektor inicjujący.
     * Zwraca ich zakodowaną postać do zaszyfrowania kluczem publicznym serwera.
     */
    public final byte[] encodeKeys() {
        // Returns both values as length-prefixed byte arrays without setting the fields.
        // decodeKeys must be called on the result to make them current.
        CryptoRandom rand = createRandom();
        byte[] sendKey = new byte[AES_KEY_SIZE_BYTES];
        byte[] recvKey = new byte[AES_KEY_SIZE_BYTES];
        rand.fillBytes(sendKey);
        rand.fillBytes(recvKey);

        ByteArrayOutputStream bodyData = new ByteArrayOutputStream();
        try {
            Codec.writeBytes(sendKey, bodyData);
            Codec.writeBytes(recvKey, bodyData);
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
            sendKey = Codec.readBytes(keysData);
            recvKey = Codec.readBytes(keysData);
        } catch (IOException e) {
            sendKey = null;
            recvKey = null;
        }
    }

    public final void applyKeys(byte[] body) {
        ByteArrayInputStream keysData = new ByteArrayInputStream(body);
        try {
            byte[] sendKeyPatch = Codec.readBytes(keysData);
            byte[] recvKeyPatch = Codec.readBytes(keysData);

            // Each patch byte is XORed into the key byte at the same index, so the final values
            // depend on both the local bytes and the server's patch.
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
        BlockCipherStream c = createCipher(true);
        // The output is sized for the data plus a 4-byte length prefix.
        byte[] out = new byte[c.computeOutputSize(count + 4)];

        // The length goes first in big-endian order, e.g. 300 is written as 0, 0, 1, 44.
        byte[] dataLenBytes = new byte[] {
                (byte)((count >> 24) & 255),
                (byte)((count >> 16) & 255),
                (byte)((count >> 8) & 255),
                (byte)((count >> 0) & 255)};
        int pos = c.transform(dataLenBytes, 0, dataLenBytes.length, out, 0);
        pos += c.transform(data, p, count, out, pos);
        try {
            c.doFinalBlock(out, pos);
        } catch (ApplicationException e) {
            throw new IOException(e.getMessage());
        }
        return out;
    }

    public final byte[] decryptSymmetric(byte[] in) throws IOException {
        BlockCipherStream c = createCipher(false);
        byte[] buf = new byte[c.computeOutputSize(in.length)];
        int pos = c.transform(in, 0, in.length, buf, 0);
        try {
            c.doFinalBlock(buf, pos);
        } catch (ApplicationException e) {
            throw new IOException(e.getMessage());
        }
        // The first four decrypted bytes give the payload length back. Only that many bytes after
        // them are returned, and any bytes beyond are dropped.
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
            // Message 1 carries RSA_VERSION; the server must answer with message 2 carrying the
            // modulus and exponent.
            out.write(1);
            Codec.writeInt(out, RSA_VERSION);
            out.flush();
            int msgId = Codec.readByte(in);
            if (msgId != 2) {
                throw new IOException("Incorrect server response (expected pub key).");
            }

            BigNumber modulus = new BigNumber(Codec.readBytes(in));
            BigNumber exponent = new BigNumber(Codec.readBytes(in));
            publicKey = new ConfigPair(false, modulus, exponent);

            byte[] rawKeys = encodeKeys();
            // The fields must hold the new key and IV before decryptSymmetric below, because the
            // server's patch is decrypted with them.
            decodeKeys(rawKeys);

            byte[] encryptedSymKey = encryptWithPublicKey(rawKeys);
            // Message 3 carries the RSA-encrypted key block; the reply must be message 4 with a
            // symmetric patch.
            out.write(3);
            Codec.writeBytes(encryptedSymKey, out);
            out.flush();
            
            msgId = Codec.readByte(in);
            if (msgId != 4) {
                throw new IOException("Incorrect server response (expected sym key)");
            }

            byte[] symKeyPatch = decryptSymmetric(Codec.readBytes(in));
            applyKeys(symKeyPatch);
        } catch (IOException e) {
            // The IOException is rethrown unchanged, even though the method declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }

    public final OutputStream wrapOutput(OutputStream out) {
        return new BufferedEncodingStream(this, out);
    }

    public final InputStream wrapInput(InputStream in) {
        return new ChunkedDecodingStream(this, in);
    }

    // rzuca wyjątek kontrolowany bez jego deklarowania
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
