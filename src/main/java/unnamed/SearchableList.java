/*
 * Shows a search text field above a list of matching entries from a dictionary source, and lets
 * the user pick an entry by keys or pointer. bindTo takes the text and source of a given input,
 * then refreshResults queries the source with the word at the cursor, resets selection and scroll,
 * and computeRowLayout flows the entries into rows wrapped at the list width. moveUp and moveDown
 * wrap the selection and call clampScroll to keep it visible, while pointer drags shift
 * scrollOffset2 between minScroll and zero. A chosen entry goes to the search field through
 * commitItem and the query reruns; the left action copies the search text back to the bound input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Listbox z wyszukiwaniem tekstowym
 *
 */
public final class SearchableList extends ScreenPanel {
	/**
	 * Height of one list row, computed once for all instances from the theme's text height plus
	 * its half-height value.
	 */
	private static int rowHeight = Theme.noInsets.height + Theme.halfHeight;
	private TextInput inputField;
	private DictionarySearch dataSource;
	private TextInput searchField;
	private static final TextBuffer[] EMPTY_ITEMS = new TextBuffer[0];
	/**
	 * Starts as the shared EMPTY_ITEMS instance; paintContent compares by identity, so that
	 * instance draws nothing, while any other zero-length array shows the empty-result hint.
	 */
	private TextBuffer[] items = EMPTY_ITEMS;
	private int listTop;
	private int listLeft;
	private int listHeight;
	private int listWidth;
	private int dragStartY;
	private boolean dragging;
	/**
	 * Zero or negative; every row is drawn at its own y plus this value.
	 */
	private int scrollOffset2;
	/**
	 * Most negative allowed scroll offset, zero when all rows fit in listHeight.
	 */
	private int minScroll;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedIndex = -1;
	private TextLayout emptyHint = new TextLayout(Theme.menuBorderInsets, 1);
	/**
	 * When true, entries flow several per line at rowX/rowY; when false, each entry takes one
	 * full-width row.
	 */
	private boolean variableHeight;
	/**
	 * Per-entry positions relative to the list's top-left corner; null means computeRowLayout must
	 * rebuild them.
	 */
	private int[] rowX;
	private int[] rowY;
	/**
	 * Read once from the settings and passed to every findEntries call.
	 */
	private final ServiceProvider searchOptions;

	public SearchableList(Container container) {
		super(container, null);
		this.searchField = new TextInput(container, "", "", TouchController.STATE_IDLE, null);
		this.searchField.setUseTextBox(false);
		this.addWidget(this.searchField);
		this.setRightLabel(LocaleStrings.getString(421));
		this.setLeftLabel(LocaleStrings.getString(61));
		// The list scrolls itself through scrollOffset2 instead of the panel's scrolling.
		this.scrollable = false;
		this.searchOptions = MainController.getInstance().getSettingsRecord().getLanguagePack();
	}

	/**
	 * Worked example with fixed rows of 20, listHeight 100 and selectedIndex 7: the row bottom 160
	 * exceeds 100, so the offset becomes min(0, 100 - 160) = -60 and the row shows at 80..100.
	 */
	private void clampScroll() {
		if (selectedIndex == -1 || selectedIndex >= items.length) {
			// nic nie wybrane - scroll do góry
			scrollOffset2 = 0;
		} else {
			// wybrany item musi być widoczny
			if (variableHeight) {
				int listItemY = rowY[selectedIndex];
				if (listItemY + scrollOffset2 < 0) {
					// Row starts above the list top, so its top is aligned to the top edge.
					scrollOffset2 = -listItemY;
				} else if (listItemY + rowHeight + scrollOffset2 > listHeight) {
					// Row ends below the list bottom, so its bottom is aligned to the bottom edge,
					// never scrolling past zero.
					scrollOffset2 = Math.min(0, listHeight - (listItemY) - rowHeight);
				}
			} else {
				if (selectedIndex * rowHeight + scrollOffset2 < 0) {
					// przekroczony margines u góry
					scrollOffset2 = -selectedIndex * rowHeight;
				}
				// jezeli przekroczony margines u dołu -> jezeli scroll nie przekracza 0 -> w przeciwnym razie wyciągnij w górę
				else if ((selectedIndex + 1) * rowHeight + scrollOffset2 > listHeight) {
					scrollOffset2 = Math.min(0, listHeight - (selectedIndex + 1) * rowHeight);
				} 
			}
		}
		updateScroll();
	}

	/**
	 * inputField and dataSource must be set before refreshResults, which reads dataSource.
	 */
	public void bindTo(final CustomForm page, final TextInput pair) {
		this.inputField = pair;
		this.dataSource = pair.getSource();
		this.searchField.copyFrom(pair);
		refreshResults();
		page.showPanel(this);
	}

