/*
 * Callbacks for an item component: a boolean-returning key handler, plus press, release and drag
 * notifications carrying two ints.
 */
package unnamed;

public interface ItemHandler
{

    public boolean handleKey(UiComponent itemcomponent, int i);

    public void onItemPressed(UiComponent itemcomponent, int i, int j);

    public void onItemReleased(UiComponent itemcomponent, int i, int j);

    public void onItemDragged(UiComponent itemcomponent, int i, int j);
}
