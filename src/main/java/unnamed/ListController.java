/*
 * Translates key presses and pointer gestures on a ScrollableList into selection, scrolling and
 * tap callbacks, acting on the list only when it is an ItemListView. Key codes 1 to 9 pick
 * shortcut rows and 14 and 15 scroll sideways. A drag start selects the item under the pointer,
 * holding scrolls by the pointer's movement since the last anchor, and a repeat step over an
 * already selected item counts as a tap. Subclasses supply onKeySelect, onDragEnd and
 * onItemTapped; the inherited tickCount is reset by key selections and grows with hold movement.
 */
package unnamed;

public abstract class ListController extends RepeatKeyHandler {
    /**
     * Pointer position from the last drag start or hold step; onHold measures movement against it.
     */
    private int anchorX;
    private int anchorY;

    /**
     * Returns true when the key is consumed. Codes 1 to 9 select shortcut rows 0 to 8 (code minus
     * one) and still return true even when nothing gets selected.
     */
    protected boolean onKeyCode(final ScrollableList list, final int keyCode) {
        if (list instanceof ItemListView) {
        final ItemListView itemList = (ItemListView) list;
        switch (keyCode) {
        case 1:
            selectItemIfFocused(itemList, itemList.getShortcutRow(0));
            return true;
        case 2:
            selectItemIfFocused(itemList, itemList.getShortcutRow(1));
            return true;
        case 3:
            selectItemIfFocused(itemList, itemList.getShortcutRow(2));
            return true;
        case 4:
            selectItemIfFocused(itemList, itemList.getShortcutRow(3));
            return true;
        case 5:
            selectItemIfFocused(itemList, itemList.getShortcutRow(4));
            return true;
        case 6:
            selectItemIfFocused(itemList, itemList.getShortcutRow(5));
            return true;
        case 7:
            selectItemIfFocused(itemList, itemList.getShortcutRow(6));
            return true;
        case 8:
            selectItemIfFocused(itemList, itemList.getShortcutRow(7));
            return true;
        case 9:
            selectItemIfFocused(itemList, itemList.getShortcutRow(8));
            return true;
        case 14:
            itemList.scrollLeft(true);
            return true;
        case 15:
            itemList.scrollRight(true);
            return true;
        }
        }
        return false;
    }

    /**
     * Callbacks run only when selectItem reports success, in the order onKeySelect, onItemTapped,
     * then the tickCount reset.
     */
    private void selectItemIfFocused(final ItemListView itemList, final int index) {
        if (itemList.selectItem(index)) {
            onKeySelect();
            onItemTapped(index);
            this.tickCount = 0;
        }
    }

    protected abstract void onKeySelect();

    protected void onDragStart(final ScrollableList list, final int x, final int y) {
        if (list instanceof ItemListView) {
            final ItemListView itemList = (ItemListView) list;
            this.anchorX = x;
            this.anchorY = y;
            selectAt(itemList, x, y);
        }
    }

    protected void onHold(final ScrollableList list, final int x, final int y) {
        final int offsetX = this.anchorX - x;
        final int offsetY = this.anchorY - y;
        // tickCount grows by the larger absolute offset. For example, anchor (100, 50) and pointer
        // (90, 58) give offsets (10, -8), so 10 is added and the list scrolls by (10, -8). The
        // outer max keeps tickCount unchanged if the sum wraps negative.
        this.tickCount = Math.max(this.tickCount + Math.max(Math.abs(offsetX), Math.abs(offsetY)), this.tickCount);

        if (list instanceof ItemListView) {
        ((ItemListView)list).scrollBy(offsetX, offsetY);
        }
        // Moving the anchor makes each hold step relative to the previous step, not to the drag
        // start.
        this.anchorX = x;
        this.anchorY = y;
    }

    /**
     * onDragEnd runs before selectIndex, and only when the point hits an item (index not -1).
     */
    private void selectAt(final ItemListView itemList, final int x, final int y) {
        final int index = itemList.itemAtPoint(x, y);

        if (index != -1) {
            onDragEnd();
            itemList.selectIndex(index);
        }
    }

    protected void onRepeatStep(final ScrollableList list, final int x, final int y) {
        if (list instanceof ItemListView) {
            final ItemListView itemList = (ItemListView) list;
            final int index = itemList.itemAtPoint(x, y);
            // A tap needs a hit on an item that is already selected. onDragEnd runs even when that
            // item is a separator, but onItemTapped does not.
            if ( index != -1 && itemList.isSelected(index) ) {
                onDragEnd();

                if (!itemList.isSeparator(index)) {
                    onItemTapped(index);
                }
            }
        }
    }

    /**
     * onRelease moves the selection forward and onPress moves it back; both reset tickCount, and
     * neither does anything for other list types.
     */
    protected void onRelease(final ScrollableList list) {
        if (list instanceof ItemListView) {
            ((ItemListView) list).selectNext();
            this.tickCount = 0;
            return;
        }
    }
    
    protected void onPress(final ScrollableList list) {
        if (list instanceof ItemListView) {
            ((ItemListView) list).selectPrevious();
            this.tickCount = 0;
            return;
        }
    }

    protected abstract void onDragEnd();

    protected abstract void onItemTapped(final int index);
}
