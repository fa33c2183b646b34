package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A 2x2 grid of icon+label selection cells drawn with the [ItemRenderer]
 * skin, with one cell tracked as the current selection.
 *
 * Cells are addressed as `2 * row + col`. The grid is centered in the
 * widget's area, with a gap between cells that [layoutCells] derives from
 * the area size.
 */
public class SelectableItem extends BaseWidget
{
    /** Cell width and height in pixels. */
    private static final int CELL_MAX = 96;

    private final ItemRenderer renderer;
    private ItemList items;
    private int selectedIndex;
    private int offsetX;
    private int offsetY;
    private int cellSize;

    /**
     * @param owner host container for all geometry and event dispatches
     */
    public SelectableItem(Container owner)
    {
        super(owner);
        this.renderer = ServiceFactory.createImpl();
    }

    /**
     * Replaces the labeled items rendered by the four cells.
     *
     * @param items new item list
     */
    public void setItems(ItemList items)
    {
        rebind(this.items, items);
        this.items = items;
    }

    /**
     * @return full cell width in pixels
     */
    private int cellWidth()
    {
        return CELL_MAX;
    }

    /**
     * @return full cell height in pixels
     */
    private int cellHeight()
    {
        return CELL_MAX;
    }

    /**
     * Derives [cellSize] (the gap between cells, 5/21 of the spare space,
     * at least 1) and the centering offsets from the area dimensions.
     *
     * @param w area width in pixels
     * @param h area height in pixels
     */
    private void layoutCells(int w, int h)
    {
        int cw = 2 * cellWidth();
        int ch = 2 * cellHeight();
        cellSize = Math.max(Math.min(w - cw, h - ch) * 5 / (3 + 5 + 5 + 8), 1);
        offsetX = (w - (cw + cellSize)) / 2;
        offsetY = (h - (ch + cellSize)) / 2;
    }

    /**
     * Resizes the area and recomputes the cell layout; keeps the base
     * container in sync via `super.setArea`.
     *
     * @param area new bounding rectangle
     */
    public void setArea(AreaRect area)
    {
        super.setArea(area);
        layoutCells(area.getWidth(), area.getHeight());
    }

    /**
     * Accepts every point.
     *
     * @param x absolute x coordinate of the tap
     * @param y absolute y coordinate of the tap
     * @return always {@code true}
     */
    protected boolean canHit(int x, int y)
    {
        return true;
    }

    /**
     * Paints the background via the renderer, then each cell: for the
     * selected cell an extra image chosen by the item's data, the cell's
     * icon, and its label centered at the bottom. One font, fitted to all
     * labels (7/8 of cell width, 7/20 of cell height), is used for every
     * label.
     */
    public void paint(Graphics g)
    {
        int w = bounds.getWidth();
        int h = bounds.getHeight();
        renderer.drawBackground(g, bounds.left, bounds.top, w, h, owner);
        renderer.drawEmpty(g, bounds.left, bounds.top, w, h, owner);

        int cellW = cellWidth();
        int cellH = cellHeight();
        int fontH = cellH * 7 / (4 * 5);

        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = items.get(i).getName().trim();
        }
        Font font = Container.fitFont(cellW * 7 / (5 + 3), fontH - 2, labels, items.size());
        int textH = font.getHeight();
        g.setFont(font);

        for (int col = 0; col < 2; col++)
        {
            for (int row = 0; row < 2; row++)
            {
                int idx = 2 * row + col;
                int x = bounds.left + offsetX + col * (cellSize + cellW);
                int y = bounds.top + offsetY + row * (cellSize + cellH);

                g.setColor(renderer.getHeight());

                if (selectedIndex == idx)
                {
                    int imageIndex = ((Integer)items.get(idx).getData()).intValue();
                    ImageItem selection = new ImageItem(owner, imageIndex);
                    selection.paint(g, x + cellW / 2 - selection.getWidth2() / 2, y);
                }

                Paintable action = items.get(idx).getAction();
                items.get(idx).getAction().paint(g, x + cellW / 2 - action.getWidth2() / 2, y);
                g.drawString(labels[idx], x + cellW / 2, y + cellH - textH, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Maps an absolute touch coordinate to a 0..3 cell index, or -1 if the
     * coordinate falls outside every cell.
     *
     * @param x absolute x coordinate of the tap
     * @param y absolute y coordinate of the tap
     * @return cell index ({@code 2 * row + col}) or -1 for a miss
     */
    int cellAt(int x, int y)
    {
        int relX = x - bounds.left;
        int relY = y - bounds.top;
        if (relX < offsetX || relY < offsetY)
        {
            return -1;
        }
        relX -= offsetX;
        relY -= offsetY;
        int cw = cellWidth();
        int ch = cellHeight();
        int strideX = cellSize + cw;
        int strideY = cellSize + ch;
        int col = relX / strideX;
        int row = relY / strideY;
        if (col >= 2 || row >= 2 || relX % strideX >= cw || relY % strideY >= ch)
        {
            return -1;
        }
        return 2 * row + col;
    }

    /**
     * Selects a cell, clamping the index into the populated item range.
     *
     * @param index cell index; out-of-range values are clamped, not rejected
     * @return {@code true} if the selection actually changed
     */
    boolean selectItem(int index)
    {
        index = Math.max(0, Math.min(index, items.size() - 1));
        if (selectedIndex == index)
        {
            return false;
        }

        selectedIndex = index;
        repaintBounds();
        return true;
    }

    Selection createSelection(Command command)
    {
        return new Selection(selectedIndex, items.get(selectedIndex), command);
    }

    public void accept(ListenerSupport events)
    {
        notifyChanged();
    }

    /**
     * Reports a layout size of 1 by 1; the cell geometry follows the area
     * rectangle in [layoutCells].
     *
     * @param size layout sink to populate with the metric
     */
    public void onEvent(LayoutSize size)
    {
        size.setSize(1, 1);
    }

    /**
     * Moves selection one cell back, wrapping 0 to 3.
     */
    void moveBack()
    {
        selectedIndex = (selectedIndex + 3) & 3;
        repaintBounds();
    }

    /**
     * Moves selection one cell forward, wrapping 3 to 0.
     */
    void moveForward()
    {
        selectedIndex = (selectedIndex + 1) & 3;
        repaintBounds();
    }

    boolean isScrollable()
    {
        return false;
    }

    /**
     * Moves to the other row in the same column (0<->2, 1<->3) by flipping
     * the row bit.
     */
    void moveDiagonal()
    {
        selectedIndex ^= 2;
        repaintBounds();
    }

    boolean isMarked()
    {
        return false;
    }

    /**
     * Moves to the other cell in the same row, flipping only the column
     * bit (0<->1 within the top row, 2<->3 within the bottom row).
     */
    void moveVertical()
    {
        selectedIndex ^= 1;
        repaintBounds();
    }
}
