package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * <code>Connection2</code> implementing RMS storage.
 */
class RecordStoreHandle implements Connection2 {

    private final String storeName;
    private final RmsFileSystemProvider provider;

    RecordStoreHandle(RmsFileSystemProvider pro, String name) {
        provider= pro;
        this.storeName= name;
    }

    public int getSize() throws SessionException {
        try {
            RecordStoreReader store= new RecordStoreReader(storeName);
            int n= store.getTotalSize();
            store.close();
            return n;
        } catch (RecordStoreNotFoundException e) {
            throw new AppException2(e);
        } catch (RecordStoreException e) {
            throw new SessionException(e);
        }
    }

    public boolean exists() throws SessionException {
        RecordStoreReader store= null;
        try {
            store= new RecordStoreReader(storeName);
            return true;
        } catch (RecordStoreNotFoundException e) {
            return false;
        } catch (RecordStoreException e) {
            throw new SessionException(e);
        } finally {
            if (store != null) {
                try {
                    store.close();
                } catch (RecordStoreException e) {
                    throw new SessionException(e);
                }
            }
        }
    }

    public boolean delete() {
        return RecordStoreUtil.delete(storeName);
    }

    public InputStream openInputStream() throws SessionException {
        return new RecordStoreBuffer(storeName);
    }

    public OutputStream openOutputStream() throws SessionException {
        return new RecordStoreOutputStream(storeName);
    }
}
