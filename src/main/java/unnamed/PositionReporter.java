/*
 * Collects position changes into batches, sends them during sync sessions, and keeps a cache that
 * maps cell identities to location fixes from the reply. onChanges appends to a pending array, and
 * flushBatch moves that array into the batch queue. takeBatches drains the queue only while
 * sending is enabled, so batches wait in the queue while it is off. readFrom refills the cache,
 * and findCacheEntry answers lookups and decides when the cache is stale. The pending array and
 * batch queue are guarded by lock, and the cache by its own monitor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class PositionReporter implements Persistable2, ResultHandler2, CellListener {
	private Object lock = new Object();
	/**
	 * Changes not yet batched. This array is replaced, not mutated, on each merge or flush.
	 */
	private PropertyChange[] pendingPositions;
	private Vector batches;
	/**
	 * Maps cell identities to location fixes. It is cleared and refilled as a whole by readFrom.
	 */
	Hashtable cache;
	private PrefStore settings;
	final KeyRegistry context;
	private CellIdentity lastKey;
	private long lastSendTime, lastUseTime;
	/**
	 * Turned on after a successful response in onRemoved and off on failure or in onUpdated. It
	 * gates takeBatches.
	 */
	private volatile boolean sending;

	public PositionReporter(PrefStore settings, KeyRegistry context) {
		this.pendingPositions = new PropertyChange[0];
		this.batches = new Vector();
		this.cache = new Hashtable();
		this.settings = settings;
		this.context = context;
	}

	public void startSending() {
		this.sending = true;
	}

	public void stopSending() {
		this.sending = false;
	}

	public boolean handle(SyncSession session) throws IOException, ProtocolException {
		return (writeBatches(session, takeBatches()) | false);
	}

	public void onChanges(PropertyChange[] positions) {
		// Unless the "user.position_sending" preference is switched off, new changes are appended
		// after the pending ones.
		if (!settings.getBoolean("user.position_sending", true)) {
			return;
		}
		synchronized (lock) {
			int i = pendingPositions.length;
			int n = positions.length;
			PropertyChange[] merged = new PropertyChange[(i + n)];
			System.arraycopy(pendingPositions, 0, merged, 0, i);
			System.arraycopy(positions, 0, merged, i, n);
			pendingPositions = merged;
		}
		// A batch is cut at once when there is no cache or the last refill is over 5 × 60000 =
		// 300000 ms old. Otherwise changes keep accumulating.
		if (cache.isEmpty() || ((System.currentTimeMillis() - lastSendTime) > (5 * 60000))) {
			flushBatch();
		}
	}

	public void flushBatch() {
		synchronized (lock) {
			if (pendingPositions.length > 0) {
				batches.addElement(pendingPositions);
				pendingPositions = new PropertyChange[0];
			}
		}
	}

	/**
	 * Writes the batches, then reads a cache update only when the exchange returns the expected
	 * reply byte. The return value is false only when nothing was queued.
	 */
	private boolean writeBatches(SyncSession session, PropertyChange[][] batchArray) throws IOException, ProtocolException {
		if (batchArray == null || batchArray.length <= 0) {
			return false;
		}
		writeBatchArray(session.getOutput(), batchArray);
		if (session.exchange((byte) 184) == (byte) 185) {
			readFrom(session.getInput());
		}
		return true;
	}

	public void writeTo(DataOutputStream out) throws IOException {
		// With nothing to send, an empty batch array is written so that the stream layout stays
		// the same.
		PropertyChange[][] batchArray = takeBatches();
		if (batchArray == null) {
			batchArray = new PropertyChange[0][];
		}
		writeBatchArray(out, batchArray);
	}

	private void writeBatchArray(DataOutputStream out, PropertyChange[][] batchArray) throws IOException {
		if (batchArray != null) {
			PropertyChange.writeAll(batchArray, out);
		}
	}

	private PropertyChange[][] takeBatches() {
		PropertyChange[][] result = null;
		synchronized (lock) {
			// Returns null, leaving the queue intact, when sending is off or the queue is empty.
			if (sending && batches.size() > 0) {
				result = new PropertyChange[batches.size()][];
				batches.copyInto(result);
				batches.removeAllElements();
			}
		}
		return result;
	}

	public void readFrom(DataInputStream in) throws IOException {
		if (Codec.readBoolean(in)) {
			try {
				PropertySet props = PropertySet.readFrom((InputStream) in);
				ResourceHandler[] closest = props.getObjectArray("closest");
				ResourceHandler[] cids = props.getObjectArray("cids");
				// Pairs are matched by index, and any extra entries in the longer array are
				// ignored.
				int count = (closest == null || cids == null) ? 0 : Math.min(closest.length, cids.length);
				if (count > 0) {
					synchronized (cache) {
						cache.clear();
						// The first cell becomes the current match, and lastSendTime records this
						// refill rather than an outgoing send.
						lastKey = (CellIdentity) cids[0];
						lastSendTime = (System.currentTimeMillis());
						for (int i = 0; i < count; i++) {
							cache.put((cids[i]), closest[i]);
						}
					}
				} else {
					// An empty or missing reply only forgets the last match; the old cache entries
					// stay.
					lastKey = null;
				}
			} catch (InstantiationException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	public boolean isReady() {
		boolean ready = false;
		synchronized (lock) {
			ready = batches.size() > 0;
		}
		return ready;
	}

	/**
	 * On a hit, this records the use time and the matched key. On a miss, it falls back to the
	 * last matched key while the data is fresh. When there is no last key, or the last use or the
	 * last refill is over 90000 ms old, it flushes, clears the cache and returns a new empty
	 * LocationFix.
	 */
	public LocationFix findCacheEntry(CellIdentity key) {
		long now = System.currentTimeMillis();
		LocationFix fix = null;
		synchronized (cache) {
			fix = (LocationFix) cache.get(key);
			if (fix != null) {
				lastUseTime = now;
				lastKey = key;
			} else {
				long timeSinceEntryUse = now - lastUseTime;
				long timeSinceSend = now - lastSendTime;
				// For example, a refill 100 s ago gives 100000 > 90000, so the cache is discarded
				// even if an entry was used moments ago.
				if (lastKey == null || ((timeSinceEntryUse > (90 * 1000)) && lastUseTime != 0) || timeSinceSend > (90 * 1000)) {
					flushBatch();
					lastKey = null;
					cache.clear();
					fix = new LocationFix();
				} else {
					// still fresh enough: fall back to the last matched cell
					fix = (LocationFix) cache.get(lastKey);
					if (lastUseTime != 0) {
						flushBatch();
					}
				}
			}
		}
		return fix;
	}

	public boolean hasCachedEntries() {
		return (!cache.isEmpty());
	}

	public void onRemoved(SyncSession session) {
		// With an empty context there is no response to read, and the sending state stays as it
		// was.
		if (context.isEmpty()) {
			return;
		}
		try {
			new ResponseHandler2(context).readResponse(session);
			startSending();
		} catch (ProtocolException e) {
			stopSending();
		} catch (IOException e) {
			stopSending();
		}
	}

	public void onAdded(SyncSession session) {
	}

	public void onUpdated(SyncSession session) {
		stopSending();
	}
}