	/**
	 * equal is true when the trimmed text is exactly the cursor word, or when the field is empty
	 * and there is no cursor word. The query is skipped only when there is no cursor word but the
	 * field holds other text; with an empty field it runs with a null word and equal set.
	 */
	private void refreshResults() {
		String text = this.searchField.getWordAtCursor();
		String text2 = this.searchField.getText().trim();
		boolean equal = text2.equals(text)
				|| ((text2.length() == 0) && (text == null));
		TextBuffer[] result = EMPTY_ITEMS;
		if (equal || (text != null)) {
			if (text != null)
				text = text.toLowerCase();
			System.currentTimeMillis();
			result = this.dataSource.findEntries(text, equal, this.searchOptions);
		}
		this.items = result;
		this.rowY = null;
		this.rowX = null;
		this.scrollOffset2 = 0;
		this.minScroll = Math.min(0, this.listHeight
				- ((this.items.length) * Theme.noInsets.height));
		this.selectedIndex = -1;
		// Rebuilds positions and minScroll for the new items, since rowX was cleared above.
		computeRowLayout();
		updateScroll();
	}

	/**
	 * The search field sits at the top inside its pads; the list starts listGap below it and is
	 * indented by sliderWidth on both sides, so listWidth is itemWidth minus twice listLeft.
	 */
	protected void onSizeChanged(int width, int height) {
		this.itemWidth = (width - (Theme.labelGap << 1));
		this.contentHeight = (height - (Theme.labelGap << 1))
				- Metrics.rowHeight;
		this.searchField
				.setX(this.searchField.getPadLeft());
		this.searchField.setWidth(this.itemWidth - this.searchField.getPadLeft()
				- this.searchField.getPadRight());
		this.searchField.setY(this.searchField.getPadTop());
		this.searchField
				.setHeight(this.searchField.getStyle());
		this.listLeft = this.searchField.getPadLeft()
				+ Theme.sliderWidth;
		this.listTop = this.searchField.getY()
				+ this.searchField.getHeight()
				+ Theme.listGap;
		this.listHeight = this.contentHeight - this.listTop;
		this.listWidth = this.itemWidth - (this.listLeft << 1);
		this.scrollOffset2 = 0;
		this.minScroll = Math.min(0, listHeight - contentHeight());
		emptyHint
				.layout(LocaleStrings.getString(416), itemWidth - (itemWidth >> 2));
		// From here on the flowing layout is used.
		this.variableHeight = true;
		this.rowY = null;
		this.rowX = null;
		computeRowLayout();
	}

	public void onEvent(Widget2 source, int event) {
	}

	/**
	 * Resets focus and scroll and reruns the query for the current search text.
	 */
	protected void onHide() {
		this.focused = null;
		this.scrollOffset2 = 0;
		this.searchField.setSelectOnFocus(false);
		this.setWidgetFocus(this.searchField, false);
		refreshResults();
	}

	protected void onShow() {
		// Nothing is drawn until a query sets new items.
		items = EMPTY_ITEMS;
	}

	/**
	 * Leaves the bound input's text untouched and only redraws.
	 */
	protected boolean allowRightAction() {
		inputField.setSelectOnFocus(false);
		inputField.requestRedraw();
		redraw();
		return true;
	}

	/**
	 * Copies the search text back into the bound input before redrawing it.
	 */
	protected boolean allowLeftAction() {
		inputField.copyFrom(searchField);
		inputField.setSelectOnFocus(false);
		inputField.requestRedraw();
		onKeyPressed(TouchController.STATE_IDLE);
		redraw();
		return true;
	}

	protected void onStart() {
		allowLeftAction();
	}

	/**
	 * Clears the search text so the next query starts from an empty field.
	 */
	public void onClose() {
		searchField.setText("");
		refreshResults();
	}

	/**
	 * The list is emptied and relaid out before the character reaches the search field.
	 */
	public void onKeyChar(char keycode) {
		items = EMPTY_ITEMS;
		computeRowLayout();
		updateScroll();
		searchField.handleChar(keycode);
	}

	protected void onActivate(boolean backwardFlag) {
		searchField.canScrollUp(backwardFlag);
	}

	/**
	 * Forwards changes only while the pointer is not active.
	 */
	protected void notifyItem(boolean changed) {
		if (changed && !host.isPointerActive()) {
			super.notifyItem(changed);
		}
	}

	/**
	 * With no valid selection this acts as the left action, unless the pointer is active;
	 * otherwise the selected entry is committed and the query reruns.
	 */
	protected void onItemCancel() {
		if (selectedIndex == -1 || selectedIndex >= items.length) {
			if (!host.isPointerActive()) { 
				allowLeftAction();
			}
		} else {
			commitItem(items[selectedIndex]);
			refreshResults();
		}
	}

