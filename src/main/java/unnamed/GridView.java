/*
 * Lays out a model's items as a grid of square-based cells, pages through them when they overflow,
 * and tracks a selected cell. paintContent derives the cell size, row and column counts, page and
 * origin from the paint area, and stores them in fields that the selection, hit-testing and paging
 * methods read later, so those methods depend on a prior paint. When paged, each page shows one
 * item fewer than it has cells, leaving a final cell that isLastCellAt detects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GridView extends FramedWidget {

	protected boolean paged;
	protected int page;
	protected int columnCount;
	protected int rowCount;
	protected int originX;
	protected int originY;
	private final int columns;
	private final int minCellSize;
	protected int cellWidth;
	protected int cellHeight;
	/**
	 * Cell position within the current page, not an index into the model.
	 */
	protected volatile int selectedIndex;
	protected Image cellImage;
	private SelectableItemList model;
	private TextImageLayout cellRenderer;

	public GridView(Container component, int columns, int minHeight,
			boolean fixedSize) {
		super(component, fixedSize);
		setVisible(false);
		// Clamped to at least 1 because paintContent divides the area by it.
		this.columns = Math.max(1, columns);
		this.minCellSize = minHeight;
		cellRenderer = new TextImageLayout(component);
		cellRenderer.setLayout(1);
	}

	public GridView(Container component, boolean fixedSize) {
		this(component, 2, -1, fixedSize);
	}

	public GridView(Container component, int columns, int minHeight) {
		this(component, columns, minHeight, true);
	}

	public void setModel(SelectableItemList provider) {
		// Called before the field is replaced so the old model is still passed in.
		rebind(model, provider);
		model = provider;
	}

	public void onKey(int keyCode) {
		if (cellRenderer.setLayout(keyCode))
			notifyChanged();
	}

	protected void paintContent(Graphics g, int x, int y, int width, int height) {
		// Example: a 100x60 area with 2 columns gives s = min(50, 30) = 30, so there are 3 columns
		// and 2 rows.
		int s = Math.min(width / columns, height / columns);
		// A minCellSize of -1 turns this limit off; otherwise the larger side divided by it caps
		// s.
		int minSize = minCellSize == -1 ? 0 : Math.max(width, height)
				/ minCellSize;
		if (minSize > 0)
			s = Math.min(minSize, s);
		if (s == 0)
			return;
		columnCount = Math.max(1, width / s);
		rowCount = Math.max(1, height / s);
		int modelSize = model.size();
		int pageSize = columnCount * rowCount;
		boolean usesPages;
		if (1 < pageSize && pageSize < modelSize) {
			// the last cell of a page leads to the next page
			pageSize--;
			// Ceiling division. With 6 cells and 10 items, pageSize becomes 5 and pageCount is 2.
			int pageCount = modelSize / pageSize
					+ Math.min(1, modelSize % pageSize);
			page %= pageCount;
			usesPages = true;
		} else {
			page = 0;
			usesPages = false;
		}
		paged = usesPages;
		int itemIndex = page * pageSize;
		int selected = 0;
		cellWidth = width / columnCount;
		cellHeight = height / rowCount;
		// The highlight image is cached and rebuilt only when the cell size changes.
		if (cellImage == null || cellImage.getWidth() != cellWidth
				|| cellImage.getHeight() != cellHeight)
			cellImage = GraphicsUtil.createSolidImage(0xC8CCCCCC, cellWidth,
					cellHeight);
		int iw = cellWidth / 7;
		int ih = cellHeight / 7;
		originX = x + (width - columnCount * cellWidth) / 2;
		originY = y + (height - rowCount * cellHeight) / 2;
outer: for (int row = 0; row < rowCount; row++) {
			for (int cx = 0; cx < columnCount; cx++) {
				// When paged, one extra cell is counted for the cell that leads to the next page.
				int itemCount = modelSize - itemIndex;
				if (paged)
					itemCount++;
				if (itemCount <= 0)
					break outer;
				// Cells beyond this page's item slots or past the model's end draw
				// model.getSelected().
				IndexState item = itemIndex < modelSize
						&& selected < pageSize ? model.getItem(itemIndex)
						: model.getSelected();
				int itemX = originX + cx * cellWidth;
				int itemY = originY + row * cellHeight;
				if (selectedIndex == selected++)
					g.drawImage(cellImage, itemX, itemY, 0);
				g.setColor(0x707070);
				// Divider lines are inset by a seventh of the cell and drawn only toward
				// neighbouring cells that will be painted.
				if (cx != columnCount - 1 && itemCount > 1)
					g.drawLine(itemX + cellWidth, itemY + ih, itemX + cellWidth,
							itemY + cellHeight - ih);
				if (row != rowCount - 1 && itemCount > columnCount)
					g.drawLine(itemX + iw, itemY + cellHeight, itemX + cellWidth
							- iw, itemY + cellHeight);
				cellRenderer.paint(item, g, itemX, itemY, cellWidth, cellHeight);
				itemIndex++;
			}
		}
	}

	protected void measureContent(LayoutSize contentSize) {
		int itemCount = model.size();
		// Near-square arrangement: with 5 items, colCount is 2 and rowCount is 3.
		int colCount = Math.max(1, (int) Math.sqrt(itemCount));
		int rowCount = itemCount / colCount
				+ Math.min(itemCount % colCount, 1);
		contentSize.setSize(0, 0);
		LayoutSize itemSize = new LayoutSize();
		for (int i = 0; i < itemCount; i++) {
			cellRenderer.measure(model.getItem(i), itemSize);
			contentSize.include(itemSize);
		}
		// The widest and tallest item size is multiplied, with width by rowCount and height by
		// colCount.
		contentSize.setSize(contentSize.getWidth() * rowCount, contentSize.getHeight() * colCount);
	}

	public boolean isLastCellAt(int x, int y) {
		if (!paged || cellWidth == 0 || cellHeight == 0 || !containsPoint(x, y))
			return false;
		int size = cellsPerPage() - 1;
		int cellX = (x - originX) / cellWidth;
		int cellY = (y - originY) / cellHeight;
		int itemNum = cellY * columnCount + cellX;
		// Example: 3x2 cells and 10 items give size 5, so on either page cell 5 matches.
		return itemNum == Math.min(model.size() - page * size, size);
	}

	public boolean selectCellAt(int x, int y) {
		if (cellWidth == 0 || cellHeight == 0 || !containsPoint(x, y))
			return false;
		int cellX = (x - originX) / cellWidth;
		int cellY = (y - originY) / cellHeight;
		// Checked because originX and originY can leave a margin inside the bounds.
		if (0 <= cellX && cellX < columnCount && 0 <= cellY && cellY < rowCount) {
			selectedIndex = cellY * columnCount + cellX;
			return true;
		}
		return false;
	}

	public void advancePage() {
		if (!paged)
			return;
		int n = page + 1;
		// Wraps to the first page after the last one that pageCount reports.
		if (n > pageCount() - 1)
			n = 0;
		page = n;
		selectedIndex = 0;
		repaintBounds();
	}

	public void accept(ListenerSupport provider) {
		notifyChanged();
	}

	public void selectNext() {
		int size = Math.min(cellsPerPage(), model.size());
		// Wraps over the cells that hold items, capped at one page.
		selectedIndex = ++selectedIndex % size;
		repaintBounds();
	}

	public void selectPrevious() {
		int size = Math.min(cellsPerPage(), model.size());
		selectedIndex--;
		if (selectedIndex < 0)
			selectedIndex = size - 1;
		repaintBounds();
	}

	public void selectUp() {
		int size = Math.min(cellsPerPage(), model.size());
		selectedIndex -= columnCount;
		if (selectedIndex < 0) {
			// Walks up from the bottom row in the same column until the index is within size.
			// Example: 3 columns, 2 rows, size 5, index 2 gives 5, which is too large, and then 2.
			int row = rowCount - 1;
			do
				selectedIndex = columnOf(selectedIndex + columnCount) + row--
						* columnCount;
			while (selectedIndex >= size);
		}
		repaintBounds();
	}

	public void selectDown() {
		int size = Math.min(cellsPerPage(), model.size());
		selectedIndex += columnCount;
		if (selectedIndex >= size)
			selectedIndex = columnOf(selectedIndex);
		repaintBounds();
	}

	private int getSelectedIndex() {
		return selectedIndex;
	}

	public void reset() {
		selectedIndex = 0;
		setVisible(false);
	}

	private int columnOf(int index) {
		return index < columnCount ? index : index % columnCount;
	}

	public int cellsPerPage() {
		return rowCount * columnCount;
	}

	public int pageCount() {
		// Floor division plus one, using the cells that remain once the next-page cell is taken
		// out.
		return model.size() / (cellsPerPage() - (paged ? 1 : 0)) + 1;
	}

	public int pageStart() {
		// pageStart counts one cell fewer per page than pageEnd does.
		return getSelectedIndex() + (cellsPerPage() - 1) * page;
	}

	public int pageEnd() {
		return getSelectedIndex() + cellsPerPage() * page;
	}
}
