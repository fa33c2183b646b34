/*
 * Serializable pair of parallel arrays, names and ImageData bundles, identified by a packed
 * four-character id. handleFirst and handleSecond read and write the same layout: the name array,
 * a count, then each bundle as a typed object read through the TypeRegistry.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public class RecordBundle implements ResourceHandler {
    private static final int magic;

    static {
        magic = TypeRegistry.packFourCC('F', 'S', 'R', 'D');
    }

    private String[] names;
    private ImageData[] bundles;
    private final transient Hashtable cache;

    public RecordBundle() {
        this(new String[0], new ImageData[0]);
    }

    /**
     * The arrays are copied, so later changes to the caller's arrays do not reach this bundle,
     * though the elements themselves are shared.
     */
    public RecordBundle(String[] names, ImageData[] bundles) {
        this.cache = new Hashtable();
        this.names = new String[names.length];
        System.arraycopy(names, 0, this.names, 0, names.length);
        this.bundles = new ImageData[bundles.length];
        System.arraycopy(bundles, 0, this.bundles, 0, bundles.length);
    }

    public final String getName(int index) {
        return this.names[index];
    }

    public int getId() {
        return magic;
    }

    public void handleFirst(PackedReader reader) throws IOException, InstantiationException {
        this.names = reader.readStringArray();
        int count = reader.readInt();
        TypeRegistry registry = TypeRegistry.getInstance();
        // A negative count throws NegativeArraySizeException; bundles is replaced only after every
        // entry is read, but names is already updated by then.
        ImageData[] loaded = new ImageData[count];

        for (int i = 0; i < count; ++i) {
            loaded[i] = (ImageData) registry.readNextType(reader);
        }

        this.bundles = loaded;
    }

    public void handleSecond(DataWriter writer) throws IOException {
        writer.writeStringArray(this.names);
        int count = this.bundles.length;
        writer.writeInt(count);

        for (int i = 0; i < count; ++i) {
            writer.writeObject(this.bundles[i]);
        }

    }
}
