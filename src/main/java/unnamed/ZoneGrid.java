/*
 * Places rectangles of given sizes inside a fixed area, each anchored to one of four corners and
 * ordered by slot number, so a cell only avoids cells in lower slots. getOrCreateCell searches
 * inward from the chosen corner for a spot free of lower slots, then re-places every higher slot;
 * removeCell clears a slot and re-places higher slots the same way. Public methods synchronize on
 * the grid and report each change to an optional listener, and the two bounds methods report what
 * is left of each half once corner cells are cut away.
 */
package unnamed;

public class ZoneGrid {

    private final int originX;
    private final int originY;
    private final int width;
    private final int height;
    private volatile Refreshable listener;
    /**
     * Indexed by slot and grown on demand by getOrCreateCell; a null entry is an empty slot.
     */
    private GridRect[] cells;

    public ZoneGrid(int x, int y, int w, int h) {
        originX = x;
        originY = y;
        width = w;
        height = h;
        cells = new GridRect[14];
    }

    /**
     * Tries candidate rectangles with inclusive bounds, starting at the corner one, stepping by dy
     * down a column and then by dx to the next column, and takes the first that overlaps no lower
     * slot. For width 10 and w 3 there are 8 column positions. If none is free, x has moved
     * dx*maxCol and y is back at the start, so subtracting overflowX gives the corner rectangle
     * again, overlapping.
     */
    private GridRect findPlacement(int slot, int mode, int w, int h, int dx, int dy, int x0, int y0, int x1, int y1, boolean force) {
        int maxCol = width - w + 1;
        int maxRow = height - h + 1;
        int overflowY = dy * maxRow;
        for (int col = 0; col < maxCol; col++) {
            for (int row = 0; row < maxRow; row++) {
                boolean free = true;
                for (int i = 0; free && i < slot; i++) {
                    GridRect other = cells[i];
                    if (other != null) {
                        // Free only when separated on at least one axis; bounds are inclusive, so
                        // touching edges count as overlap.
                        free = x0 > other.maxX || other.minX > x1 || y0 > other.maxY || other.minY > y1;
                    }
                }
                if (free) {
                    return putCell(slot, mode, x0, y0, x1, y1, force);
                }
                y0 += dy;
                y1 += dy;
            }
            // Undoes the maxRow vertical steps so the next column starts at the corner row.
            y0 -= overflowY;
            y1 -= overflowY;
            x0 += dx;
            x1 += dx;
        }
        int overflowX = dx * maxCol;
        return putCell(slot, mode, x0 - overflowX, y0, x1 - overflowX, y1, force);
    }

    private GridRect putCell(int slot, int mode, int x0, int y0, int x1, int y1, boolean force) {
        // Forced calls come from relayoutFrom, so skipping here keeps the re-layout from
        // recursing.
        if (!force) {
            relayoutFrom(slot);
        }
        GridRect cell = cells[slot];
        // Moving an existing cell in place keeps the object that callers already hold.
        if (cell != null) {
            cell.minX = x0;
            cell.minY = y0;
            cell.maxX = x1;
            cell.maxY = y1;
        } else {
            cell = new GridRect(slot, mode, x0, y0, x1, y1);
        }
        return cell;
    }

    private void relayoutFrom(int removed) {
        for (int j = removed + 1; j < cells.length; j++) {
            GridRect cell = cells[j];
            if (cell != null) {
                // Passes the cell's originX and originY as slot and mode, the values its
                // constructor received; the result is unused because putCell updates the stored
                // cell.
                placeAtCorner(cell.originX, cell.originY, cell.getWidth(), cell.getHeight(), true);
            }
        }
    }

