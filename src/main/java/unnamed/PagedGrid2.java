/*
 * Shows a list of LayoutItems as pages of icon cells under an optional wrapped title, and turns
 * taps and keys into item indices. With more than 6 items each page holds 5 items and the sixth
 * slot becomes a next-page cell that wraps through the pages; otherwise all items fit one page of
 * up to 6. layout(int,int) picks column and row counts from the orientation, then layout(boolean)
 * derives cell size, title height and the highlight image, which paint and hit testing both rely
 * on. selectedIndex is a slot on the current page, converted to an absolute item index by
 * getSelectedIndex, indexForKey and hitTest.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PagedGrid2 extends CanvasElement {
	private LayoutItem[] items;
	private int pageCount;
	private volatile int columnCount;
	private volatile int rowCount;
	/**
	 * 6 on a single page, or 5 when paging, the sixth slot then being the next-page cell.
	 */
	private int itemsPerPage;
	private int itemCount;
	private NinePatch frame;
	private int cellWidth;
	private int cellHeight;
	private Image highlightImage;
	private volatile int currentPage;
	/**
	 * Slot on the current page, not an absolute index; 5 means the next-page cell when pageCount
	 * is above 1.
	 */
	private volatile int selectedIndex;
	private int titleHeight;
	private final FontCache fontProvider;
	private final String title;

	public PagedGrid2(MapView4 context) {
		this(context, null, null);
	}

	public PagedGrid2(MapView4 context, String title) {
		this(context, null, title);
	}

	public PagedGrid2(MapView4 context, LayoutItem[] items, String title) {
		super(context);
		setVisible(false);
		setItems(items);
		this.title = title;
		this.fontProvider = MainController.getInstance().getNavigation();
	}

	/**
	 * Null is ignored and keeps the current items. E.g. 11 items give 5 per page and ceil(11/5) =
	 * 3 pages; 6 items give one page of 6. The page resets to 0 but selectedIndex is kept.
	 */
	public void setItems(LayoutItem[] items) {
		if (items != null) {
			this.items = items;
			this.itemCount = items.length;
			if (this.itemCount > 6) {
				this.itemsPerPage = 5;
				this.pageCount = (int) Math.ceil((double) this.itemCount / (double) this.itemsPerPage);
			} else {
				this.itemsPerPage = 6;
				this.pageCount = 1;
			}
			this.currentPage = 0;
			layout(getWidth(), getHeight());
		}
	}

	/**
	 * Without commit, hitTest returns -2 for the next-page cell, mapped to slot 5, or an absolute
	 * index turned into a slot by subtracting the page's first index; a miss leaves the selection
	 * alone, and a repaint happens only on change.
	 */
	public void selectAt(int x, int y) {
		int index = hitTest(x, y, false);

		if (index != -1) {
			if (this.pageCount > 1) {
				if (index == -2) {
					index = 5;
				} else {
					index -= firstIndexOnPage();
				}
			}

			if (index != this.selectedIndex) {
				this.selectedIndex = index;
				flushRepaint();
			}
		}
	}

	/**
	 * Returns the first row whose end exceeds the slot: with 3 columns slot 4 gives row 1; slots
	 * past rowCount*columnCount give -1.
	 */
	private int rowOf(int index) {
		for (int i = 1; i <= this.rowCount; i++) {
			if (index < i * this.columnCount) {
				return i - 1;
			}
		}
		return -1;
	}

	private int columnOf(int index) {
		return index < this.columnCount ? index : index % this.columnCount;
	}

	private int slotOf(int index) {
		return index < this.itemsPerPage ? index : index % this.itemsPerPage;
	}

	private int pageOf(int index) {
		return index / this.itemsPerPage;
	}

	private int firstIndexOnPage() {
		return this.currentPage * this.itemsPerPage;
	}

	/**
	 * Exclusive end of the page starting at first, cut at itemCount so the last page can be short.
	 */
	private int pageEnd(int first) {
		return Math.min(this.itemCount, first + this.itemsPerPage);
	}

	/**
	 * Recomputes only on first use or when forced, and creates the frame only once; needs the
	 * nonzero column and row counts set by layout(int,int).
	 */
	private void layout(boolean force) {
		if (this.frame == null || force) {
			if (this.frame == null) {
				this.frame = new NinePatch(133, getDisplayContext());
			}
			int width = getWidth();
			int height = getHeight();
			if (width > 0 && height > 0) {
				int innerWidth = width - 2 * this.frame.getPaddingLeft();
				if (this.title != null && this.title.length() > 0) {
					Font font = this.fontProvider.getFont(16);
					String[] lines = GraphicsUtil.wrapText(this.title, innerWidth, font);
					// A title that wraps to more than one line is re-wrapped in the system medium
					// font; paint makes the same choice, so both must stay in step.
					if (lines.length > 1) {
						font = FontCatalog.systemMediumFont;
						lines = GraphicsUtil.wrapText(this.title, innerWidth, font);
					}
					this.titleHeight = this.frame.getOuterHeight(font.getHeight() * lines.length);
				}
				this.cellWidth = innerWidth / this.columnCount;
				// The rows share what is left after getItemCount(), the top and bottom padding and
				// the title.
				this.cellHeight = (height - getItemCount() - 2 * this.frame.getPaddingTop() - getTitleHeight()) / this.rowCount;
				// The highlight image is rebuilt only when the cell size changes.
				if (this.highlightImage == null || this.highlightImage.getWidth() != this.cellWidth || this.highlightImage.getHeight() != this.cellHeight) {
					this.highlightImage = GraphicsUtil.createSolidImage(-926102324, this.cellWidth, this.cellHeight);
				}
			}
		}
	}

	private void advancePage() {
		// Wraps from the last page back to the first; both page moves put the selection on slot 0.
		this.currentPage = (this.currentPage + 1) % this.pageCount;
		this.selectedIndex = 0;
		flushRepaint();
	}

	private void retreatPage() {
		this.currentPage = this.currentPage - 1 < 0 ? this.pageCount - 1 : this.currentPage - 1;
		this.selectedIndex = 0;
		flushRepaint();
	}

	public void goNextPage() {
		if (this.pageCount > 1) {
			advancePage();
		}
	}

	public void goPreviousPage() {
		if (this.pageCount > 1) {
			retreatPage();
		}
	}

	/**
	 * The column comes from the offset within the page and the row from the caller; for the
	 * next-page cell (offset 5) that is the bottom-right cell, column 2 of row 1 with 3 columns or
	 * column 1 of row 2 with 2. Always false while hidden.
	 */
	private boolean isInsideCell(int x, int y, int index, int row) {
		layout(false);
		int cellX = this.frame.getPaddingLeft() + (index - firstIndexOnPage()) % this.columnCount * this.cellWidth;
		int cellY = getTitleHeight() + this.frame.getPaddingTop() + row * this.cellHeight;
		return isVisible() && x >= cellX && x < cellX + this.cellWidth && y >= cellY && y < cellY + this.cellHeight;
	}

	/**
	 * Separators are drawn for all 6 slots whatever the item count: a vertical line right of each
	 * cell not in the last column and a horizontal line below each cell not in the last row, both
	 * inset by a fifth of the cell size.
	 */
	private void drawGrid(Graphics graphics) {
		graphics.setColor(7368816);
		for (int slot = 0; slot < 6; slot++) {
			int row = rowOf(slotOf(slot));
			int cellX = this.frame.getPaddingLeft() + slot % this.columnCount * this.cellWidth;
			int cellY = getTitleHeight() + this.frame.getPaddingTop() + row * this.cellHeight;
			if ((slot + 1) % this.columnCount != 0) {
				graphics.drawLine(cellX + this.cellWidth, cellY + this.cellHeight / 5, cellX + this.cellWidth, cellY + this.cellHeight - this.cellHeight / 5);
			}
			if (row < this.rowCount - 1) {
				graphics.drawLine(cellX + this.cellWidth / 5, cellY + this.cellHeight, cellX + this.cellWidth - this.cellWidth / 5, cellY + this.cellHeight);
			}
		}
	}

	/**
	 * Text width less one space width; null counts as 0.
	 */
	private int measureText(String text, Font font) {
		return text == null ? 0 : font.stringWidth(text) - font.charWidth(' ');
	}

	private int visibleCount() {
		int first = firstIndexOnPage();
		return pageEnd(first) - first;
	}

	/**
	 * Valid slots are 0 to visibleCount()-1, plus 5 when paging; e.g. a last page with 1 item
	 * accepts only 0 and 5.
	 */
	private boolean isValidIndex(int index) {
		return index < 0 || index >= visibleCount() && (this.pageCount <= 1 || index != 5) ? false : true;
	}

	void paint(Graphics graphics) {
		int width = getWidth();
		int available = getHeight() - getItemCount() - getTitleHeight();
		// The counts stay zero when items were set before the element had a size, so layout is
		// retried here.
		if (this.columnCount == 0 || this.rowCount == 0) {
			layout(width, getHeight());
		}
		layout(false);
		if (this.title != null && this.title.length() > 0) {
			int innerWidth = width - 2 * this.frame.getPaddingLeft();
			Font font = this.fontProvider.getFont(16);
			String[] lines = GraphicsUtil.wrapText(this.title, innerWidth, font);

			if (lines.length > 1) {
				font = FontCatalog.systemMediumFont;
				lines = GraphicsUtil.wrapText(this.title, innerWidth, font);
			}

			this.frame.drawAnchored(graphics, 0, 0, width, getTitleHeight(), 20);

			graphics.setColor(16777215);
			graphics.setFont(font);
			for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				// Each title line is centered in the inner width but never starts left of the
				// padding.
				graphics.drawString(lines[lineIndex], Math.max(this.frame.getPaddingLeft(), this.frame.getPaddingLeft() + innerWidth / 2 - measureText(lines[lineIndex], font) / 2), this.frame.getPaddingTop() + lineIndex * font.getHeight(), 0);
			}
		}

		this.frame.drawAnchored(graphics, 0, getTitleHeight(), width, available, 20);

		Font font = this.fontProvider.getFont(16);
		int height = font.getHeight();
		// The icon band is the cell height less two text lines; the icon is centered in it and the
		// name starts just below it.
		int max = Math.max(0, this.cellHeight - 2 * height);
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipHeight = graphics.getClipHeight();
		int clipWidth = graphics.getClipWidth();
		drawGrid(graphics);

		int first = firstIndexOnPage();
		int end = pageEnd(first);
		for (int index = first; index < end; index++) {
			graphics.setFont(font);
			int slot = slotOf(index);
			int cellX = this.frame.getPaddingLeft() + slot % this.columnCount * this.cellWidth;
			int cellY = getTitleHeight() + this.frame.getPaddingTop() + rowOf(slotOf(index)) * this.cellHeight;
			// Each cell is clipped to its bounds so icons and names cannot spill into neighbours;
			// the caller's clip is restored after each cell.
			graphics.clipRect(cellX, cellY, this.cellWidth, this.cellHeight);
			if (slot == this.selectedIndex) {
				graphics.drawImage(this.highlightImage, cellX, cellY, 0);
			}
			graphics.drawImage(getDisplayContext().getImage(this.items[index].getId()), cellX + this.cellWidth / 2, cellY + max / 2, 3);
			// A getLimit value other than -1 names a second image drawn over the first at the same
			// center.
			if (this.items[index].getLimit() != -1) {
				graphics.drawImage(getDisplayContext().getImage(this.items[index].getLimit()), cellX + this.cellWidth / 2, cellY + max / 2, 3);
			}

			graphics.setColor(16777215);
			String[] lines = GraphicsUtil.wrapText(this.items[index].getName(), this.cellWidth - 2 * graphics.getFont().charWidth(' '), graphics.getFont());
			// Names wrapping to more than two lines are re-wrapped in the system medium font, and
			// only the first two lines are drawn.
			if (lines.length > 2) {
				graphics.setFont(FontCatalog.systemMediumFont);
				lines = GraphicsUtil.wrapText(this.items[index].getName(), this.cellWidth - graphics.getFont().charWidth(' '), graphics.getFont());
			}
			for (int line = 0; line < 2 && line < lines.length; line++) {
				graphics.drawString(lines[line], Math.max(cellX, cellX + this.cellWidth / 2 - measureText(lines[line], graphics.getFont()) / 2), cellY + max + line * height, 0);
			}
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		}

		// Only when paging: draws the next-page cell at slot 5's position, last row and column 5 %
		// columnCount, highlighted when selected.
		if (this.itemsPerPage < 6) {
			int cellX = this.frame.getPaddingLeft() + this.itemsPerPage % this.columnCount * this.cellWidth;
			int cellY = getTitleHeight() + this.frame.getPaddingTop() + (this.rowCount - 1) * this.cellHeight;
			if (this.selectedIndex == 5) {
				graphics.drawImage(this.highlightImage, cellX, cellY, 0);
			}
			graphics.drawImage(getDisplayContext().getImage(66), cellX + this.cellWidth / 2, cellY + max / 2, 3);
			String label = LocaleStrings.getString(182);
			graphics.drawString(label, cellX + this.cellWidth / 2 - measureText(label, graphics.getFont()) / 2, cellY + max, 0);
		}
	}

	/**
	 * Landscape uses up to 3 columns and portrait up to 2; more than 6 items always gives 6 cells.
	 * E.g. 5 items give 3 columns and 2 rows in landscape, 2 columns and 3 rows in portrait. With
	 * no items nothing changes.
	 */
	void layout(int width, int height) {
		if (this.itemCount > 0) {
			if (width > height) {
				this.columnCount = Math.min(this.itemCount, 3);
				if (this.itemCount > 6) {
					this.rowCount = 2;
				} else {
					this.rowCount = Math.max(1, (this.itemCount + this.columnCount - 1) / this.columnCount);
				}
			} else {
				this.columnCount = Math.min(this.itemCount, 2);
				if (this.itemCount > 6) {
					this.rowCount = 3;
				} else {
					this.rowCount = Math.max(1, (this.itemCount + 1) / this.columnCount);
				}
			}
			layout(true);
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Showing the grid always starts the selection on slot 0.
		if (visible) {
			this.selectedIndex = 0;
		}
	}

	public boolean handleTap(int mouseX, int mouseY) {
		boolean inside = contains(mouseX, mouseY);
		if (inside) {
			requestRepaint();
		}
		return inside;
	}

	public boolean contains(int mouseX, int mouseY) {
		// Only the vertical range between the title and getHeight() - getItemCount() is checked; x
		// is ignored.
		return isVisible() && mouseY > getTitleHeight() && mouseY < getHeight() - getItemCount();
	}

	public int itemAt(int mouseX, int mouseY) {
		return hitTest(mouseX, mouseY, true);
	}

	private int hitTest(int mouseX, int mouseY, boolean commit) {
		int first = firstIndexOnPage();
		// When paging the next-page cell is tested first: with commit it advances the page and
		// returns -1, without it returns -2. Otherwise the result is the absolute index of the
		// item under the point, or -1.
		if (this.pageCount > 1 && isInsideCell(mouseX, mouseY, first + this.itemsPerPage, this.rowCount - 1)) {
			if (!commit) {
				return -2;
			}
			advancePage();
		} else {
			int end = pageEnd(first);
			for (int index = first; index < end; index++) {
				if (this.currentPage == pageOf(index) && isInsideCell(mouseX, mouseY, index, rowOf(slotOf(index)))) {
					return index;
				}
			}
		}
		return -1;
	}

	public int indexForKey(int keyCode) {
		// Key 6 pages forward when paging and returns -1; keys 1 to visibleCount() map to items on
		// the page, e.g. key 2 on the second page of 5 gives index 6. Other codes give -1.
		if (this.pageCount > 1 && keyCode == 6) {
			advancePage();
		} else if (keyCode > 0 && keyCode <= visibleCount()) {
			return firstIndexOnPage() + keyCode - 1;
		}
		return -1;
	}

	public int getSelectedIndex() {
		// Picking the next-page slot advances the page and returns -1 instead of an index.
		if (this.pageCount > 1 && this.selectedIndex == 5) {
			advancePage();
			return -1;
		}
		return firstIndexOnPage() + this.selectedIndex;
	}

	public int getItemId(int index) {
		return this.items[index].getCount();
	}

	public void selectPrevious() {
		int count = visibleCount();
		// On one page the selection wraps from 0 to the last item. When paging, 0 goes to 5, and
		// stepping down from 5 onto an empty slot of a short page clamps to its last item: on a
		// page of 1, 5 goes to 0.
		if (this.pageCount == 1) {
			this.selectedIndex--;
			if (this.selectedIndex < 0) {
				this.selectedIndex = count - 1;
			}
		} else {
			this.selectedIndex--;
			if (this.selectedIndex >= count) {
				this.selectedIndex = count - 1;
			} else if (this.selectedIndex < 0) {
				this.selectedIndex = 5;
			}
		}
		flushRepaint();
	}

	public void selectNext() {
		int count = visibleCount();
		// On one page the selection wraps modulo the count. When paging, stepping past the last
		// item jumps to slot 5 and stepping past 5 wraps to 0: a page of 1 item cycles 0, 5, 0.
		if (this.pageCount == 1) {
			this.selectedIndex = ++this.selectedIndex % count;
		} else {
			this.selectedIndex++;
			if (this.selectedIndex >= count) {
				if (this.selectedIndex == 6) {
					this.selectedIndex = 0;
				} else {
					this.selectedIndex = 5;
				}
			}
		}
		flushRepaint();
	}

	public void moveUp() {
		// Moves one row up; above the top it tries the same column in the last row, then in each
		// row above that, until isValidIndex accepts it. E.g. with 3 columns on a full page slot 1
		// goes to 4; on a 1-item page slot 0 tries 3, then 0.
		this.selectedIndex -= this.columnCount;
		int lastRow = this.rowCount - 1;
		while (!isValidIndex(this.selectedIndex)) {
			if (this.selectedIndex < 0) {
				this.selectedIndex = columnOf(this.selectedIndex + this.columnCount) + lastRow-- * this.columnCount;
			} else {
				this.selectedIndex -= this.columnCount;
			}
		}
		flushRepaint();
	}

	public void moveDown() {
		// Moves one row down; an invalid slot wraps to its column in the top row, except when
		// paging and one more row down is slot 5, which it then takes. E.g. 2 columns and a page
		// of 2 items: slot 1 tries 3, then settles on 5.
		this.selectedIndex += this.columnCount;
		while (!isValidIndex(this.selectedIndex)) {
			if (this.pageCount > 1 && this.selectedIndex + this.columnCount == 5) {
				this.selectedIndex += this.columnCount;
			} else {
				this.selectedIndex = columnOf(this.selectedIndex);
			}
		}
		flushRepaint();
	}

	private int getTitleHeight() {
		return this.titleHeight;
	}
}
