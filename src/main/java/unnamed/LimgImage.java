/*
 * Handles a resource tagged with the four-character code LIMG: handleFirst reads a short pixel
 * array followed by width, height and an origin point from a PackedReader, and handleSecond writes
 * the same fields to a DataWriter in the same order, so the two must keep that order in step. The
 * getters expose the loaded fields.
 */
package unnamed;

import java.io.IOException;

public class LimgImage implements ResourceHandler {

	private static final int signature = TypeRegistry.packFourCC('L', 'I', 'M', 'G');
	private short[] pixels;
	private short width;
	private short height;
	private short originX;
	private short originY;

	public int getId() {
		return signature;
	}

	public void handleFirst(PackedReader reader) throws IOException {
		pixels = reader.readShortArray();
		width = reader.readShort();
		height = reader.readShort();
		originX = reader.readShort();
		originY = reader.readShort();
	}

	public void handleSecond(DataWriter writer) throws IOException {
		writer.writeShortArray(pixels);
		writer.writeShort(width);
		writer.writeShort(height);
		writer.writeShort(originX);
		writer.writeShort(originY);
	}

	int getPixelCount() {
		return pixels.length;
	}

	short getPixel(int index) {
		return pixels[index];
	}

	public short getWidth() {
		return width;
	}

	public short getHeight() {
		return height;
	}

	public short getOriginX() {
		return originX;
	}

	public short getOriginY() {
		return originY;
	}
}
