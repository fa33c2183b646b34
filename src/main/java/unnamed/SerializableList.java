/*
 * Holds an array of messages that handleFirst reads from a packed stream as a count followed by
 * that many registry-typed objects, and that handleSecond writes back in the same shape; size and
 * getItem give indexed access.
 */
package unnamed;

import java.io.IOException;

public class SerializableList implements ResourceHandler {

	/** Type id for persistence. */
	private static final int TYPE_ID = TypeRegistry.packFourCC('F', 'T', 'S', 'R');
	private AbstractMessage[] items;

	public int getId() {
		return TYPE_ID;
	}

	/**
	 * Must run before size, getItem or handleSecond, since items is null until then.
	 */
	public void handleFirst(PackedReader stream) throws IOException, InstantiationException {
		TypeRegistry rm = TypeRegistry.getInstance();
		int length = stream.readInt();
		this.items = new AbstractMessage[length];
		for (int i = 0; i < this.items.length; ++i) {
			this.items[i] = (AbstractMessage) rm.readNextType(stream);
		}
	}

	public void handleSecond(DataWriter stream) throws IOException {
		int length = items.length;
		stream.writeInt(length);
		for (int i = 0; i < length; ++i) {
			stream.writeObject(items[i]);
		}
	}

	public int size() {
		return items.length;
	}

	public AbstractMessage getItem(int index) {
		return items[index];
	}

}
