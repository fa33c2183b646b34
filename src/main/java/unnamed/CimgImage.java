/*
 * Resource handler for a CIMG-tagged image: handleFirst reads a byte array followed by width and
 * height as shorts, and handleSecond writes the same three values back in that order. Static
 * accessors let other classes in the package reach the fields.
 */
package unnamed;

import java.io.IOException;

public class CimgImage implements ResourceHandler {
    private static final int TYPE_CODE = TypeRegistry.packFourCC('C', 'I', 'M', 'G');
    private byte[] data;
    private short width;
    private short height;

    public int getId() {
        return TYPE_CODE;
    }

    public void handleFirst(PackedReader reader) throws IOException {
        this.data = reader.readByteArray();
        this.width = reader.readShort();
        this.height = reader.readShort();
    }

    /**
     * Throws IllegalStateException when no data was read or set, so nothing partial is written.
     */
    public void handleSecond(DataWriter writer) throws IOException {
        if (this.data != null) {
            writer.writeByteArray(this.data);
            writer.writeShort(this.width);
            writer.writeShort(this.height);
            return;
        }
        throw new IllegalStateException();
    }

    static byte[] getData(CimgImage image) {
        return image.data;
    }

    /**
     * Returns the array it stores so a caller can assign and use it in one expression.
     */
    static byte[] setData(CimgImage image, byte[] data) {
        image.data = data;
        return data;
    }

    static short getWidth(CimgImage image) {
        return image.width;
    }

    static short getHeight(CimgImage image) {
        return image.height;
    }
}
