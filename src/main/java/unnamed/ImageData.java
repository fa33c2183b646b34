/*
 * Holds a width, a height and a byte array under a four-character type tag. handleFirst reads the
 * fields in the same order that handleSecond writes them: int, int, then byte array.
 */
package unnamed;

import java.io.IOException;

public final class ImageData implements ResourceHandler {
	private static final int typeTag = TypeRegistry.packFourCC('E', 'I', 'M', 'G');
	private int width, height;
	private byte[] data;

	public int getId() {
		return typeTag;
	}

	public void handleFirst(PackedReader reader) throws IOException {
		this.width = reader.readInt();
		this.height = reader.readInt();
		this.data = reader.readByteArray();
	}

	public void handleSecond(DataWriter writer) throws IOException {
		writer.writeInt(this.width);
		writer.writeInt(this.height);
		writer.writeByteArray(this.data);
	}
}