	protected void onVisible() {
		refreshResults();
	}

	/**
	 * Wraps around: with 5 items, index 4 goes to 0, and -1 goes to 0.
	 */
	protected void moveDown(boolean repeat) {
		if (items.length <= 0) {
			return;
		}
		if (selectedIndex == -1) {
			selectedIndex = 0;
		} else {
			selectedIndex = (selectedIndex + 1) % items.length;
		}
		clampScroll();
	}

	protected void moveUp(boolean repeat) {
		if (items.length <= 0) {
			return;
		}
		if (selectedIndex == -1) {
			selectedIndex = 0;
		} else {
			// Adding the length keeps the operand non-negative, since Java's % keeps the sign:
			// with 5 items, index 0 gives (5 + 0 - 1) % 5 = 4.
			selectedIndex = (this.items.length + this.selectedIndex - 1)
					% this.items.length;
		}
		clampScroll();
	}

	private void updateScroll() {
		// The width includes buttonPad for the scrollbar column right of the list.
		layoutWidgets(listLeft, listTop, listWidth + Theme.buttonPad, listHeight);
	}

	protected void onMovePrevious(boolean repeat) {
		this.searchField.canMoveLeft(repeat);
	}

	protected void onMoveNext(boolean repeat) {
		this.searchField.canMoveRight(repeat);
	}

	protected boolean handlePointerPressed(int x, int y) {
		x -= this.x;
		// Converts to panel coordinates below the title; calls outside the list restore the
		// original coordinates for super.
		y -= this.y + this.getTitleHeight();
		if ((x < this.listLeft) || (y < this.listTop)
				|| (x >= this.listLeft + this.listWidth)
				|| (y >= this.listTop + this.listHeight))
			return super.handlePointerPressed(x + this.x, y
					+ this.getTitleHeight() + this.y);
		this.dragStartY = y;
		this.dragging = false;
		// May set -1 when the pointer is between entries.
		this.selectedIndex = indexAt(x, y);
		updateScroll();
		return true;
	}

	protected void handlePointerDragged(int x, int y) {
		x -= this.x;
		y -= this.y + this.getTitleHeight();
		if ((x < this.listLeft) || (y < this.listTop)
				|| (x >= this.listLeft + this.listWidth)
				|| (y >= this.listTop + this.listHeight))
			return;
		// Moves by the drag delta, kept within minScroll..0: offset -10 dragged from y 50 to 30
		// gives -30, or -25 if minScroll is -25.
		this.scrollOffset2 = Math.max(Math.min(0, this.scrollOffset2 + y
				- this.dragStartY), this.minScroll);
		this.dragStartY = y;
		this.dragging = true;
		updateScroll();
	}

	protected void handlePointerReleased(int x, int y) {
		// A release commits only when a valid row is selected and no drag happened since the
		// press.
		if ((this.selectedIndex < 0) || (this.selectedIndex >= this.items.length))
			return;
		x -= this.x;
		y -= this.y + this.getTitleHeight();
		if ((x < this.listLeft) || (y < this.listTop)
				|| (x >= this.listLeft + this.listWidth)
				|| (y >= this.listTop + this.listHeight))
			super.handlePointerReleased(x + this.x, y + this.getTitleHeight()
					+ this.y);
		else if (!this.dragging) {
			commitItem(this.items[this.selectedIndex]);
			refreshResults();
		}
	}

	private void commitItem(TextBuffer item) {
		// Redraws only when the search field reports it handled the entry.
		if (this.searchField.handleCommand(item))
			redraw();
	}

