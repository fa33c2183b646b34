package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads big-endian primitives and length-prefixed arrays from a packed
 * segment. A segment starts with two int header values.
 */
public final class PackedReader {

    final SegmentStream source;
    boolean detached;

    /**
     * Create a new {@link PackedReader} on top of a segment stream.
     * 
     * @param in the underlying stream from which data is read
     */
    public PackedReader(SegmentStream in) {
        this.source = in;
    }

    /**
     * Create a {@link PackedReader} on top of another {@link InputStream}.
     * 
     * @param in an {@link InputStream} from where to read bytes
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public PackedReader(InputStream in) throws IOException {
        int typeId = PackedReader.readIntFrom(in);
        int length = PackedReader.readIntFrom(in);
        this.source = new BoundedInputStream(this, typeId, length, in);
    }

    /**
     * Create a {@link PackedReader} on top of another {@link DataInput}.
     * 
     * @param in an {@link DataInput} from where to read bytes
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public PackedReader(DataInput in) throws IOException {
        int typeId = in.readInt();
        int length = in.readInt();
        this.source = new BoundedDataInput(this, typeId, length, in);
    }

    /**
     * Returns the type id of this packed segment.
     * 
     * @return the type id written before the segment's length
     */
    public int getTypeId() {
        return this.source.getId();
    }

    /**
     * Reads a boolean value as <code>DataInputStream.readBoolean()</code>.
     * 
     * @return the boolean value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public boolean readBoolean() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return PackedReader.readBooleanFrom(this.source);
    }

    private static boolean readBooleanFrom(InputStream in) throws IOException {
        int ch1 = in.read();

        if (ch1 == -1) {
            throw new EOFException();
        }

        return (ch1 != 0);
    }

    /**
     * Reads a byte value as <code>DataInputStream.readByte()</code>.
     * 
     * @return the byte value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public byte readByte() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return PackedReader.readByteFrom(this.source);
    }

    private static byte readByteFrom(InputStream in) throws IOException {
        int ch1 = in.read();

        if (ch1 == -1) {
            throw new EOFException();
        }

        return (byte) ch1;
    }

    /**
     * Reads a short value as <code>DataInputStream.readShort()</code>.
     * 
     * @return the short value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public short readShort() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return PackedReader.readShortFrom(this.source);
    }

    private static short readShortFrom(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();

        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }

        return (short) ((ch1 << 8) + (ch2 << 0));
    }

    /**
     * Reads a char value as <code>DataInputStream.readChar()</code>.
     * 
     * @return the char value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public char readChar() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return PackedReader.readCharFrom(this.source);
    }

    private static char readCharFrom(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();

        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }

        return (char) ((ch1 << 8) + (ch2 << 0));
    }

    /**
     * Reads an integer value as <code>DataInputStream.readInt()</code>.
     * 
     * @return the int value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public int readInt() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return PackedReader.readIntFrom(this.source);
    }

    private static int readIntFrom(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();

        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }

        return ((ch1 << 8 | ch2) << 8 | ch3) << 8 | ch4;
    }

    /**
     * Reads a long value as <code>DataInputStream.readLong()</code>.
     * 
     * @return the long value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public long readLong() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return readLongFrom(this.source);
    }

    private static long readLongFrom(InputStream in) throws IOException {
        return ((long) PackedReader.readIntFrom(in)) << 32
                | (PackedReader.readIntFrom(in) & 0xffffffffL);
    }

    /**
     * Reads a float value as <code>DataInputStream.readFloat()</code>.
     * 
     * @return the float value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    /**
     * Reads a double value as <code>DataInputStream.readDouble()</code>.
     * 
     * @return the double value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * Reads a string.
     * 
     * @return the string value read
     * @throws IOException if reading the underlying stream fails (thrown by
     *             underlying stream)
     */
    public String readString() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        return PackedReader.readStringFrom(this.source);
    }

    private static String readStringFrom(InputStream in) throws IOException {
        return Codec.readString(in);
    }
    
    /**
     * Returns a reader for the nested segment that follows; this reader is
     * marked as detached.
     */
    public PackedReader readDetached() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }
        
        detached = true;
        
        int size = PackedReader.readIntFrom(source);
        int checksum = PackedReader.readIntFrom(source);
        
        return new PackedReader(new NestedSegmentStream(this, size, checksum));
    }

    // variable-length count: 7 bits per byte, high bit marks continuation
    private int readLength() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }

        int b = this.source.read();
        if (b == -1) {
            throw new IOException("-1");
        }

        int res = b & 0x7f;

        while ((b & 0x80) != 0) {
            b = this.source.read();

            if (b == -1) {
                throw new EOFException();
            }

            if (res > (Integer.MAX_VALUE >> 7)) {
                throw new IOException("length overflow");
            }

            res <<= 7;
            res |= b & 0x7f;
        }

        if (res > this.source.getLength()) {
            throw new IOException("length exceeds segment");
        }

        return res;
    }

    public boolean[] readBooleanArray() throws IOException {
        int l = this.readLength();
        boolean[] res = new boolean[l];

        for (int i = 0; i < l; i++) {
            res[i] = readBooleanFrom(this.source);
        }

        return res;
    }

    public byte[] readByteArray() throws IOException {
        int l = this.readLength();
        byte[] res = new byte[l];

        for (int len = l, off = 0; len > 0;) {
            int r = this.source.read(res, off, len);

            if (r == -1) {
                throw new EOFException();
            }

            len -= r;
            off += r;
        }

        return res;
    }

    public short[] readShortArray() throws IOException {
        int l = this.readLength();
        short[] res = new short[l];

        for (int i = 0; i < l; i++) {
            res[i] = readShortFrom(this.source);
        }

        return res;
    }

    public char[] readCharArray() throws IOException {
        int l = this.readLength();
        char[] res = new char[l];

        for (int i = 0; i < l; i++) {
            res[i] = readCharFrom(this.source);
        }

        return res;
    }

    public int[] readIntArray() throws IOException {
        int l = this.readLength();
        int[] res = new int[l];

        for (int i = 0; i < l; i++) {
            res[i] = readIntFrom(this.source);
        }

        return res;
    }

    public long[] readLongArray() throws IOException {
        int l = this.readLength();
        long[] res = new long[l];

        for (int i = 0; i < l; i++) {
            res[i] = readLongFrom(this.source);
        }

        return res;
    }

    public float[] readFloatArray() throws IOException {
        int l = this.readLength();
        float[] res = new float[l];

        for (int i = 0; i < l; i++) {
            res[i] = Float.intBitsToFloat(readIntFrom(this.source));
        }

        return res;
    }

    public double[] readDoubleArray() throws IOException {
        int l = this.readLength();
        double[] res = new double[l];

        for (int i = 0; i < l; i++) {
            res[i] = Double.longBitsToDouble(readLongFrom(this.source));
        }

        return res;
    }

    public String[] readStringArray() throws IOException {
        String[] res = new String[this.readLength()];

        for (int i = 0; i < res.length; i++) {
            res[i] = readStringFrom(this.source);
        }

        return res;
    }

    public void close() throws IOException {
        this.source.close();
    }

}
