/*
 * Stands in for the program's server: one client connection of the local stand-in server.
 * The key exchange and the encrypted stream reuse the client's own SecureChannel; the frames
 * mirror SocketLink; the payloads are written with the client's PropertySet and Codec.
 */
package pellevio.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import unnamed.Codec;
import unnamed.SecureChannel;

/** Handshake, frame reading/writing and the request loop of one connection. */
final class StandInConnection {

    private final StandInServer server;
    private final Socket socket;
    private final int id;
    private DataInputStream in;
    private DataOutputStream out;

    StandInConnection(StandInServer server, Socket socket, int id) {
        this.server = server;
        this.socket = socket;
        this.id = id;
    }

    void run() {
        StandInServer.log("connection from " + socket.getRemoteSocketAddress());
        try {
            handshake();
            Requests requests = new Requests(server,
                    socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort());
            while (true) {
                int marker = in.read();
                if (marker < 0) {
                    break;
                }
                if (marker == 0xAB) {
                    // SocketLink.readData: a lone 0xab, answered with one byte
                    out.write(0xAB);
                    out.flush();
                    continue;
                }
                if ((marker & 0xF0) != 0xA0) {
                    throw new IOException("bad frame marker " + Integer.toHexString(marker));
                }
                byte type = in.readByte();
                int length;
                switch (marker & 3) {
                    case 0:
                        length = in.readUnsignedByte();
                        break;
                    case 1:
                        length = in.readUnsignedShort();
                        break;
                    case 2:
                        length = in.readInt();
                        break;
                    default:
                        length = 0;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                Requests.Reply reply = requests.handle(type, payload);
                StandInServer.log("request " + type + " (" + length + " bytes) -> " + reply.type
                        + " (" + reply.body.length + " bytes)" + (reply.note == null ? "" : ": " + reply.note));
                sendFrame(reply.type, reply.body);
            }
            StandInServer.log("connection closed by client");
        } catch (EOFException e) {
            StandInServer.log("connection closed by client (EOF)");
        } catch (Exception e) {
            StandInServer.log("connection failed: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /** The server side of SecureChannel.handshake; see SecureChannelHandshakeTest. */
    private void handshake() throws Exception {
        InputStream rawIn = socket.getInputStream();
        OutputStream rawOut = socket.getOutputStream();
        DataInputStream clear = new DataInputStream(rawIn);
        DataOutputStream clearOut = new DataOutputStream(rawOut);
        int hello = clear.read();
        int version = clear.readInt();
        if (hello != 1 || version != 1) {
            throw new IOException("unexpected hello " + hello + "/" + version);
        }
        RSAPublicKey pub = (RSAPublicKey) server.getKeys().getPublic();
        clearOut.write(2);
        Codec.writeBytes(pub.getModulus().toByteArray(), clearOut);
        Codec.writeBytes(pub.getPublicExponent().toByteArray(), clearOut);
        clearOut.flush();

        if (clear.read() != 3) {
            throw new IOException("expected the client's key message (3)");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getKeys().getPrivate());
        byte[] keys = rsa.doFinal(Codec.readBytes(clear));

        SecureChannel channel = new SecureChannel();
        channel.decodeKeys(keys);
        SecureRandom random = new SecureRandom();
        byte[] keyDelta = new byte[16];
        byte[] ivDelta = new byte[16];
        random.nextBytes(keyDelta);
        random.nextBytes(ivDelta);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Codec.writeBytes(keyDelta, patch);
        Codec.writeBytes(ivDelta, patch);
        byte[] patchBytes = patch.toByteArray();
        clearOut.write(4);
        Codec.writeBytes(channel.encryptSymmetric(patchBytes, 0, patchBytes.length), clearOut);
        clearOut.flush();
        channel.applyKeys(patchBytes);

        in = new DataInputStream(channel.wrapInput(rawIn));
        out = new DataOutputStream(channel.wrapOutput(rawOut));
        StandInServer.log("handshake done (connection " + id + ")");
    }

    /** Mirrors SocketLink.sendFrame; one flush per reply. */
    private void sendFrame(byte type, byte[] payload) throws IOException {
        int size = payload.length;
        if (size == 0) {
            out.write(0xA3);
            out.write(type);
        } else if (size <= 255) {
            out.write(0xA0);
            out.write(type);
            out.write(size);
        } else if (size <= 65535) {
            out.write(0xA1);
            out.write(type);
            out.writeShort(size);
        } else {
            out.write(0xA2);
            out.write(type);
            out.writeInt(size);
        }
        out.write(payload);
        out.flush();
    }

    static DataInputStream reader(byte[] payload) {
        return new DataInputStream(new ByteArrayInputStream(payload));
    }
}
