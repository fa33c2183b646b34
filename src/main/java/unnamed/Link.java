package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A point given by a road: its name, its reference number, the destination
 * and the direction of travel (type code 2).
 */
public final class Link extends GeoPoint {
    private String road;
    private String ref;
    private String destination;
    private String direction;

    public Link() {
    }

    public byte getType() {
        return 2;
    }

    public String getRoad() {
        return this.road;
    }

    public String getRef() {
        return this.ref;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getDirection() {
        return this.direction;
    }

    public void saveVersioned(final DataOutputStream out, final short version) throws IOException {
        super.saveVersioned(out, version);
        out.writeUTF(nonNull(this.road));
        out.writeUTF(nonNull(this.ref));
        out.writeUTF(nonNull(this.destination));
        out.writeUTF(nonNull(this.direction));
    }

    protected void loadVersioned(final DataInput in, final short version) throws IOException {
        super.loadVersioned(in, version);
        this.road = in.readUTF();
        this.ref = in.readUTF();
        this.destination = in.readUTF();
        this.direction = in.readUTF();
    }
}
