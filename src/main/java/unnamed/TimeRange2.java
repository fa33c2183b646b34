/*
 * ResourceHandler holding a start and an end time under a type code packed from four characters.
 * It reads and writes both values as ints in the same order, and equality and hashing use both
 * values.
 */
package unnamed;

import java.io.IOException;

public class TimeRange2 implements ResourceHandler {
   private static final int typeCode = TypeRegistry.packFourCC('I', 'C', 'R', 'D');
   public long rangeStart;
   public long rangeEnd;

   public int getId() {
      return typeCode;
   }

   public void handleFirst(PackedReader reader) throws IOException {
      this.rangeStart = (long)reader.readInt();
      this.rangeEnd = (long)reader.readInt();
   }

   public void handleSecond(DataWriter writer) throws IOException {
      // The int cast keeps only the low 32 bits, so 4294967297L is written as 1.
      writer.writeInt((int)this.rangeStart);
      writer.writeInt((int)this.rangeEnd);
   }

   public int hashCode() {
      byte seed = 17;
      // Example: start 1 and end 2 give 37*17+1 = 630, then 37*630+2 = 23312.
      int hash = 37 * seed + (int)(this.rangeStart ^ this.rangeStart >>> 32);
      hash = 37 * hash + (int)(this.rangeEnd ^ this.rangeEnd >>> 32);
      return hash;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other instanceof TimeRange2) {
         TimeRange2 range = (TimeRange2)other;
         return range.rangeStart == this.rangeStart && range.rangeEnd == this.rangeEnd;
      } else {
         return false;
      }
   }

   public String toString() {
      return super.toString();
   }
}