	protected void paintContent(Graphics graphics, int clipX, int clipY,
			int clipWidth, int clipHeight) {
		super.paintContent(graphics, clipX, clipY, clipWidth, clipHeight);
		if (this.items == EMPTY_ITEMS)
			return;
		if ((listTop >= clipY + clipHeight) || (listTop + listHeight <= clipY)
				|| (listLeft >= clipX + clipWidth)
				|| (listLeft + listWidth <= clipX))
			return;
		graphics.setColor(Theme.dividerColor);
		if (items.length == 0) {
			// Subtraction binds tighter than the shift, so the hint is centred by half of the
			// spare width.
			emptyHint.drawAt(graphics, itemWidth - emptyHint.getWrapWidth() >> 1, listTop
					+ (listHeight - emptyHint.getTotalHeight() >> 1));
			return;
		}
		// Clips to the list plus the scrollbar column; the caller's clip is restored afterwards.
		graphics.clipRect(listLeft, listTop, listWidth + Theme.buttonPad,
				listHeight);
		paintRows(graphics);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * i is the pointer y in list content coordinates. The flowing case finds the first entry whose
	 * row band holds i, starting at or left of x, and either ending its line or followed by an
	 * entry starting right of x; -1 when none matches, including no items.
	 */
	private final int indexAt(int x, int y) {
		int i = y - (this.scrollOffset2 + this.listTop);
		x -= this.listLeft;
		int k;
		if (this.variableHeight) {
			for (k = 0; k < this.items.length - 1;++k) {
				if ((i >= this.rowY[k]) && (rowY[k] > i - rowHeight)
						&& (x >= this.rowX[k])
						&& ((this.rowY[k + 1] != this.rowY[k])
								|| (this.rowX[k + 1] > x)))
					break;
			}
			return ((k < this.items.length) && (i >= this.rowY[k])
					&& (rowY[k] > i - rowHeight) && (x >= this.rowX[k])) ? k : -1;
		}
		// Fixed rows clamp to the valid index range, giving -1 only with no items.
		return Math.min(this.items.length - 1,
				Math.max(0, i / rowHeight));
	}

	private final int contentHeight() {
		if (this.variableHeight) {
			return this.listHeight;
		}
		// Fixed rows stack, so the content is one rowHeight per item.
		return this.items.length * this.rowHeight;
	}

	/**
	 * Entries with a handler are drawn with buttonBorderInsets, others with noInsets; the flowing
	 * highlight is as wide as the entry text.
	 */
	private final void paintRows(Graphics graphics) {
		int i;
		int k;
		if (this.variableHeight) {
			for (k = 0; k < this.items.length; ++k) {
				if (k == this.selectedIndex) {
					graphics.setColor(Theme.dividerShadow);
					graphics.fillRect(listLeft + rowX[k], listTop + scrollOffset2
							+ rowY[k], Theme.noInsets.measureString(items[k].getText()), rowHeight);
				}
				graphics.setColor((k == this.selectedIndex) ? Theme.dividerAccent
						: Theme.dividerColor);
				((items[k].getHandler() == null) ? Theme.noInsets
						: Theme.buttonBorderInsets).drawString(graphics, items[k].getText(), listLeft
						+ rowX[k], listTop + scrollOffset2
						+ rowY[k] + (rowHeight >> 1), Graphics.LEFT
						| Graphics.VCENTER);
			}
		} else {
			i = this.listTop + this.scrollOffset2;
			int j = 0;
			while (((i < this.contentHeight) && (j < this.items.length))) {
				if (j == this.selectedIndex) {
					graphics.setColor(Theme.dividerShadow);
					graphics.fillRect(this.listLeft, i, this.listWidth, this.rowHeight);
				}
				graphics.setColor((j == this.selectedIndex) ? Theme.dividerAccent
						: Theme.dividerColor);
				((items[j].getHandler() == null) ? Theme.noInsets
						: Theme.buttonBorderInsets).drawString(graphics, items[j].getText(), this.listLeft,
						i + (rowHeight >> 1),
						Graphics.LEFT | Graphics.VCENTER);
				++j;
				i += this.rowHeight;
			}
		}

		if (this.minScroll < 0) {
			graphics.setColor(Theme.buttonTextColor);
			// Thumb length is listHeight squared over the full content height: listHeight 100 and
			// minScroll -100 give 50, and offset -50 puts it at listTop + (50 * -50) / -100 =
			// listTop + 25.
			k = this.listHeight * this.listHeight
					/ (this.listHeight - this.minScroll);
			graphics.fillRect(this.listLeft + this.listWidth,
					this.listTop + ((this.listHeight - k) * this.scrollOffset2)
							/ this.minScroll, Theme.buttonPad, k);
		}
	}

	/**
	 * Runs only while rowX is null. Each entry takes its text width plus four space widths and
	 * starts a new line when it would overflow listWidth, unless it is first on its line: widths
	 * 40, 40, 40 in a list 100 wide give x 0, 40, then 0 on the next line.
	 */
	private void computeRowLayout() {
		if (this.rowX == null) {
			int nextX = 0;
			int nextY = 0;
			this.rowX = new int[items.length];
			this.rowY = new int[items.length];
			for (int i = 0; i < items.length; ++i) {
				String text = items[i].getText();
				int str = Theme.noInsets.measureString(text);
				int border = (Theme.noInsets.spaceWidth << 2);
				int recWidth = str + border;
				if ((((nextX + recWidth) > listWidth) && (nextX > 0))) {
					nextY += rowHeight;
					nextX = 0;
				}
				rowX[i] = nextX;
				rowY[i] = nextY;
				nextX += recWidth;
			}
			// Negative overflow of the last row's bottom: last rowY 120, rowHeight 20 and
			// listHeight 100 give -40.
			this.minScroll = items.length == 0 ? 0
					: Math.min(
							0,
							listHeight
									- (rowY[rowY.length - 1] + rowHeight));
		}
	}

}
