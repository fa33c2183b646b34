/*
 * Key and drag handler for a scrollable list. Release and press scroll a font list by one line; a
 * hold scrolls by the distance from the last recorded index; cancel reports user activity to the
 * owning container.
 */
package unnamed;

public class ListSelectionHandler extends RepeatKeyHandler {
    protected int selectedIndex;
    protected int topIndex;
    private final Container owner;

    public ListSelectionHandler(Container owner) {
        this.owner = owner;
    }

    /**
     * Only font lists react: release scrolls one line forward and press one line back, while other
     * list types ignore both.
     */
    protected void onRelease(ScrollableList list) {
        if (list instanceof FontListView) {
            ((FontListView) list).scrollToLine(1);
        }
    }

    protected void onPress(ScrollableList list) {
        if (list instanceof FontListView) {
            ((FontListView) list).scrollToLine(-1);
        }
    }

    protected boolean onKeyCode(ScrollableList list, int keyCode) {
        return false;
    }

    /**
     * Scrolls by the stored index minus the new position and then stores the position, so
     * successive holds scroll incrementally; e.g. stored 5 and position 3 scroll by 2.
     */
    protected void onHold(ScrollableList list, int keyCode, int position) {
        list.scrollTo(this.selectedIndex - position, false);
        this.selectedIndex = position;
    }

    /**
     * Records the starting index and viewport value that the next onHold measures from.
     */
    protected void onDragStart(ScrollableList list, int viewportY, int itemY) {
        this.selectedIndex = itemY;
        this.topIndex = viewportY;
    }

    protected void onRepeatStep(ScrollableList list, int keyCode, int position) {
    }

    protected void onCancel() {
        this.owner.onUserActivity();
    }
}
