/*
 * Enumerates, as Integer objects, the indexes of TopKList slots whose score is not -1.0F, in
 * ascending order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class FilteredIndexEnumeration implements Enumeration {
   private int cursor;
   private final TopKList source;

   FilteredIndexEnumeration(TopKList list) {
      this.source = list;
      this.cursor = 0;
   }

   public boolean hasMoreElements() {
      // Moves the cursor past empty slots as a side effect, so nextElement can return the cursor
      // directly.
      for(int i = this.cursor; i < this.source.capacity; ++i) {
         if (this.source.scores[i] != -1.0F) {
            return true;
         }

         ++this.cursor;
      }

      return false;
   }

   public Object nextElement() {
      if (!this.hasMoreElements()) {
         throw new NoSuchElementException();
      } else {
         return new Integer(this.cursor++);
      }
   }
}
