/*
 * Callback interface that receives a BoundingBox through onSelected.
 */
package unnamed;

public interface SelectionListener {
   void onSelected(BoundingBox box);
}
