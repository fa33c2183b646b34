package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A stored resource set.
 */
public abstract class ExternalResourceLoader extends PersistentRecord implements Pausable {
    private boolean loaded;

    /**
     * Creates a persistent resource.
     * 
     * @param store the record store
     */
    protected ExternalResourceLoader(final AbstractStore store) {
        super("mp.extres", store);
    }

    protected short getVersion() {
        return 0;
    }

    public final void reset() {
    }

    /**
     * Indicates whether the external resource has been properly initialized from the record store.
     * 
     * @return whether resource loading is finished
     */
    final boolean isLoaded() {
        return loaded;
    }

    final void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Tries to load the all the resources from the record store.
     * 
     * @param resourceStore store that is reset when loading fails
     * @throws IOException on read errors
     * @throws RecordFormatException on load errors
     */
    final void load(final ExtResourceStore resourceStore) throws IOException, RecordFormatException {
        try {
            setLoaded(false);
            load();
            if (!isLoaded()) {
                throw new AppException2("External resources loading failed - resources doesn't exist in record store");
            }
        } catch (final SessionException e) {
            releaseResources();
            resourceStore.deleteRecords();
            throw e;
        }
    }

    abstract void releaseResources();

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Reads the resource from the record store.
     * 
     * @param in input stream attached to the associated record
     * @param pm platform services
     * @param store store to load in record into
     * @throws IOException on read errors
     */
    abstract void readRecord(DataInputStream in, Listener pm, AbstractStore store) throws IOException;

    abstract byte[] readBytes(String filename);
}
