/*
 * Declares a writer that serializes primitives, strings, ResourceHandler objects and arrays of
 * each of these types. Implementations decide the byte layout. A matching reader must read the
 * values back in the same order they were written. Every method may fail with an IOException.
 */
package unnamed;

import java.io.IOException;

public interface DataWriter
{
    void writeBoolean(boolean value) throws IOException;

    void writeByte(byte value) throws IOException;

    void writeShort(short value) throws IOException;

    void writeChar(char value) throws IOException;

    void writeInt(int value) throws IOException;

    void writeLong(long value) throws IOException;

    void writeFloat(float value) throws IOException;

    void writeDouble(double value) throws IOException;

    void writeString(String value) throws IOException;

    /**
     * Takes a ResourceHandler, so object serialization is limited to that type rather than any
     * Object.
     */
    void writeObject(ResourceHandler value) throws IOException;

    void writeBooleanArray(boolean[] value) throws IOException;

    void writeByteArray(byte[] value) throws IOException;

    void writeShortArray(short[] value) throws IOException;

    void writeCharArray(char[] value) throws IOException;

    void writeIntArray(int[] value) throws IOException;

    void writeLongArray(long[] value) throws IOException;

    void writeFloatArray(float[] value) throws IOException;

    void writeDoubleArray(double[] value) throws IOException;

    void writeStringArray(String[] value) throws IOException;
}
