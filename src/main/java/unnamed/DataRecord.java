/*
 * Holds a tagged value: a short kind, a long value and a byte payload, filled by read from a
 * chunked input. Helpers sort the kind into ranges and decode either the value or the payload. The
 * value is used as raw bits (low bytes, int cast) or as double bits narrowed to float. The payload
 * can hold a big-endian int, a double in bytes 4 to 11, or a serialized property set turned into a
 * MapInfo. Equality and hash use only kind and value, so the payload never affects them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataRecord {
    private short kind;
    private long value;
    private int capacity;
    private byte[] payload;

    public static final DataRecord ofKind(short kind) {
        return new DataRecord(kind);
    }

    /**
     * The stream must supply a short, a long and a byte array in that order.
     */
    public static final DataRecord read(ChunkedDataInput input) throws IOException {
        DataRecord record = new DataRecord();
        record.kind = input.readShort();
        record.value = input.readLong();
        record.payload = input.readByteArray();
        return record;
    }

    /**
     * The -32768 default is overwritten at once by the given kind, and the payload stays empty.
     */
    private DataRecord(short kind) {
        this.kind = -32768;
        this.capacity = 22;
        this.payload = new byte[0];
        this.kind = kind;
    }

    private DataRecord() {
        this.kind = -32768;
        this.capacity = 22;
        this.payload = new byte[0];
    }

    public short getKind() {
        return this.kind;
    }

    public long getValue() {
        return this.value;
    }

    public boolean isSimpleKind() {
        return this.kind >= 0 && this.kind < 15 || this.kind == 23;
    }

    public boolean isFlagKind() {
        return this.kind == 8;
    }

    public short getLowByte() {
        // Example: value 0x1234 gives a low byte of 0x34 (52) and a second byte of 0x12 (18).
        return (short)((int)(this.value >> 0 & 255L));
    }

    public int getSecondByte() {
        return (int) (this.value >> 8 & 255L);
    }

    public boolean isMidRange() {
        return this.kind >= 20 && this.kind <= 22;
    }

    public boolean isKind24() {
        return this.kind == 24;
    }

    public boolean isKind25() {
        return this.kind == 25;
    }

    public boolean isExtendedKind() {
        return this.kind >= 20 && this.kind <= 22 || this.kind == 24 || this.kind == 25;
    }

    public float getScaledValue() {
        return (float) Double.longBitsToDouble(this.value);
    }

    public boolean isKind30() {
        return this.kind == 30;
    }

    public int getIntValue() {
        return (int)this.value;
    }

    public int getFirstPayloadByte() {
        // Needs at least one payload byte; a record made by ofKind has an empty payload. The byte
        // is sign-extended, so 0xFF gives -1.
        return this.payload[0];
    }

    /**
     * Reads bytes 0 to 3 big-endian, so bytes 01 02 03 04 give 0x01020304 (16909060); needs at
     * least four bytes.
     */
    public int getPayloadInt() {
        int result = 0;
        result = result << 8 | this.payload[0] & 255;
        result = result << 8 | this.payload[1] & 255;
        result = result << 8 | this.payload[2] & 255;
        result = result << 8 | this.payload[3] & 255;
        return result;
    }

    /**
     * Builds double bits from bytes 4 to 11 big-endian, then narrows them to float; needs at least
     * 12 bytes.
     */
    public float getPayloadFloat() {
        long bits = (long)(this.payload[4] & 255);

        for(int i = 5; i < 12; ++i) {
            bits = bits << 8 | (long)(this.payload[i] & 255);
        }

        return (float) Double.longBitsToDouble(bits);
    }

    public MapInfo parseMessage() {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(this.payload));
        PropertySet properties = null;

        // A failed read is dropped, so the MapInfo may be built with null properties.
        try {
            properties = PropertySet.readFrom((InputStream) stream);
        } catch (InstantiationException e) {
        } catch (IOException e) {
        }

        return new MapInfo(properties);
    }

    public boolean equals(Object other) {
        if(other instanceof DataRecord) {
            short otherKind = ((DataRecord)other).getKind();
            long otherValue = ((DataRecord)other).getValue();
            return otherKind == this.kind && otherValue == this.value;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // A record with the same kind and value gets the same hash, which matches equals.
        int result = 37 * 17 + this.kind;
        result = 37 * result + (int)(this.value ^ this.value >>> 32);
        return result;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        return super.toString();
    }

    public void setValue(long value) {
        this.value = value;
    }

}
