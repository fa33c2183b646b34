package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Codec {

    private Codec() {
    }

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean readBoolean(InputStream in) throws IOException {
        return new DataInputStream(in).readBoolean();
    }

    public static byte readByte(InputStream in) throws IOException {
        return new DataInputStream(in).readByte();
    }

    public static short readShort(InputStream in) throws IOException {
        return new DataInputStream(in).readShort();
    }

    public static int readUnsignedShort(InputStream in) throws IOException {
        return new DataInputStream(in).readUnsignedShort();
    }

    public static int readInt(InputStream in) throws IOException {
        return new DataInputStream(in).readInt();
    }

    public static long readLong(InputStream in) throws IOException {
        return new DataInputStream(in).readLong();
    }

    public static String readString(InputStream in) throws IOException {
        return new DataInputStream(in).readUTF();
    }

    public static void readFully(InputStream in, byte[] buffer, int length) throws IOException {
        new DataInputStream(in).readFully(buffer, 0, length);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        byte[] values = new byte[readCount(in)];
        readFully(in, values, values.length);
        return values;
    }

    public static boolean[] readBooleans(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        boolean[] values = new boolean[readCount(in)];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.readBoolean();
        }
        return values;
    }

    public static int[] readInts(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int[] values = new int[readCount(in)];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.readInt();
        }
        return values;
    }

    public static long[] readLongs(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        long[] values = new long[readCount(in)];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.readLong();
        }
        return values;
    }

    public static String[] readStrings(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        String[] values = new String[readCount(in)];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.readUTF();
        }
        return values;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    public static void skipRemaining(InputStream in) throws IOException {
        byte[] buffer = new byte[256];
        while (in.read(buffer, 0, buffer.length) >= 0) {
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer, 0, buffer.length)) >= 0) {
            out.write(buffer, 0, count);
        }
    }

    public static void writeBoolean(OutputStream out, boolean value) throws IOException {
        new DataOutputStream(out).writeBoolean(value);
    }

    public static void writeByte(OutputStream out, byte value) throws IOException {
        new DataOutputStream(out).writeByte(value);
    }

    public static void writeShort(OutputStream out, short value) throws IOException {
        new DataOutputStream(out).writeShort(value);
    }

    public static void writeInt(OutputStream out, int value) throws IOException {
        new DataOutputStream(out).writeInt(value);
    }

    public static void writeLong(OutputStream out, long value) throws IOException {
        new DataOutputStream(out).writeLong(value);
    }

    public static void writeString(OutputStream out, String value) throws IOException {
        new DataOutputStream(out).writeUTF(value);
    }

    public static int utfLength(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x0001 && c <= 0x007F) {
                length++;
            } else if (c > 0x07FF) {
                length += 3;
            } else {
                length += 2;
            }
        }
        return length;
    }

    public static void writeBytes(byte[] values, OutputStream out) throws IOException {
        writeInt(out, values.length);
        out.write(values, 0, values.length);
    }

    public static void writeBooleans(boolean[] values, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            data.writeBoolean(values[i]);
        }
    }

    public static void writeInts(int[] values, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            data.writeInt(values[i]);
        }
    }

    public static void writeLongs(long[] values, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            data.writeLong(values[i]);
        }
    }

    public static void writeStrings(String[] values, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            data.writeUTF(values[i]);
        }
    }

    public static int readCount(InputStream in) throws IOException {
        int count = readInt(in);
        if (count < 0) {
            throw new IOException("Invalid array length: " + count);
        }
        return count;
    }
}
