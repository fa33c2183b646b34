/*
 * Keeps a ResourceHandler as a named record in an AbstractStore. writeFields writes the content
 * through a StreamWriter, readFields rebuilds it through the TypeRegistry, and reset deletes the
 * stored entry by name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NamedRecord extends PersistentRecord {
    private final String name;
    private ResourceHandler content;

    public void reset() {
        // Only the stored entry is removed; the in-memory content stays as it was.
        this.store.delete(this.name);
    }

    public void readFields(final DataInputStream in) throws IOException {
        try {
            PackedReader packedIn = new PackedReader((InputStream)in);
            // Replaces the current content with the object decoded from the stream.
            content = TypeRegistry.getInstance().readAndRelease(packedIn);
        }
        catch(InstantiationException iEx) {
            // Passes on only the exception's text, so callers deal with IOException alone.
            throw new IOException(iEx.toString());
        }
    }

    public NamedRecord(final ResourceHandler content, final String name, final AbstractStore store) {
        super(name, store);
        this.name = name;
        this.content = content;
    }

    protected short getVersion() {
        return 0;
    }

    public void writeFields(DataOutputStream out) throws IOException {
        final StreamWriter writer = new StreamWriter(out);
        writer.writeObject(content);
    }

    public ResourceHandler getContent() {
        return content;
    }

    public void load() throws IOException, RecordFormatException {
        super.load();
    }
}
