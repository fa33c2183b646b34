/*
 * Lays out a model's items as a grid of text-and-image cells with rowCount rows and columnCount
 * columns, painted one page at a time. When the model has more items than fit on a page, the last
 * slot of each page holds a footer cell built from the model's selected item, so each page shows
 * one fewer item. setModel must run before painting or layout, because it creates the cell array
 * and the paging state that the other methods read. columnOf sizes the cells to a given width and
 * is triggered by paintRegion whenever the width changes. The paused flag, set by the navigation
 * methods, controls whether the selected slot is highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PagedGrid extends GridView {
    private int pageStride;
    /**
     * One painter per model item, index-aligned with the model.
     */
    private TextImagePainter[] cells;
    private RouteModel model2;
    private int contentHeight;
    private int contentWidth;
    private TextImagePainter footerCell;
    private boolean paused;

    public PagedGrid(Container container, int minCellWidth, int maxRows) {
        super(container, false);

        setVisible(false);
        // At least one column, so the divisions by columnCount in layout never divide by zero.
        this.columnCount = Math.max(1, minCellWidth);
        this.rowCount = maxRows;
        this.pageStride = cellsPerPage();
    }

    public void setModel(RouteModel model) {
        this.model2 = model;
        this.footerCell = new TextImagePainter(model.getSelected(), super.owner);

        // Paging reserves one slot for the footer. For example, 2 rows by 3 columns gives a stride
        // of 6; with 14 items the stride drops to 5 and numPages = 14/5 + 1 = 3, so the current
        // page wraps into 0..2.
        rebind(model2, model);

        if (pageStride > 1 && pageStride < model.size()) {
            --pageStride;
            int numPages = model.size() / pageStride + Math.min(1, model.size()%pageStride);
            page = page%numPages;
            paged = true;
        } else {
            page = 0;
            paged = false;
        }

        this.cells = new TextImagePainter[model.size()];
        for (int i = 0; i < model.size(); ++i) {
            this.cells[i] = new TextImagePainter(model.getItem(i), this.owner);
            this.cells[i].setFont(Font.getFont(0, 0, 8));
        }
    }

    protected void paintCells(Graphics g, int x, int y, int width, int height) {
        // The first item on the current page is page times the stride, e.g. page 2 with stride 5
        // starts at item 10.
        int i = page * this.pageStride;
    	int real_i;
        // One seventh of the cell size insets each separator line from the cell edges.
        int j = this.cellWidth / 7;
        int k = this.cellHeight / 7;

        super.originX = x;
        super.originY = y;

        // i indexes the cells drawn, real_i counts the grid slots visited
        real_i = i;
        int z = 0;
        for (int q = 0; q < rowCount; ++q) {
            for (int v = 0; v < columnCount; ++v) {
                int child_height = super.originY + q * this.cellHeight;
                int child_width = super.originX + v * this.cellWidth;

                int total_cells = (this.model2.size() - real_i) + (this.paged ? 1 : 0);
                // This leaves only the current row, but real_i no longer advances, so every later
                // row breaks at once as well.
                if (total_cells <= 0) break;

                if (this.cellImage == null || this.cellImage.getWidth() != this.cellWidth || this.cellImage.getHeight() != this.cellHeight) {
                    // The highlight image is rebuilt only when the cell size has changed since it
                    // was last made.
                    this.cellImage = GraphicsUtil.createSolidImage(-926102324, this.cellWidth, this.cellHeight);
                }

                // highlight the selected cell
                if (selectedIndex == z && this.paused) {
                    g.drawImage(this.cellImage, child_width, child_height, 0);
                }
                g.setColor(7368816);

                // separators between neighbouring cells
                if (v != this.columnCount - 1 && total_cells > 1) {
                	int end = child_width + this.cellWidth;
                    g.drawLine(end, child_height + k, end, child_height + this.cellHeight - k);
                }
                if (q != this.rowCount-1 && total_cells > this.columnCount) {
                	int end = child_height + this.cellHeight;
                	int start = child_width + j;
                    g.drawLine(start, end, child_width + this.cellWidth - j, end);
                }
                if (q > 0) {
                    int distance2label = 10;
                    // Rows after the first shift their content down by 10, which the extra 10 in
                    // computeContentHeight makes room for.
                    child_height += distance2label;
                }

                // the last slot of a paged grid, or a slot past the cells, shows the footer cell
                if ((q == this.rowCount - 1 && v == this.columnCount-1
                        && this.model2.size() > this.pageStride) ||
                        i == this.cells.length) {
                    this.footerCell.paint(g, child_width, child_height, this.cellWidth, this.cellHeight);
                } else {
                    this.cells[i].paint(g, child_width, child_height, this.cellWidth, this.cellHeight);
                    i++;
                }
                g.setColor(255,255,255);

                ++z;
                ++real_i;
            }
        }
    }

    public boolean getSelectedIndex() {
        pause();
        // Moves the selection up one row and returns false if that would leave the top row.
        if (selectedIndex - this.columnCount < 0) {
            return false;
        }
        selectedIndex -= this.columnCount;
        notifyChanged();
        return true;
    }

    public boolean scrollNext() {
        pause();
        // Moves the selection down one row, within the smaller of the page size and the item
        // count.
        int i = Math.min(cellsPerPage(), this.model2.size());
        if (selectedIndex + this.columnCount >= i) {
            return false;
        }
        selectedIndex += this.columnCount;
        notifyChanged();
        return true;
    }

    public int paintRegion(Graphics g, int x, int y, int width) {
        if (this.contentWidth != width) {
            // A new width requires measuring the cells again before painting.
            columnOf(width);
        }
        paintCells(g, x, y, this.contentWidth, this.contentHeight);
        return y + this.contentHeight;
    }

    public int pageCount() {
        int stride = cellsPerPage() - (this.paged ? 1 : 0);
        // The page count is ceiling division by the per-page stride. For example, 14 items with 6
        // slots, paged, gives stride 5 and (14+4)/5 = 3.
        return Math.max(1, (this.model2.size() + stride - 1) / stride);
    }

    public void columnOf(int width) {
        this.contentWidth = width;
        // Each column gets an equal share of the width, and each row takes the height of the
        // tallest cell.
        this.cellWidth = (width / this.columnCount);
        LayoutSize maxSize = new LayoutSize();
        maxSize.setSize(0, 0);
        LayoutSize cellSize = new LayoutSize();
        for (int i = 0; i < this.model2.size(); ++i) {
            this.cells[i].layout(this.cellWidth);
            this.cells[i].measure(cellSize);
            maxSize.include(cellSize);
        }
        this.cellHeight = maxSize.getHeight();
        this.contentHeight = computeContentHeight();
        setArea(new AreaRect(0, 0, this.contentWidth, this.contentHeight));
    }
    public int computeContentHeight() {
        return this.cellHeight * this.rowCount  + 10 ;
    }

    public boolean isLastCellAt(int x, int y) {
        if (!this.paged ||
                this.cellWidth == 0 ||
                this.cellHeight == 0) {
            return false;
        }
        if (!containsPoint(x, y)) {
            return false;
        }
        // Converts the point to a slot index and compares it with the slot just after the page's
        // items, capped at the last slot. With 6 slots the cap is 5; on page 2 with 14 items, 14 −
        // 10 = 4, so slot 4 matches.
        int i = cellsPerPage() - 1;
        int j = x / this.cellWidth;
        int k = y / this.cellHeight;
        int m = k * this.columnCount + j;
        if (m == Math.min(this.model2.size() - page * i, i)) {
            return true;
        }
        return false;
    }

    public boolean selectCellAt(int x, int y) {
        if (this.cellWidth == 0 || this.cellHeight == 0) {
            return false;
        }
        if (!containsPoint(x, y)) {
            return false;
        }
        int i = x / this.cellWidth;
        int j = y / this.cellHeight;
        if ((0 <= i) && (i < this.columnCount) &&
                (0 <= j) && (j < this.rowCount)) {
            // The selection is a slot index on the page, counted row by row.
            selectedIndex = (j * this.columnCount + i);
            return true;
        }
        return false;
    }

    protected void layoutContent(LayoutSize layoutsize) {
        int i = this.model2.size();
        // Starts from the current cell size and grows it to the largest measured cell, then
        // multiplies by the grid dimensions.
        layoutsize.setSize(this.cellWidth, this.cellHeight);
        LayoutSize cellsize = new LayoutSize();
        for (int j = 0; j < i; j++) {
            this.cells[j].measure(cellsize);
            layoutsize.include(cellsize);
        }
        layoutsize.setSize(layoutsize.getWidth() * this.columnCount,
                layoutsize.getHeight() * this.rowCount);
    }

    public void selectNext() {
        // Wraps forward within the slots used on the current page.
        selectedIndex = ++selectedIndex % getItemsOnPage();
        notifyChanged();
    }

    public void selectPrevious() {
        selectedIndex--;
        if(selectedIndex < 0)
            selectedIndex = getItemsOnPage() - 1;
        notifyChanged();
    }

    private int getItemsOnPage() {
        if(model2.size() < cellsPerPage())
            return model2.size();
        int cellsExceptExpand = cellsPerPage() - 1;
        int pages = (int)Math.ceil((double)model2.size() / cellsExceptExpand);
        if(page != pages -1)
            return cellsPerPage();
        // The last page holds the remaining items plus the footer slot. For example, 14 items with
        // 6 slots and a stride of 5 gives 14 − 10 + 1 = 5 on page 2.
        return model2.size() - page * cellsExceptExpand + 1;
    }

    public int cellsPerPage() {
        return this.rowCount * this.columnCount;
    }

    public boolean isExpandButton(int z) {
        int maxCount = cellsPerPage();
        if ((hasNextPage() && z % maxCount == maxCount - 1)
                || (z >= maxCount && z == model2.size() - z / maxCount + 2))
            return true;
        return false;
    }

    protected boolean hasNextPage() {
        if(model2.size() < cellsPerPage())
            return false;
        // There is a next page when the slots left after earlier pages exceed one page.
        return getTotalSlots() - page * cellsPerPage()
        > cellsPerPage();
    }

    public int getTotalSlots() {
        if(model2.size() <= cellsPerPage())
            return model2.size();
        // Adds one footer slot per stride-sized group of items. For example, 14 items with stride
        // 5 gives 14 + 2 + 1 = 17.
        return this.model2.size() +
        (this.model2.size() / (cellsPerPage() - 1))
        + (this.model2.size() % (cellsPerPage() - 1) != 0 ? 1 : 0);
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume(){
        paused = false;
    }

    public void pause(){
        // Set by the row navigation methods; while it is set, paintCells draws the highlight
        // behind the selected slot.
        paused = true;
    }
}
