/*
 * Sends key and pointer events for a UiComponent to an ItemHandler when one is set, and otherwise
 * to the behaviour inherited from NoOpInputListener.
 */
package unnamed;

public class DelegatingWidget
        extends NoOpInputListener {

    /**
     * While this is null, every event falls through to the superclass; when it is set, handleKey
     * returns the delegate's result.
     */
    private ItemHandler delegate;

    public boolean handleKey(UiComponent item, int keysPressedMask) {
        if (delegate != null) {
            return delegate.handleKey(item, keysPressedMask);
        }
        return super.handleKey(item, keysPressedMask);
    }

    public void onItemPressed(UiComponent item, int x, int y) {
        if (delegate != null) {
            delegate.onItemPressed(item, x, y);
        }
        else {
            super.onItemPressed(item, x, y);
        }
    }

    public void onItemReleased(UiComponent item, int x, int y) {
        if (delegate != null) {
            delegate.onItemReleased(item, x, y);
        }
        else {
            super.onItemReleased(item, x, y);
        }
    }

    public void onItemDragged(UiComponent item, int x, int y) {
        if (delegate != null) {
            delegate.onItemDragged(item, x, y);
        }
        else {
            super.onItemDragged(item, x, y);
        }
    }
}
