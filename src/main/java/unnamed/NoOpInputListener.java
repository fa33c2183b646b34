package unnamed;

/**
 * Null-like Input Handler that ignores all inputs.
 *
 */
public
class NoOpInputListener implements ItemHandler
{

    public boolean handleKey(Component view, int keyCode)
    {
        return false;
    }

    public void onItemPressed(Component view, int x, int y)
    {
    }

    public void onItemReleased(Component view, int x, int y)
    {
    }

    public void onItemDragged(Component view, int x, int y)
    {
    }

}
