/*
 * Keeps named byte blocks in parallel arrays, plus a Hashtable from name to block for lookup.
 * readRecord parses a count-prefixed stream of name and property-set pairs, reports progress to an
 * optional listener, and then calls save. writeFields and readFields persist the same pairs as a
 * string array followed by one byte block per name. readBytes returns null until a read or a write
 * marks the table loaded, and releaseResources clears both that flag and the blocks.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

class ResourceTable extends ExternalResourceLoader {
	private String[] names;

	private byte[][] dataBlocks;
	private final Hashtable cache = new Hashtable();

	ResourceTable(final AbstractStore store) {
		super(store);
	}

	final void releaseResources() {
		setLoaded(false);
		dataBlocks = null;
		cache.clear();
	}

	void readRecord(
			final DataInputStream input,
			final Listener listener,
			final AbstractStore store) throws IOException {
		final int length = Codec.readCount(input);

		names = new String[length];
		dataBlocks = new byte[length][];
		// Cleared before parsing so names from an earlier load never linger; a duplicate name
		// keeps the later block in the cache while both stay in the arrays.
		cache.clear();

		if (listener != null) {
			listener.setTotal(length);
			listener.setMessage(LocaleStrings.getString(123));
		}

		try {
			for (int i = 0; i < length; ++i) {
				names[i] = Codec.readString(input);

				final PropertySet set = PropertySet.readFrom((InputStream) input);
				dataBlocks[i] = set.getByteArray("rs.bd");
				cache.put(names[i], dataBlocks[i]);

				if (listener != null) {
					listener.setProgress(i + 1);
				}
			}
		} catch (final InstantiationException e) {
			// Turns a property-set parse failure into an IOException so callers handle one
			// exception type; only the message is kept.
			throw new IOException(e.getMessage());
		}
		save();
	}

	/*** ExternalResourceLoader *************************************/

	public void writeFields(final DataOutputStream output) throws IOException {
		Codec.writeStrings(names, output);
		for (int i = 0; i < dataBlocks.length; ++i) {
			Codec.writeBytes(dataBlocks[i], output);
		}
		// Writing also marks the table loaded, so readBytes works right after a save without
		// reading the data back.
		setLoaded(true);
	}

	public void readFields(final DataInputStream input) throws IOException {
		names = Codec.readStrings(input);

		final int length = names.length;
		dataBlocks = new byte[length][];

		cache.clear();
		for (int i = 0; i < length; ++i) {
			dataBlocks[i] = Codec.readBytes(input);
			cache.put(names[i], dataBlocks[i]);
		}
		setLoaded(true);
	}

	/*** ResourceTable **********************************************/

	final byte[] readBytes(final String key) {
		return isLoaded() ? (byte[]) cache.get(key) : null;
	}
}
