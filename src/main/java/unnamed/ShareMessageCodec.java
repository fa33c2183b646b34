package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The <tt>m</tt> parameter of a position shared by SMS: the sender's name, the
 * point with its type byte ({@link GeoPoint#writeTyped}, so that a point of
 * interest keeps its address, kind, category and phone) and a flag, sent as
 * base64. Only this program writes and reads it.
 */
public class ShareMessageCodec {

    public static String encode(String sender, GeoPoint point, boolean flag) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(sender);
            point.writeTyped(out);
            out.writeBoolean(flag);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return new String(Base64Codec2.encode(bytes.toByteArray()));
    }

    /**
     * @return the sender's name, the {@link GeoPoint} and the flag as a {@link Boolean}
     */
    public static Object[] decode(String message) throws IOException {
        byte[] data;
        try {
            data = Base64Codec2.decode(message);
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage());
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        String sender = in.readUTF();
        GeoPoint point = GeoPoint.createOfType(in.readByte());
        point.readBase(in);
        boolean flag = in.readBoolean();
        return new Object[] { sender, point, flag ? Boolean.TRUE : Boolean.FALSE };
    }
}
