/*
 * Saves one optional BinarySerializable under "mp.device" as a presence flag, its class name and
 * its own fields, and rebuilds it on read by constructing that class reflectively.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DeviceStore extends PersistentRecord {
	private BinarySerializable device;

	public DeviceStore(AbstractStore kv) {
		super("mp.device", kv);
	}

	public synchronized BinarySerializable getDevice() {
		return device;
	}

	public synchronized void reset() {
		device = null;
		// Clears the stored copy along with the in-memory value.
		store.delete("mp.device");
	}

	public void writeFields(DataOutputStream out) throws IOException {
		if (device == null) {
			out.writeBoolean(false);
		} else {
			out.writeBoolean(true);
			out.writeUTF(device.getClass().getName());
			device.writeTo(out);
		}
	}

	public void readFields(DataInputStream in) throws IOException {
		if (in.readBoolean()) {
			String className = in.readUTF();
			try {
				// Needs a no-argument constructor; any failure leaves device unchanged.
				BinarySerializable loaded = (BinarySerializable) Class.forName(className).newInstance();
				loaded.readFrom(in);
				device = loaded;
			} catch (Throwable e) {
				// no-op
			}
		}
	}

	protected short getVersion() {
		return 0;
	}
}
