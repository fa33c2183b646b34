package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry of a {@link NamedRecord2}
 */
public class RecordEntry {

    private int id;

    private String name;

    private boolean enabled;

    public RecordEntry() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void read(DataInputStream dis) throws IOException {
        name = Codec.readString(dis);
        id = Codec.readInt(dis);
        enabled = Codec.readBoolean(dis);
    }

    public void write(DataOutputStream dos) throws IOException {
        Codec.writeString(dos, name);
        Codec.writeInt(dos, id);
        Codec.writeBoolean(dos, enabled);
    }
}
