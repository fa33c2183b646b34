/*
 * Input stream that refills a 4096-byte buffer from a named record store through
 * RecordStoreReader, turning record store exceptions into the application's own exception types.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

class RecordStoreBuffer extends RefillingInputStream {
    private final RecordStoreReader store;

    RecordStoreBuffer(String storeName) throws SessionException {
        super(4096);

        try {
            this.store = new RecordStoreReader(storeName);
        }
        catch (RecordStoreNotFoundException exception) {
            // A missing store is reported as AppException2, while other store failures become
            // SessionException. This catch must come before the RecordStoreException one, because
            // the not-found type is its subclass.
            throw new AppException2(exception);
        }
        catch (RecordStoreException exception) {
            throw new SessionException(exception);
        }
    }

    public void close() throws SessionException {
        try {
            this.store.close();
        }
        catch (RecordStoreException exception) {
            throw new SessionException(exception);
        }
    }

    protected int readSource(byte[] target) throws SessionException {
        try {
            // Each refill and skip delegates to the reader and wraps its store failure as
            // SessionException.
            return this.store.readRecord(target);
        }
        catch (RecordStoreException exception) {
            throw new SessionException(exception);
        }
    }

    protected void skipSource(long count) throws SessionException {
        try {
            this.store.skip(count);
        }
        catch (RecordStoreException exception) {
            throw new SessionException(exception);
        }
    }
}
