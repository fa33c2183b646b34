package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Writes a file into a sequence of record stores, the counterpart of
 * {@link RecordStoreReader}: the first record of the first store is a header
 * (state, version, total size), the data follows in records of at most 4096
 * bytes; when a store is full, the next one is opened.
 */
class RecordStoreOutputStream extends OutputStream {
    private final String baseName;
    private final byte[] buffer = new byte[4096];
    private int bufferPos;
    private RecordStore store;
    private int storeIndex;
    private int totalSize;
    private boolean closed;

    RecordStoreOutputStream(String name) throws SessionException {
        this.baseName = name;
        RecordStoreUtil.delete(name);
        try {
            this.store = RecordStore.openRecordStore(RecordStoreBase.buildName(name, 0), true);
            // the header marks the file as incomplete until it is closed
            byte[] header = makeHeader((byte) -1, 0);
            this.store.addRecord(header, 0, header.length);
        } catch (RecordStoreException e) {
            throw new SessionException(e);
        }
    }

    private static byte[] makeHeader(byte state, int size) throws RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(6);
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(state);
            out.writeByte(0);
            out.writeInt(size);
            out.close();
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
        return bytes.toByteArray();
    }

    public void write(int b) throws IOException {
        if (this.bufferPos == this.buffer.length) {
            flushBuffer();
        }
        this.buffer[this.bufferPos++] = (byte) b;
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            if (this.bufferPos == this.buffer.length) {
                flushBuffer();
            }
            int count = Math.min(length, this.buffer.length - this.bufferPos);
            System.arraycopy(data, offset, this.buffer, this.bufferPos, count);
            this.bufferPos += count;
            offset += count;
            length -= count;
        }
    }

    private void flushBuffer() throws SessionException {
        if (this.bufferPos == 0) {
            return;
        }
        if (this.closed) {
            throw new SessionException("closed");
        }
        try {
            try {
                this.store.addRecord(this.buffer, 0, this.bufferPos);
            } catch (RecordStoreFullException full) {
                this.store.closeRecordStore();
                this.store = null;
                this.store = RecordStore.openRecordStore(RecordStoreBase.buildName(this.baseName, ++this.storeIndex), true);
                this.store.addRecord(this.buffer, 0, this.bufferPos);
            }
        } catch (RecordStoreException e) {
            throw new SessionException(e);
        }
        this.totalSize += this.bufferPos;
        this.bufferPos = 0;
    }

    public void close() throws IOException {
        if (this.closed) {
            return;
        }
        flushBuffer();
        this.closed = true;
        try {
            if (this.storeIndex != 0) {
                this.store.closeRecordStore();
                this.store = RecordStore.openRecordStore(RecordStoreBase.buildName(this.baseName, 0), false);
            }
            byte[] header = makeHeader((byte) 1, this.totalSize);
            this.store.setRecord(1, header, 0, header.length);
            this.store.closeRecordStore();
            this.store = null;
        } catch (RecordStoreException e) {
            throw new SessionException(e);
        }
    }
}
