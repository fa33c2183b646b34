package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class MetadataStore extends PersistentRecord implements BinarySerializable, SegmentStore {
	private final KeyedItemRegistry items = new KeyedItemRegistry();
	private final KeyedItemRegistry extraItems = new KeyedItemRegistry();

	public int[] getIndices() {
		return items.getIndices();
	}

	public int[] getOffsets() {
		return items.getOffsets();
	}

	public synchronized int[] getWidths() {
		int[] primary = items.getWidths();
		int[] extra = extraItems.getWidths();
		int[] combined = new int[primary.length + extra.length];
		if (combined.length > 0) {
			System.arraycopy(primary, 0, combined, 0, primary.length);
			System.arraycopy(extra, 0, combined, primary.length, extra.length);
		}
		return combined;
	}

	public synchronized int[] getHeights() {
		int[] primary = items.getHeights();
		int[] extra = extraItems.getHeights();
		int[] combined = new int[primary.length + extra.length];
		if (combined.length > 0) {
			System.arraycopy(primary, 0, combined, 0, primary.length);
			System.arraycopy(extra, 0, combined, primary.length, extra.length);
		}
		return combined;
	}

	@Override
	public void setEntries(final RouteSegment[] newEntries) {
	}

	@Override
	public void setCodes(final int[] add) {
	}

	@Override
	public void setSegments(final ScreenBase[] add) {
	}

	@Override
	public void setSizes(final int[] add) {
	}

	public synchronized RouteSegment getEntry(final int id) {
		RouteSegment item = items.getEntry(id);
		if (item != null) {
			return item;
		} else {
			return extraItems.getEntry(id);
		}
	}

	public synchronized ScreenBase getSegment(final int id) {
		ScreenBase cond = items.getSegment(id);
		if (cond != null) {
			return cond;
		} else {
			return extraItems.getSegment(id);
		}
	}

	public ResultMatcher getTheme() {
		return items.getTheme();
	}

	protected short getVersion() {
		return 0;
	}

	public MetadataStore(final AbstractStore storage) {
		super("rs.metadata", storage);
	}

	public synchronized void reset() {
		this.store.delete("rs.metadata");
		items.clearAll();
	}

	public synchronized void writeFields(final DataOutputStream out) throws IOException {
		Hashtable itemTable = items.getItemMap();
		Codec.writeInt(out, itemTable.size());
		for (Enumeration e = itemTable.elements(); e.hasMoreElements();) {
			final RouteSegment entry = (RouteSegment) e.nextElement();
			entry.toProperties().writeTo(out);
		}

		itemTable = items.getExtraItemMap();
		Codec.writeInt(out, itemTable.size());
		for (Enumeration e = itemTable.elements(); e.hasMoreElements();) {
			final ScreenBase cond = (ScreenBase) e.nextElement();
			cond.toProperties().writeTo(out);
		}
	}

	public synchronized void readFields(final DataInputStream in) throws IOException {
		items.clearAll();
		try {
			int entryCount = Codec.readInt(in);
			RouteSegment[] entries = new RouteSegment[entryCount];
			for (int i = 0; i < entryCount; i++) {
				final PropertySet properties = PropertySet.readFrom((InputStream) in);
				entries[i] = RouteSegmentFactory.readEntry(properties);
			}
			items.setEntries(entries);

			int condCount = Codec.readInt(in);
			ScreenBase[] segs = new ScreenBase[condCount];
			for (int i = 0; i < condCount; i++) {
				final PropertySet properties = PropertySet.readFrom((InputStream) in);
				segs[i] = RouteSegmentMetadataFactory.readMetadata(properties);
			}
			items.setSegments(segs);
		} catch (InstantiationException e) {
			throw new IOException(e.getMessage());
		}
	}

	public void save() {
	}

	public synchronized void writeTo(final DataOutputStream out) throws IOException {
		final SegmentStore source = items;
		final PropertySet properties = new PropertySet();
		properties.putIntArray("meta.type", source.getIndices());
		properties.putIntArray("cond.type", source.getOffsets());
		properties.putIntArray("meta.ids", source.getWidths());
		properties.putIntArray("cond.ids", source.getHeights());
		properties.writeTo(out);
	}

	public synchronized void readFrom(final DataInputStream in) throws IOException {
		try {
			load();
		} catch (RecordFormatException e) {
			items.clearAll();
		}

		final SegmentStore target = items;

		try {
			final PropertySet properties = PropertySet.readFrom((InputStream) in);
			target.setCodes(properties.getIntArray("meta.delete"));
			target.setEntries(RouteSegmentFactory.readEntryArray(properties.getObjectArray("meta.add")));
			target.setSizes(properties.getIntArray("cond.delete"));
			target.setSegments(RouteSegmentMetadataFactory.readMetadataArray(properties.getObjectArray("cond.add")));
			super.save();
		} catch (InstantiationException e) {
			throw new IOException(e.getMessage());
		}
	}
}
