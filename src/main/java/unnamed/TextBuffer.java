/*
 * Holds text as UTF-8 bytes with a length, an offset, an optional GeoPoint and an id, which
 * defaults to -1.
 */
package unnamed;

public final class TextBuffer {
   byte[] data;
   int length;
   int offset;
   GeoPoint handler;
   int id = -1;

   public TextBuffer(String text, int offset, GeoPoint handler, int id) {
      this.data = Utf8Codec.toUtf8Bytes(text);
      this.length = this.data.length;
      this.offset = offset;
      this.handler = handler;
      this.id = id;
   }

   TextBuffer(String text, int offset) {
      this(text, offset, (GeoPoint)null, -1);
   }

   public TextBuffer(byte[] data, int length, int offset, GeoPoint handler, int id) {
      this.offset = offset;
      // The byte array is stored, not copied, so it stays shared with the caller.
      this.data = data;
      this.length = length;
      this.handler = handler;
      this.id = id;
   }

   public TextBuffer(byte[] data, int length, int offset) {
      this(data, length, offset, (GeoPoint)null, -1);
   }

   public String getText() {
      // Only the first length bytes from index 0 are decoded; offset plays no part.
      return Utf8Codec.fromUtf8Bytes(this.data, 0, this.length);
   }

   public GeoPoint getHandler() {
      return this.handler;
   }

   public String toString() {
      return this.getText();
   }

   public static int digitValue(int ch) {
      // Subtracts 48, the code of '0': '7' (55) gives 7. Other characters give values outside
      // 0..9.
      return ch - 48;
   }
}
