/*
 * Holds a named record with an id, optional extra bytes and a list of entries, and serializes it
 * through Codec in a fixed field order. read fills every field from a stream, and write emits the
 * same fields in the same order, so a record written and then read back matches. Equality and
 * hashing look only at the id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record that contains entries and relative metadata
 */
public class NamedRecord2 {

    /**
     * ID of the record, used for equality
     */
    private int id;

    /**
     * Name of the record
     */
    private String name;

    /**
     * Additional data for the record, null when empty
     */
    private byte[] data;

    /**
     * Entries available for the record
     */
    private RecordEntry[] entries = new RecordEntry[0];

    public NamedRecord2() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RecordEntry[] getEntries() {
        return entries;
    }

    public void read(DataInputStream dis) throws IOException {
        name = Codec.readString(dis);
        id = Codec.readInt(dis);
        data = Codec.readBytes(dis);
        // An empty byte field is stored as null, and write turns null back into an empty array.
        if (data.length == 0)
            data = null;

        short entriesCount = Codec.readShort(dis);
        entries = new RecordEntry[entriesCount];
        for (int i=0; i<entriesCount; ++i) {
            entries[i] = new RecordEntry();
            entries[i].read(dis);
        }
    }

    public void write(DataOutputStream dos) throws IOException {
        Codec.writeString(dos, name);
        Codec.writeInt(dos, id);
        Codec.writeBytes(null != data ? data : new byte[0], dos);
        // The count is written as a short, matching the readShort in read.
        Codec.writeShort(dos, (short)entries.length);
        for (int i=0, e=entries.length; i<e; ++i) {
            entries[i].write(dos);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With id 5 this gives 31 + 5 = 36; only id feeds the hash, matching equals.
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NamedRecord2 other = (NamedRecord2) obj;
        if (id != other.id)
            return false;
        return true;
    }
}
