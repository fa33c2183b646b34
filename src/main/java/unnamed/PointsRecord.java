/*
 * Message that holds a short array p, a byte array t, an extra short array and a header count,
 * serialized after the superclass state.
 */
package unnamed;

import java.io.IOException;

public class PointsRecord extends AbstractMessage {

    private short[] p;
    private byte[] t;
    private short[] extras;
    private static final int chunkType = TypeRegistry.packFourCC('A', 'D', 'R', 'G');
    private int headerCount;
    
    
    public int getId() {
        return chunkType;
    }

    public void handleFirst(PackedReader in) throws IOException, InstantiationException {
        // Superclass state comes from a detached reader that is closed before the arrays are read
        // from the outer reader. handleSecond writes the same fields in the same order, and any
        // change must keep both sides matching.
        PackedReader dis = in.readDetached();
        super.handleFirst(dis);
        dis.close();
        p = in.readShortArray();
        t = in.readByteArray();
        extras = in.readShortArray();
        headerCount = in.readInt();
    }

    public void handleSecond(DataWriter out) throws IOException {
        out.writeObject(this.delegate);
        out.writeShortArray(p);
        out.writeByteArray(t);
        out.writeShortArray(extras);
        out.writeInt(headerCount);
    }

    public int getKind() {
        // Counts the entries of p beyond the header count; for example, 10 entries with 2 header
        // entries give 8.
        return p.length - headerCount;
    }

    public CursorBase getHandler() {
        return new PartsName(this);
    }
    
    static int getHeaderCount(PointsRecord p) {
        return p.headerCount;
    }
    static byte[] getTypes(PointsRecord p) {
        return p.t;
    }
    static short[] getExtras(PointsRecord p) {
        return p.extras;
    }
    static short[] getPositions(PointsRecord p) {
        return p.p;
    }

}
