/*
 * Writes primitives, arrays, strings and ResourceHandler objects to an OutputStream, numbers in
 * big-endian byte order. Each array starts with a count in the variable-length form of
 * writeLength, strings go through Codec, and writeObject frames an object with its id and byte
 * size before its content.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class StreamWriter implements DataWriter {

    private final OutputStream out;
    private final SizeCounter refs;

    public StreamWriter(OutputStream out) {
        this.out = out;
        this.refs = new SizeCounter();
    }

    public void writeBoolean(boolean value) throws IOException {
        out.write(value ? 1 : 0);
    }

    public void writeBooleanArray(boolean[] values) throws IOException {
        writeLength(values.length);
        for(int i=0;i<values.length;i++) {
            writeBoolean(values[i]);
        }
    }

    public void writeByte(byte value) throws IOException {
        out.write(value & 0xFF);
    }

    public void writeByteArray(byte[] values) throws IOException {
        writeLength(values.length);
        out.write(values,0,values.length);
    }

    public void writeChar(char value) throws IOException {
        // High byte first: 'A', which is 0x0041, gives 0x00 then 0x41.
        out.write((value >> 8) & 0xFF);
        out.write((value >> 0) & 0xFF);
    }

    public void writeCharArray(char[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeChar(values[i]);
        }
    }

    public void writeShort(short value) throws IOException {
        out.write((value >> 8) & 0xFF);
        out.write((value >> 0) & 0xFF);
    }

    public void writeShortArray(short[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeShort(values[i]);
        }
    }

    public void writeInt(int value) throws IOException {
        out.write((value >> 24) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 8)  & 0xFF);
        out.write((value >> 0)  & 0xFF);
    }

    public void writeIntArray(int[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeInt(values[i]);
        }
    }

    public void writeLong(long value) throws IOException {
        // High 32 bits first, then the low 32, so a long is eight big-endian bytes.
        writeInt((int) (value >>> 32));
        writeInt((int) (value));
    }

    public void writeLongArray(long[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeLong(values[i]);
        }
    }

    public void writeFloat(float value) throws IOException {
        // Writes the IEEE bit pattern, so values keep their exact bits; floatToIntBits folds every
        // NaN into one pattern.
        writeInt(Float.floatToIntBits(value));
    }

    public void writeFloatArray(float[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeFloat(values[i]);
        }
    }

    public void writeDouble(double value) throws IOException {
        writeLong(Double.doubleToLongBits(value));
    }

    public void writeDoubleArray(double[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeDouble(values[i]);
        }
    }

    public void writeObject(ResourceHandler value) throws IOException {
        // A null value is written as NullResourceHandler.INSTANCE, so a reader always finds an id
        // and a size.
        if(value == null) {
            value = NullResourceHandler.INSTANCE;
        }
        // The shared counter is reset before each measuring pass, else sizes of earlier objects
        // would add up; handleSecond runs twice, once into the counter and once into this writer,
        // so it must write the same data both times for the size to match.
        refs.reset();
        value.handleSecond(refs);
        writeInt(value.getId());
        writeInt(refs.getSize());
        value.handleSecond(this);
    }

    public void writeString(String value) throws IOException {
        Codec.writeString(out,value);
    }

    public void writeStringArray(String[] values) throws IOException {
        writeLength(values.length);
        for (int i = 0; i < values.length; i++) {
            writeString(values[i]);
        }
    }

    /**
     * Writes value in 7-bit groups, highest first, skipping leading zero groups, with 0x80 on all
     * but the last byte; the top group holds bits 28 and up and negatives are rejected. 300 gives
     * 0x82 then 0x2C, 0 gives one 0x00 byte, and no value needs more than five bytes.
     */
    private void writeLength(int value) throws IOException {
        if(value < 0) {
            throw new IllegalArgumentException();
        }
        int a = (value >> 28) & 0x0F; 
        boolean write = a != 0;
        if(write) {
            out.write(a | 0x80);
        }
        int b = (value >> 21) & 0x7F; 
        write = write | b != 0;
        if(write) {
            out.write(b | 0x80);
        }
        int c = (value >> 14) & 0x7F; 
        write = write | c != 0;
        if(write) {
            out.write(c | 0x80);
        }
        int d = (value >> 7) & 0x7F; 
        write = write | d != 0;
        if(write) {
            out.write(d | 0x80);
        }
        out.write(value & 0x7F);
    }
}
