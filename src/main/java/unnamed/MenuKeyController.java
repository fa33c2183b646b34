/*
 * Turns touch and key events on a PagedGrid into grid moves, paging and commands, repainting
 * through the DetailScreen after each visible change; events on any other view go to the
 * superclass. Subclasses supply getCommandFor, which is always called with grid.pageStart(), and
 * onCommand, which receives the chosen command and whether it came from touch.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Handles grid navigation and item selection.
 */
public abstract class MenuKeyController extends DelegatingWidget {

    private final DetailScreen navigator;

    public MenuKeyController(DetailScreen navigator) {
        this.navigator = navigator;
    }

    public void onItemReleased(UiComponent view, int x, int y) {
        if (view instanceof PagedGrid) {
            final PagedGrid grid = (PagedGrid) view;
            // Releasing on the last cell pages forward, and releasing on another cell selects it
            // and fires its command with touch true. A press only selects and repaints, so the
            // command fires on release.
            if (grid.isLastCellAt(x, y)) {/* paging */
                grid.advancePage();
                navigator.repaintBounds();
            } else if (grid.selectCellAt(x, y)) {
                onCommand(getCommandFor(grid.pageStart()), true);
            }
        } else {
            super.onItemReleased(view, x, y);
        }
    }

    public void onItemPressed(UiComponent view, int x, int y) {
        if (view instanceof PagedGrid) {
            final PagedGrid grid = (PagedGrid) view;
            if (grid.selectCellAt(x, y)) {
                navigator.repaintBounds();
            }
        }
    }

    public boolean handleKey(UiComponent view, int key) {
        if (view instanceof PagedGrid) {
            final PagedGrid grid = (PagedGrid) view;
            switch (key) {
                case 14:
                    grid.selectPrevious();
                    navigator.repaintBounds();
                    return true;
                case 15:
                    grid.selectNext();
                    navigator.repaintBounds();
                    return true;
                case 16:
                case 19:
                    // Select keys 16 and 19 page forward when the page-end cell is the expand
                    // button, and otherwise fire the command.
                    final boolean isPageCell = grid.isExpandButton(grid.pageEnd());
                    if (isPageCell) {
                        grid.advancePage();
                        navigator.repaintBounds();
                    } else {
                        activate(grid, getCommandFor(grid.pageStart()), false);
                    }
                    return true;
                default:
                    /* digit keys 1..9 pick the matching cell */
                    if (key >= 1 && key <= 9) {
                        // Digit n selects index n - 1, so key 3 selects index 2, then pages or
                        // fires as for the select keys.
                        grid.selectedIndex = key
                                - 1;
                        final boolean isPage = grid.isExpandButton(grid.pageEnd());
                        if (isPage) {
                            grid.advancePage();
                            navigator.repaintBounds();
                        } else {
                            activate(grid, getCommandFor(grid.pageStart()),
                                    false);
                        }
                        return true;
                    }
                    // Other keys call onCommand with null before returning false, so the
                    // superclass never sees them for a grid.
                    onCommand(null, false);
                    return false;
            }
        } else {
            return super.handleKey(view, key);
        }
    }

    private void activate(GridView grid, Command command, boolean touch) {
        onCommand(command, touch);
    }

    protected abstract void onCommand(Command anything, boolean touch);

    protected abstract Command getCommandFor(int idx);
}