    private GridRect placeAtCorner(int slot, int mode, int w, int h, boolean force) {
        switch (mode) {
            // Modes 1, 2, 4 and 8 pick the corner and inward step direction; any other value
            // throws.
            default:
                throw new IllegalArgumentException();
            case 1: // TOP_LEFT
                return findPlacement(slot, mode, w, h, 1, 1, originX, originY, originX + w - 1, originY + h - 1, force);
            case 8: // BOTTOM_RIGHT
                return findPlacement(slot, mode, w, h, -1, -1, originX + width - w, originY + height - h, originX + width - 1, originY + height - 1, force);
            case 4: // BOTTOM_LEFT
                return findPlacement(slot, mode, w, h, 1, -1, originX, originY + height - h, originX + w - 1, originY + height - 1, force);
            case 2: // TOP_RIGHT
                return findPlacement(slot, mode, w, h, -1, 1, originX + width - w, originY, originX + width - 1, originY + h - 1, force);
        }
    }

    private boolean isOccupied(int slot) {
        // The length check makes slots beyond the array read as empty; a negative slot throws
        // ArrayIndexOutOfBoundsException.
        return cells.length > slot && cells[slot] != null;
    }

    private void notifyListener() {
        // Reads the volatile field once so a concurrent setListener(null) cannot clear it between
        // the check and the call.
        Refreshable listener1 = listener;
        if (listener1 != null) {
            listener1.refresh();
        }
    }

    public void setListener(Refreshable refreshable) {
        listener = refreshable;
    }

    /**
     * Fills dest[0..3] with left, top, right and bottom of the left half, shrunk by cells reaching
     * into it: cells in modes 1 and 2 push top down to their maxY, and cells in modes 4 and 8 pull
     * bottom up to their minY. With originX 0 and width 10 the half spans x 0..4.
     */
    public synchronized void getLeftBounds(int[] dest) {
        int left = originX;
        int right = originX + width / 2 - 1;
        int top = originY;
        int bottom = originY + height - 1;
        for (int i = 0; i < cells.length; i++) {
            GridRect cell = cells[i];
            if (cell != null && cell.minX < right) {
                if (cell.originY == 1 || cell.originY == 2) {
                    top = Math.max(top, cell.maxY);
                } else if (cell.originY == 4 || cell.originY == 8) {
                    bottom = Math.min(bottom, cell.minY);
                }
            }
        }
        dest[0] = left;
        dest[1] = top;
        dest[2] = right;
        dest[3] = bottom;
    }

    public synchronized void getRightBounds(int[] dest) {
        // Width 10 gives x 5..9; for width 9 the right half 4..8 is one column wider than the left
        // half 0..3.
        int left = originX + width / 2;
        int right = originX + width - 1;
        int top = originY;
        int bottom = originY + height - 1;
        for (int i = 0; i < cells.length; i++) {
            GridRect cell = cells[i];
            if (cell != null && cell.maxX > left) {
                if (cell.originY == 1 || cell.originY == 2) {
                    top = Math.max(top, cell.maxY);
                } else if (cell.originY == 4 || cell.originY == 8) {
                    bottom = Math.min(bottom, cell.minY);
                }
            }
        }
        dest[0] = left;
        dest[1] = top;
        dest[2] = right;
        dest[3] = bottom;
    }

    public synchronized GridRect getOrCreateCell(int w, int h, int mode, int slot) {
        if (isOccupied(slot)) {
            return cells[slot];
        }
        // Grows to exactly slot + 1, copying the existing cells.
        if (cells.length <= slot) {
            GridRect[] arr = new GridRect[slot + 1];
            System.arraycopy(cells, 0, arr, 0, cells.length);
            cells = arr;
        }
        // Placement sees only lower slots; cells[slot] is assigned after putCell has re-placed the
        // higher slots.
        GridRect cell = placeAtCorner(slot, mode, w, h, false);
        cells[slot] = cell;
        notifyListener();
        return cell;
    }

    public synchronized void removeCell(int slot) {
        if (isOccupied(slot)) {
            cells[slot] = null;
            // Higher slots are re-placed so they can move into the freed space.
            relayoutFrom(slot);
            notifyListener();
        }
    }

    public synchronized GridRect getCell(int slot) {
        return isOccupied(slot) ? cells[slot] : null;
    }
}
