/*
 * Accepts the same write calls as a real writer but stores nothing, only adding up the bytes each
 * call would take, so a caller can measure an encoded length; reset zeroes the total for reuse.
 * Arrays count a packed length prefix plus a fixed size per element, strings count two bytes plus
 * their UTF length, and objects count eight bytes plus whatever their own handleSecond writes back
 * into this counter.
 */
package unnamed;

import java.io.IOException;

public class SizeCounter implements DataWriter {

	private int size;

	public int getSize() {
		return size;
	}

	public void reset() {
		this.size = 0;
	}

	public void writeBoolean(boolean v) {
		++size;
	}

	public void writeBooleanArray(boolean[] v) {
		size += arraySize(v.length, 1);
	}

	public void writeByte(byte v) {
		++size;
	}

	public void writeByteArray(byte[] v) {
		size += arraySize(v.length, 1);
	}

	public void writeShort(short v) {
		size += 2;
	}

	public void writeShortArray(short[] v) {
		size += arraySize(v.length, 2);
	}

	public void writeChar(char v) {
		size += 2;
	}

	public void writeCharArray(char[] v) {
		size += arraySize(v.length, 2);
	}

	public void writeInt(int v) {
		size += 4;
	}

	public void writeIntArray(int[] v) {
		size += arraySize(v.length, 4);
	}

	public void writeLong(long v) {
		size += 8;
	}

	public void writeLongArray(long[] v) {
		size += arraySize(v.length, 8);
	}

	public void writeFloat(float v) {
		size += 4;
	}

	public void writeFloatArray(float[] v) {
		size += arraySize(v.length, 4);
	}

	public void writeDouble(double v) {
		size += 8;
	}

	public void writeDoubleArray(double[] v) {
		size += arraySize(v.length, 8);
	}

	public void writeObject(ResourceHandler object) throws IOException {
		size += 8;
		if (object != null) {
			object.handleSecond(this);
		} else {
			NullResourceHandler.INSTANCE.handleSecond(this);
		}
	}

	public void writeString(String v) {
		size += (2 + Codec.utfLength(v));
	}

	public void writeStringArray(String[] v) {
		size += varintSize(v.length);
		for (int i = 0; i < v.length; ++i) {
			writeString(v[i]);
		}
	}

	// Number of bytes of a non-negative int packed with 7 bits per byte, at most 5.
	private int varintSize(int packedInt) {
		if (packedInt < 0)
			throw new IllegalArgumentException();

		int size = 1;
		boolean more;

		// Once a higher group has a set bit, every lower group adds a byte too; for 300 only the
		// shift by 7 leaves a nonzero group, giving 2 bytes.
		more = ((packedInt >> 28) & 0x0f) != 0;
		if (more)
			++size;

		more |= ((packedInt >> 21) & 0x7f) != 0;
		if (more)
			++size;

		more |= ((packedInt >> 14) & 0x7f) != 0;
		if (more)
			++size;

		more |= ((packedInt >> 7) & 0x7f) != 0;
		if (more)
			++size;

		return size;
	}

	private int arraySize(int length, int elementSize) {
		// For example, an int array of 200 elements counts 2 + 800 = 802 bytes.
		return varintSize(length) + (length * elementSize);
	}
}
