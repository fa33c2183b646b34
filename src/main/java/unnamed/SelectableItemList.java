/*
 * Holds an ordered array of IndexState items plus one selected item, and notifies listeners after
 * every insertion and every real change of selection.
 */
package unnamed;

public class SelectableItemList extends ListenerSupport {
   private IndexState[] items = new IndexState[0];
   private IndexState selected;

   public int size() {
      return this.items.length;
   }

   public void append(IndexState item) {
      this.insertAt(item, this.size());
   }

   /**
    * The array is reallocated one slot larger on each call. index must lie in 0..size: inserting x
    * at 1 into [a, b] gives [a, x, b]. A null item throws.
    */
   public void insertAt(IndexState item, int index) {
      if (item == null) {
         throw new NullPointerException();
      } else {
         IndexState[] grown = new IndexState[this.items.length + 1];
         grown[index] = item;
         System.arraycopy(this.items, 0, grown, 0, index);
         System.arraycopy(this.items, index, grown, index + 1, this.items.length - index);
         this.items = grown;
         this.notifyListeners();
      }
   }

   public IndexState getItem(int index) {
      return this.items[index];
   }

   public IndexState getSelected() {
      return this.selected;
   }

   public void setSelected(IndexState item) {
      // Skips notification when the new item is the same reference as the current one or equals
      // it.
      if (this.selected != item && (item == null || !item.equals(this.selected))) {
         this.selected = item;
         this.notifyListeners();
      }
   }
}
