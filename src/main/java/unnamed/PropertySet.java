/*
 * Stores typed values under String keys and serialises them as a tagged record through the type
 * registry. handleSecond writes the entry count, then for each key in ascending order: the key, a
 * one-byte type code and the value. handleFirst reads the same layout back and replaces the whole
 * table. Longs are kept as one-element long[] arrays, so they travel as type code 15.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class PropertySet implements OrderComparator, ResourceHandler {
	private static final int typeTag = TypeRegistry.packFourCC('P', 'R', 'O', 'P');
	/**
	 * Keys are always Strings; handleSecond casts them when sorting.
	 */
	private Hashtable values = new Hashtable();

	public PropertySet() {
	}

	/**
	 * This copies the entries only, so both sets share the same value objects and arrays.
	 */
	public PropertySet(PropertySet other) {
		for (Enumeration keys = other.values.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			values.put(key, other.values.get(key));
		}
	}

	public static PropertySet readFrom(InputStream in) throws IOException, InstantiationException {
		return (PropertySet) TypeRegistry.getInstance().readAndRelease(new PackedReader(in));
	}

	public static PropertySet readFrom(DataInput in) throws IOException, InstantiationException {
		return (PropertySet) TypeRegistry.getInstance().readAndRelease(new PackedReader(in));
	}

	public void writeTo(OutputStream out) throws IOException {
		(new StreamWriter(out)).writeObject(this);
	}

	/**
	 * Maps a value to its wire code, with code 5 unused. Any other type, including Long, throws
	 * IllegalArgumentException; putLong avoids this by storing a long[].
	 */
	private byte typeCodeOf(Object value) {
		int code;
		if (value instanceof Boolean) {
			code = 0;
		} else if (value instanceof Byte) {
			code = 1;
		} else if (value instanceof Short) {
			code = 2;
		} else if (value instanceof Character) {
			code = 3;
		} else if (value instanceof Integer) {
			code = 4;
		} else if (value instanceof Float) {
			code = 6;
		} else if (value instanceof Double) {
			code = 7;
		} else if (value instanceof String) {
			code = 8;
		} else if (value instanceof ResourceHandler) {
			code = 9;
		} else if (value instanceof boolean[]) {
			code = 10;
		} else if (value instanceof byte[]) {
			code = 11;
		} else if (value instanceof short[]) {
			code = 12;
		} else if (value instanceof char[]) {
			code = 13;
		} else if (value instanceof int[]) {
			code = 14;
		} else if (value instanceof long[]) {
			code = 15;
		} else if (value instanceof float[]) {
			code = 16;
		} else if (value instanceof double[]) {
			code = 17;
		} else if (value instanceof String[]) {
			code = 18;
		} else if (value instanceof ResourceHandler[]) {
			code = 19;
		} else {
			throw new IllegalArgumentException();
		}
		return (byte) code;
	}

	public int getId() {
		return typeTag;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public int size() {
		return values.size();
	}

	/**
	 * Each entry's code chooses the matching reader call. Nested objects come back through the
	 * registry, and a code without a case leaves the key out.
	 */
	public void handleFirst(PackedReader reader) throws IOException, InstantiationException {
		TypeRegistry registry = TypeRegistry.getInstance();
		int n = reader.readInt();
		values = new Hashtable();
		for (int i = 0; i < n; i++) {
			String key = reader.readString();
			Object y;
			switch (reader.readByte()) {
			case 0:
				y = new Boolean(reader.readBoolean());
				break;
			case 1:
				y = new Byte(reader.readByte());
				break;
			case 2:
				y = new Short(reader.readShort());
				break;
			case 3:
				y = new Character(reader.readChar());
				break;
			case 4:
				y = new Integer(reader.readInt());
				break;
			case 6:
				y = new Float(reader.readFloat());
				break;
			case 7:
				y = new Double(reader.readDouble());
				break;
			case 8:
				y = reader.readString();
				break;
			case 9:
				y = registry.readNextType(reader);
				break;
			case 10:
				y = reader.readBooleanArray();
				break;
			case 11:
				y = reader.readByteArray();
				break;
			case 12:
				y = reader.readShortArray();
				break;
			case 13:
				y = reader.readCharArray();
				break;
			case 14:
				y = reader.readIntArray();
				break;
			case 15:
				y = reader.readLongArray();
				break;
			case 16:
				y = reader.readFloatArray();
				break;
			case 17:
				y = reader.readDoubleArray();
				break;
			case 18:
				y = reader.readStringArray();
				break;
			case 19:
				y = readObjectArray(reader);
				break;
			default:
				y = null;
			}
			if (y != null) {
				values.put(key, y);
			}
		}
	}

	private ResourceHandler[] readObjectArray(PackedReader reader) throws IOException, InstantiationException {
		TypeRegistry registry = TypeRegistry.getInstance();
		int n = reader.readInt();
		// A negative count is rejected before any element is read. A count of 0 gives an empty
		// array.
		if (n < 0) {
			throw new IOException("Invalid array length: " + n);
		}
		Vector read = new Vector();
		for (int z = 0; z < n; z++) {
			read.addElement(registry.readNextType(reader));
		}
		ResourceHandler[] items = new ResourceHandler[read.size()];
		read.copyInto(items);
		return items;
	}

	private void writeObjectArray(DataWriter writer, ResourceHandler[] items) throws IOException {
		int i = items.length;
		writer.writeInt(i);
		for (int n = 0; n < i; n++) {
			writer.writeObject(items[n]);
		}
	}

	/**
	 * The count is written first, so every stored value must map to a code; an unsupported one
	 * throws partway through the output.
	 */
	public void handleSecond(DataWriter writer) throws IOException {
		int count = values.size();
		writer.writeInt(count);
		String[] keys = new String[count];
		int k = 0;
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			keys[k] = (String) e.nextElement();
			k++;
		}
		// keys are written in sorted order
		Utils.mergeSort(keys, this);

		for (int n = 0; n < keys.length; n++) {
			Object value = values.get(keys[n]);
			byte type = typeCodeOf(value);
			writer.writeString(keys[n]);
			writer.writeByte(type);
			switch (type) {
			case 0:
				writer.writeBoolean(((Boolean) value).booleanValue());
				break;
			case 1:
				writer.writeByte(((Byte) value).byteValue());
				break;
			case 2:
				writer.writeShort(((Short) value).shortValue());
				break;
			case 3:
				writer.writeChar(((Character) value).charValue());
				break;
			case 4:
				writer.writeInt(((Integer) value).intValue());
				break;
			case 6:
				writer.writeFloat(((Float) value).floatValue());
				break;
			case 7:
				writer.writeDouble(((Double) value).doubleValue());
				break;
			case 8:
				writer.writeString((String) value);
				break;
			case 9:
				writer.writeObject((ResourceHandler) value);
				break;
			case 10:
				writer.writeBooleanArray((boolean[]) value);
				break;
			case 11:
				writer.writeByteArray((byte[]) value);
				break;
			case 12:
				writer.writeShortArray((short[]) value);
				break;
			case 13:
				writer.writeCharArray((char[]) value);
				break;
			case 14:
				writer.writeIntArray((int[]) value);
				break;
			case 15:
				writer.writeLongArray((long[]) value);
				break;
			case 16:
				writer.writeFloatArray((float[]) value);
				break;
			case 17:
				writer.writeDoubleArray((double[]) value);
				break;
			case 18:
				writer.writeStringArray((String[]) value);
				break;
			case 19:
				writeObjectArray(writer, (ResourceHandler[]) value);
				break;
			}
		}
	}

	/**
	 * Each put returns the value previously stored under the key, or null if there was none.
	 */
	public Object putBoolean(String key, boolean value) {
		return values.put(key, new Boolean(value));
	}

	public Object putByte(String key, byte value) {
		return values.put(key, new Byte(value));
	}

	public Object putInt(String key, int value) {
		return values.put(key, new Integer(value));
	}

	/**
	 * The value is wrapped as a one-element array, and getLong unwraps it.
	 */
	public Object putLong(String key, long value) {
		return values.put(key, (new long[] { value }));
	}

	public Object putFloat(String key, float value) {
		return values.put(key, new Float(value));
	}

	public Object putDouble(String key, double value) {
		return values.put(key, new Double(value));
	}

	public Object putString(String key, String value) {
		return values.put(key, value);
	}

	public Object putObject(String key, ResourceHandler value) {
		return values.put(key, value);
	}

	public Object putBooleanArray(String key, boolean[] value) {
		return values.put(key, value);
	}

	public Object putByteArray(String key, byte[] value) {
		return values.put(key, value);
	}

	public Object putIntArray(String key, int[] value) {
		return values.put(key, value);
	}

	public Object putLongArray(String key, long[] value) {
		return values.put(key, value);
	}

	public Object putStringArray(String key, String[] value) {
		return values.put(key, value);
	}

	public Object putObjectArray(String key, ResourceHandler[] value) {
		return values.put(key, value);
	}

	/**
	 * A getter returns null for a missing key and throws ClassCastException when the key holds
	 * another type.
	 */
	public Boolean getBoolean(String key) {
		return (Boolean) values.get(key);
	}

	public Byte getByte(String key) {
		return (Byte) values.get(key);
	}

	public Short getShort(String key) {
		return (Short) values.get(key);
	}

	public Integer getInteger(String key) {
		return (Integer) values.get(key);
	}

	public Long getLong(String key) {
		long[] stored = (long[]) values.get(key);
		return (stored == null ? ((Long) null) : new Long(stored[0]));
	}

	public Float getFloat(String key) {
		return (Float) values.get(key);
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	public ResourceHandler getObject(String key) {
		return (ResourceHandler) values.get(key);
	}

	/**
	 * Only works when the stored object is itself a PropertySet.
	 */
	public PropertySet getProperties(String key) {
		return (PropertySet) getObject(key);
	}

	public boolean[] getBooleanArray(String key) {
		return (boolean[]) values.get(key);
	}

	public byte[] getByteArray(String key) {
		return (byte[]) values.get(key);
	}

	public short[] getShortArray(String key) {
		return (short[]) values.get(key);
	}

	public int[] getIntArray(String key) {
		return (int[]) values.get(key);
	}

	public long[] getLongArray(String key) {
		return (long[]) values.get(key);
	}

	public String[] getStringArray(String key) {
		return (String[]) values.get(key);
	}

	public ResourceHandler[] getObjectArray(String key) {
		return (ResourceHandler[]) values.get(key);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public String toString() {
		return (values != null ? values.toString() : super.toString());
	}

	public Object remove(String key) {
		return values.remove(key);
	}

	public static final void saveTo(String fileName, PropertySet settings) {
		saveWithFlags(1 << 30, fileName, settings);
	}

	public static void saveWithFlags(int flags, String fileName, PropertySet settings) {
	}

	/**
	 * True when first sorts at or before second, which gives the ascending key order used in
	 * handleSecond.
	 */
	public boolean compare(Object first, Object second) {
		return (((String) first).compareTo((String) second) <= 0);
	}
}
