/*
 * Serializable sprite sheet message identified by a four-character code. handleFirst reads the
 * base message from a detached sub-reader, then six short arrays, a string array, and one
 * PropertySet per sprite id; handleSecond writes the delegate and the same fields in the same
 * order, so the two stay symmetric. The static accessors expose the arrays to package code such as
 * the DirectoryEntry cursor returned by getHandler.
 */
package unnamed;

import java.io.IOException;

public class SpriteSheet extends AbstractMessage {
	private static final int magic = TypeRegistry.packFourCC('P', 'I', 'R',
			'G');
	private short[] tileData;
	private int[] tileColors;
	private short[] frameIndices;
	private int[] frameColors;
	private short[] spriteIds;
	private short[] spriteX;
	private short[] spriteY;
	private short[] spriteFlags;
	private String[] names;
	private PropertySet[] sprites;

	public int getId() {
		return magic;
	}

	public void handleFirst(PackedReader t) throws IOException,
			InstantiationException {
		// Reading the base part from a detached reader and closing it keeps the outer reader
		// positioned at the arrays that follow.
		PackedReader dup = t.readDetached();
		super.handleFirst(dup);
		dup.close();
		this.tileData = t.readShortArray();
		this.frameIndices = t.readShortArray();
		this.spriteIds = t.readShortArray();
		this.spriteX = t.readShortArray();
		this.spriteY = t.readShortArray();
		this.spriteFlags = t.readShortArray();
		this.names = t.readStringArray();
		// The sprite array length follows spriteIds, so it must be read before the properties
		// loop; an empty id array reads no properties.
		this.sprites = new PropertySet[this.spriteIds.length];
		TypeRegistry registry = TypeRegistry.getInstance();

		for (int i = 0; i < this.spriteIds.length; ++i) {
			this.sprites[i] = (PropertySet) registry.readNextType(t);
		}

	}

	/**
	 * Field order here must match handleFirst exactly, or reading back misaligns every later
	 * array.
	 */
	public void handleSecond(DataWriter writer) throws IOException {
		writer.writeObject(this.delegate);
		writer.writeShortArray(this.tileData);
		writer.writeShortArray(this.frameIndices);
		writer.writeShortArray(this.spriteIds);
		writer.writeShortArray(this.spriteX);
		writer.writeShortArray(this.spriteY);
		writer.writeShortArray(this.spriteFlags);
		writer.writeStringArray(this.names);

		for (int i = 0; i < this.spriteIds.length; ++i) {
			writer.writeObject(this.sprites[i]);
		}

	}

	/**
	 * The kind reported is the number of sprites.
	 */
	public int getKind() {
		return this.spriteIds.length;
	}

	public CursorBase getHandler() {
		return new DirectoryEntry(this);
	}

	static short[] getTileData(SpriteSheet obj) {
		return obj.tileData;
	}

	static int[] getTileColors(SpriteSheet obj) {
		return obj.tileColors;
	}

	static short[] getFrameIndices(SpriteSheet obj) {
		return obj.frameIndices;
	}

	static int[] getFrameColors(SpriteSheet obj) {
		return obj.frameColors;
	}

	static short[] getSpriteIds(SpriteSheet obj) {
		return obj.spriteIds;
	}

	static short[] getSpriteX(SpriteSheet obj) {
		return obj.spriteX;
	}

	static short[] getSpriteY(SpriteSheet obj) {
		return obj.spriteY;
	}

	static short[] getSpriteFlags(SpriteSheet obj) {
		return obj.spriteFlags;
	}

	static String[] getNames(SpriteSheet obj) {
		return obj.names;
	}

	static PropertySet[] getSprites(SpriteSheet obj) {
		return obj.sprites;
	}
}
