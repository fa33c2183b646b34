/*
 * Implements ItemHandler with empty bodies: every key press returns false, and press, release and
 * drag events are ignored.
 */
package unnamed;

/**
 * Null-like Input Handler that ignores all inputs.
 *
 */
public
class NoOpInputListener implements ItemHandler
{

    public boolean handleKey(UiComponent view, int keyCode)
    {
        return false;
    }

    public void onItemPressed(UiComponent view, int x, int y)
    {
    }

    public void onItemReleased(UiComponent view, int x, int y)
    {
    }

    public void onItemDragged(UiComponent view, int x, int y)
    {
    }

}
