package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Runs the socket handshake against a server side written with the JDK's RSA and AES. */
public class SecureChannelHandshakeTest {

    private static byte[] bytes(DataInputStream in) throws Exception {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    @Test
    public void handshakeAgreesOnThePatchedKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair pair = generator.generateKeyPair();
        final PipedInputStream clientIn = new PipedInputStream();
        final PipedOutputStream toClient = new PipedOutputStream(clientIn);
        final PipedInputStream serverIn = new PipedInputStream();
        PipedOutputStream toServer = new PipedOutputStream(serverIn);
        final byte[][] serverKeys = new byte[2][];
        final Exception[] failure = new Exception[1];

        Thread server = new Thread() {
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(serverIn);
                    DataOutputStream out = new DataOutputStream(toClient);
                    assertEquals(1, in.read());
                    assertEquals(1, in.readInt());
                    RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
                    out.write(2);
                    byte[] n = pub.getModulus().toByteArray();
                    byte[] e = pub.getPublicExponent().toByteArray();
                    out.writeInt(n.length);
                    out.write(n);
                    out.writeInt(e.length);
                    out.write(e);
                    out.flush();

                    assertEquals(3, in.read());
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
                    DataInputStream keys = new DataInputStream(new java.io.ByteArrayInputStream(rsa.doFinal(bytes(in))));
                    byte[] key = bytes(keys);
                    byte[] iv = bytes(keys);

                    ByteArrayOutputStream patch = new ByteArrayOutputStream();
                    DataOutputStream p = new DataOutputStream(patch);
                    byte[] delta = new byte[16];
                    delta[0] = 0x55;
                    p.writeInt(4 + 16 + 4 + 16);
                    p.writeInt(16);
                    p.write(delta);
                    p.writeInt(16);
                    p.write(new byte[16]);
                    Cipher aes = Cipher.getInstance("AES/CFB/PKCS5Padding");
                    aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                    byte[] sealed = aes.doFinal(patch.toByteArray());
                    out.write(4);
                    out.writeInt(sealed.length);
                    out.write(sealed);
                    out.flush();
                    key[0] ^= 0x55;
                    serverKeys[0] = key;
                    serverKeys[1] = iv;
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        };
        server.start();
        SecureChannel channel = new SecureChannel();
        channel.handshake(clientIn, toServer);
        server.join(10000);
        if (failure[0] != null) {
            throw failure[0];
        }

        byte[] plain = "after the handshake".getBytes();
        byte[] sealed = channel.encryptSymmetric(plain, 0, plain.length);
        Cipher aes = Cipher.getInstance("AES/CFB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(serverKeys[0], "AES"), new IvParameterSpec(serverKeys[1]));
        DataInputStream opened = new DataInputStream(new java.io.ByteArrayInputStream(aes.doFinal(sealed)));
        assertArrayEquals(plain, bytes(opened));
    }
}
