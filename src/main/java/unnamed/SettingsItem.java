/*
 * Keeps an owner's settings in a PropertySet stored as a named record. Loading and reset hand the
 * set to the owner through transfer with true. Save first gives the owner a fresh empty set with
 * false, then writes that set.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingsItem
		extends PersistentRecord {

	private final Persistable owner;
	private PropertySet data;
	private final String name;


	public SettingsItem(Persistable owner, String filename, AbstractStore storage) {
		super(filename, storage);
		this.owner = owner;
		this.name = filename;
		this.data = new PropertySet();
	}

	protected short getVersion() {
		return 0;
	}

	public void readFields(DataInputStream in)
			throws IOException {
		try {
			this.data = PropertySet.readFrom((InputStream) in);
		}
		catch (InstantiationException ie) {
			throw new IOException(ie.toString());
		}
	}

	public void writeFields(DataOutputStream out)
			throws IOException {
		this.data.writeTo(out);
	}

	/**
	 * Deletes the stored record, then hands the owner a new empty set.
	 */
	public void reset() {
		this.store.delete(this.name);
		this.owner.transfer(this.data = new PropertySet(), true);
	}

	protected void load()
			throws IOException, RecordFormatException {
		super.load();
		this.owner.transfer(this.data, true);
	}

	public void save()
			throws SessionException {
		this.owner.transfer(this.data = new PropertySet(), false);
		super.save();
	}
}
