/*
 * Key and pointer handler for scrollable lists that adds behaviour for detail screens. On a detail
 * screen, keys 12 and 13 step the screen back or forward, keys 16 and 19 first try the countdown
 * item and then a highlighted route item, and other keys go to the countdown item's cursor. Keys
 * not consumed fall through to the list selection handler, as do pointer events, apart from a few
 * detail-screen extras.
 */
package unnamed;

public class ScrollKeyHandler extends ListSelectionHandler  {

    @Override
    public boolean handleKey(UiComponent c, int keyCode) {
        DetailScreen view = (DetailScreen)c;
        CommandMenuItem activeAction = view.getCountdownItem();
        MessageBox actionPanel = view.getRouteItem();

        if(c instanceof DetailScreen) {
            switch (keyCode) {
                // Key 12 steps back by calling handleScroll(-1) through onPress; key 13 steps
                // forward through onRelease.
                case 12:
                    this.onPress((ScrollableList)c);
                    return true;
                case 13:
                    this.onRelease((ScrollableList)c);
                    return true;
                case 16:
                case 19:
                    // The countdown item gets the key while it can still scroll down; only after
                    // that is a highlighted route item activated.
                    if(activeAction.canScrollDown())
                        return activeAction.getCursor().handleKey(activeAction.getScroller(), keyCode);
                    if(actionPanel != null && actionPanel.isHighlighted()) {
                        // Simulates a press at the item's origin to trigger its action.
                        actionPanel.onPointerPressed(0, 0);
                        return true;
                    }
                    break;
            }
            // Any other key, or 16/19 that nothing consumed, goes to the countdown item's cursor
            // when one exists.
            if(activeAction != null)
                return activeAction.getCursor().handleKey(activeAction.getScroller(), keyCode);
        }
        return super.handleKey(c, keyCode);
    }

    protected void onDragStart(ScrollableList c, int x, int y) {
        super.onDragStart(c, x, y);
        if(c instanceof DetailScreen) {
            ((DetailScreen)c).onPointerPressed(x, y);
            ((DetailScreen)c).repaintBounds();
        }
    }

    protected void onRepeatStep(ScrollableList c, int x, int y) {
        if(c instanceof DetailScreen)
            ((DetailScreen)c).onPointerDragged(x, y);
    }

    protected void onRelease(ScrollableList list) {
        if(list instanceof DetailScreen) {
            DetailScreen detailScreen = (DetailScreen) list;
            detailScreen.handleScroll(1);
            detailScreen.repaintBounds();
        }
    }

    public ScrollKeyHandler(Container container) {
        super(container);
    }

    /**
     * Scrolls by the difference between the stored index and y, then stores y. Example:
     * selectedIndex 10 and y 7 pass 3 to scrollTo, then selectedIndex becomes 7.
     */
    protected void onHold(ScrollableList c, int x, int y) {
        if(c instanceof DetailScreen)
            ((DetailScreen)c).refreshActions();
        c.scrollTo(this.selectedIndex - y, false);
        this.selectedIndex = y;
    }

    protected void onPress(ScrollableList list) {
        if(list instanceof DetailScreen) {
            DetailScreen detailScreen = (DetailScreen) list;
            detailScreen.handleScroll(-1);
            detailScreen.repaintBounds();
        }
    }
}
