/*
 * Callback that receives a mapper and its components, together with either an area rectangle or a
 * layout size.
 */
package unnamed;

public interface ResultCallback2 {
   void onResult(ComponentMapper source, UiComponent[] items, AreaRect area);

   void onResult(ComponentMapper source, UiComponent[] items, LayoutSize size);
}
