/*
 * Presents a short array as a TimeSource, widening each value to long. setElementAt expects a long
 * array and writes the value into its first slot.
 */
package unnamed;

public class ShortArrayAdapter implements TimeSource {
   private final short[] values;

   public ShortArrayAdapter(short[] values) {
      this.values = values;
   }

   public long getTime(int index) {
      return this.values[index];
   }

   public int getSize() {
      return this.values.length;
   }

   public void setElementAt(int index, Object element) {
      ((long[])element)[0] = this.values[index];
   }
}
