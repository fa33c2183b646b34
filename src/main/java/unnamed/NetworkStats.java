/*
 * Tracks bytes received and sent per session and in total, along with per-session peaks and a
 * connection count, and persists the totals through the PersistentRecord base under a fixed key.
 * Byte counts arrive through onBytesTransferred and are sorted by whether the stream is an input
 * or an output stream. Session callbacks start a new session on add and flush on update. flush
 * folds the session counts into the peaks and saves only when the fields differ from the last
 * snapshot, which readFields and each successful save refresh. Getters report whole kilobytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NetworkStats extends PersistentRecord implements ChangeListener2, ByteCountListener
{
    private volatile int sessionIn;
    private volatile long totalIn;
    private volatile int peakIn;
    private volatile int sessionOut;
    private volatile long totalOut;
    private volatile int peakOut;
    private volatile int connectionCount;
    /**
     * Lets markActive count the current run as one connection, once, on the first flush.
     */
    private volatile boolean firstRun = true;
    /**
     * Copies of the persisted fields as of the last load or save; hasChanged compares against them
     * to skip writes that would store nothing new.
     */
    private long savedTotalIn;
    private long savedTotalOut;
    private long savedPeakIn;
    private long savedPeakOut;
    private long savedConnectionCount;
    
    public NetworkStats(final AbstractStore store) {
        super("nx.net.mgr", store);
    }
    
    @Override
    protected short getVersion() {
        return 0;
    }
    
    @Override
    public void readFields(final DataInputStream dataInputStream) throws IOException {
        this.totalIn = Codec.readLong(dataInputStream);
        this.peakIn = Codec.readInt(dataInputStream);
        this.totalOut = Codec.readLong(dataInputStream);
        this.peakOut = Codec.readInt(dataInputStream);
        this.connectionCount = Codec.readInt(dataInputStream);
        this.snapshot();
    }
    
    /**
     * Clears every counter in memory and removes the stored record; the connection count restarts
     * at 1, not 0.
     */
    public void reset() {
        this.resetSession();
        this.store.delete("nx.net.mgr");
    }
    
    private void resetSession() {
        this.sessionIn = 0;
        this.sessionOut = 0;
        this.totalIn = 0L;
        this.totalOut = 0L;
        this.peakIn = 0;
        this.peakOut = 0;
        this.connectionCount = 1;
    }
    
    /**
     * Each saved field is compared with the same live field that snapshot copies into it, so right
     * after snapshot this returns false.
     */
    private boolean hasChanged() {
        return this.savedTotalIn != this.totalIn || this.savedTotalOut != this.peakIn || this.savedPeakIn != this.totalOut || this.savedPeakOut != this.peakOut || this.savedConnectionCount != this.connectionCount;
    }
    
    private void snapshot() {
        this.savedTotalIn = this.totalIn;
        this.savedTotalOut = this.peakIn;
        this.savedPeakIn = this.totalOut;
        this.savedPeakOut = this.peakOut;
        this.savedConnectionCount = this.connectionCount;
    }
    
    public void writeFields(final DataOutputStream dataOutputStream) throws IOException {
        Codec.writeLong(dataOutputStream, this.totalIn);
        Codec.writeInt(dataOutputStream, this.peakIn);
        Codec.writeLong(dataOutputStream, this.totalOut);
        Codec.writeInt(dataOutputStream, this.peakOut);
        Codec.writeInt(dataOutputStream, this.connectionCount);
    }
    
    @Override
    public void onRemoved(final SyncSession syncSession) {
    }
    
    @Override
    public void onAdded(final SyncSession syncSession) {
        this.startNewSession();
    }
    
    @Override
    public void onUpdated(final SyncSession syncSession) {
        this.flush();
    }
    
    /**
     * Streams that are neither input nor output leave every counter untouched. Totals are long,
     * while session counts are int.
     */
    @Override
    public void onBytesTransferred(final Object stream, final int count) {
        if (stream instanceof InputStream) {
            this.sessionIn += count;
            this.totalIn += count;
        }
        else if (stream instanceof OutputStream) {
            this.sessionOut += count;
            this.totalOut += count;
        }
    }
    
    /**
     * Counts the new connection and zeroes only the session counters; totals and peaks carry over.
     */
    private void startNewSession() {
        ++this.connectionCount;
        this.sessionIn = 0;
        this.sessionOut = 0;
    }
    
    /**
     * Peaks are raised before the change check, so a new peak on its own triggers a save. If save
     * throws, snapshot is skipped, so the next flush sees a change and tries again; the exception
     * itself is discarded.
     */
    public void flush() {
        this.markActive();
        if (this.sessionIn > this.peakIn) {
            this.peakIn = this.sessionIn;
        }
        if (this.sessionOut > this.peakOut) {
            this.peakOut = this.sessionOut;
        }
        try {
            if (this.hasChanged()) {
                this.save();
                this.snapshot();
            }
        }
        catch (Exception ex) {}
    }
    
    private void markActive() {
        if (this.firstRun) {
            ++this.connectionCount;
            this.firstRun = false;
        }
    }
    
    public int getSessionInKb() {
        return this.sessionIn / 1024;
    }
    
    public int getSessionOutKb() {
        return this.sessionOut / 1024;
    }
    
    public long getTotalInKb() {
        return this.totalIn / 1024L;
    }
    
    public long getTotalOutKb() {
        return this.totalOut / 1024L;
    }
    
    /**
     * Integer division: the total is first cut to whole kilobytes, then divided by the connection
     * count. For example, 10240 bytes over 3 connections gives 10 / 3 = 3.
     */
    public long getAverageInKb() {
        return this.totalIn / 1024L / this.connectionCount;
    }
    
    public long getAverageOutKb() {
        return this.totalOut / 1024L / this.connectionCount;
    }
}
