package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

/**
 * The account: the user id and hash the server gave at registration, and the
 * identifier of this installation. Kept in a record store of its own.
 */
public class AppStore {
    private static final String STORE_NAME = "account";
    private static final short VERSION = 0;

    private String identifier;
    private String userId;
    private String hash;

    /**
     * Reads the account; on first use creates it with a new installation identifier.
     */
    public AppStore() throws IOException {
        byte[] record = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (rs.getNumRecords() > 0) {
                    record = rs.getRecord(1);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            throw wrap(e);
        }

        if (record != null) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            if (in.readShort() != VERSION) {
                throw new IOException(STORE_NAME);
            }
            this.identifier = in.readUTF();
            if (in.readBoolean()) {
                this.userId = in.readUTF();
                this.hash = in.readUTF();
            }
        } else {
            this.identifier = Long.toString(System.currentTimeMillis(), 36)
                    + Integer.toString(new Random().nextInt() & 0x7fffffff, 36);
            save();
        }
    }

    private static SessionException wrap(RecordStoreException e) {
        return e instanceof RecordStoreFullException ? new StoreFullException(e) : new SessionException(e);
    }

    private synchronized void save() throws SessionException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(VERSION);
            out.writeUTF(this.identifier);
            out.writeBoolean(this.userId != null);
            if (this.userId != null) {
                out.writeUTF(this.userId);
                out.writeUTF(this.hash);
            }
            out.close();
        } catch (IOException e) {
            throw new SessionException(e);
        }
        byte[] record = bytes.toByteArray();

        try {
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(record, 0, record.length);
                } else {
                    rs.setRecord(1, record, 0, record.length);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            throw wrap(e);
        }
    }

    /**
     * @return whether the server has given this installation a user id
     */
    public synchronized boolean isLoggedIn() {
        return this.userId != null;
    }

    /**
     * @return the user id, null before registration
     */
    public synchronized String getUserId() {
        return this.userId;
    }

    public synchronized String getHash() {
        return this.hash;
    }

    public synchronized void setCredentials(String userId, String hash) throws SessionException {
        this.userId = userId;
        this.hash = hash;
        save();
    }

    /**
     * Forgets the user id and hash.
     */
    public synchronized void reset() throws SessionException {
        this.userId = null;
        this.hash = null;
        save();
    }

    public String getIdentifier() {
        return this.identifier;
    }
}
