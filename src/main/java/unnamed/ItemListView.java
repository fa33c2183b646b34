/*
 * Lays out and paints a vertical menu whose rows come in two heights: separator rows, for items
 * that are PlainRouteItem, and ordinary item rows. setModel and setArea first call updateFonts,
 * which derives rowHeight, separatorHeight and the icon column width from fonts and icon sizes,
 * and then loadModel, which turns those heights into cumulative rowOffsets and digit shortcuts;
 * updateFonts must run first because loadModel reads the heights. paintContent uses rowOffsets to
 * find the first visible row, paints rows with paintItem or paintSeparator, and records their
 * screen positions in rowPositions, which itemAtPoint later uses for hit testing. Text wider than
 * its row scrolls sideways: itemScroll for the selected row, itemScrolls for each separator,
 * changed by the scroll methods and clamped on the next paint.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ItemListView extends ScrollableList
{
    /**
     * setModel stores the same list in both model and items; model is compared to decide whether a
     * new list needs relayout.
     */
    private ItemList model;
    private ItemList items;
    private int selectedIndex;
    /**
     * Horizontal text offset of the selected row in pixels; paintItem clamps it to zero through
     * the overflow of that row.
     */
    private int itemScroll;
    /**
     * Horizontal text offset for each row, used by separators; loadModel reallocates it to the
     * list size, so offsets start at zero for each new layout.
     */
    private int [] itemScrolls = new int [0];
    /**
     * Row of the separator last touched in itemAtPoint, or -1; applyScroll scrolls only that
     * separator while it is set.
     */
    private int pressedIndex = -1;
    private Font normalFont;
    private Font altFont;
    private Font largeFont;
    private Font hugeFont;
    private Font arrowFont;
    private Font labelFont;
    private Font labelAltFont;
    private Font labelLargeFont;
    private Font labelHugeFont;
    private int rowHeight;
    private int separatorHeight;
    private int rightArrowWidth;
    private int leftArrowWidth;
    private int maxTextWidth;
    private final boolean numbered;
    /**
     * Set while painting the selected row: whether its text overflows, so that itemAtPoint tests
     * its arrows.
     */
    private boolean scrollable;
    /**
     * Screen y of the top of each painted row, with entry i + 1 holding the bottom of row i;
     * rebuilt on every paint, rows before the first painted one stay 0.
     */
    private int [] rowPositions = new int [0];
    /**
     * Row index reached by each digit shortcut 0 to 8; entries past the number of ordinary items
     * keep their previous value.
     */
    private int [] shortcutRows = new int [9];
    private int [] numberIndexes;

    /**
     * Cumulative content offsets with one entry more than the list, so entry i is the top of row i
     * and the last entry is the total height.
     */
    private int [] rowOffsets;
    
    public ItemListView(Container container, boolean numbered) {
        super(container);
        this.numbered = numbered;
    }

    /**
     * Calculate the position and number shortcut for all positions.
     */
    private void loadModel(ItemList itemList) {
        // Sizes all per-row arrays from the list; separators leave their numberIndexes entry at 0,
        // which paintContent never reads for them.
        this.numberIndexes = new int [itemList.size()];
        this.rowOffsets = new int [itemList.size() + 1];
        this.itemScrolls = new int [itemList.size()];

        int numberIndex = 0;
        int currentOffset = 0;
        rowOffsets[0] = 0;
        // Example: separator, item, item with separatorHeight 10 and rowHeight 30 give rowOffsets
        // 0, 10, 40, 70 and shortcuts 0 and 1 on rows 1 and 2.
        for (int i = 0; i < itemList.size(); i++) {
            final MenuItemSpec item = itemList.get(i);
            if (item instanceof PlainRouteItem) {
                currentOffset += this.separatorHeight;
            } else {
                // Only the first nine ordinary items get a number; later ones get -1 so paintItem
                // draws no number.
                if (numberIndex < 9) {
                    this.shortcutRows[numberIndex] = i;
                    this.numberIndexes[i] = numberIndex;
                } else {
                    this.numberIndexes[i] = -1;
                }
    
                currentOffset += this.rowHeight;
                numberIndex++;
            }

            rowOffsets[i + 1] = currentOffset;
        }
    }
    
    /**
     * key must be 0 to 8, otherwise the array access throws.
     */
    public int getShortcutRow(int key) {
        return shortcutRows[key];
    }

    public void setModel(ItemList itemList) {
        // rebind runs with the old model before the identity check, so it also runs when the same
        // list is set again.
        rebind(model, itemList);

        // Fonts and layout are rebuilt only for a different list; setting the same list again
        // changes nothing else.
        if (model != itemList) {
            model = itemList;
            items = itemList;
            updateFonts();
            loadModel(itemList);
            notifyChanged();
        }
    }


    /**
     * Reads items, so items must already be set; setModel assigns it before calling this.
     */
    private void updateFonts() {
        FontCache fontCache = MainController.getInstance().getNavigation();
        this.normalFont = fontCache.getFont(8);
        this.altFont = fontCache.getFont(9);
        this.largeFont = fontCache.getFont(10);
        this.hugeFont = fontCache.getFont(11);
        this.arrowFont = fontCache.getFont(7);
        this.labelFont = fontCache.getFont(12);
        this.labelAltFont = fontCache.getFont(13);
        this.labelLargeFont = fontCache.getFont(14);
        this.labelHugeFont = fontCache.getFont(15);

        int maxWidth = 0;
        int maxIconHeight = 0;
        int maxIconWidth = 0;
        boolean anyLabels = false;

        final int defaultTextHeight = this.normalFont.getHeight();
        // Scans every item to find the widest icon or label text, which becomes the icon column
        // width maxTextWidth, and the tallest icon plus a fifth of the normal font height.
        for (int i = 0; i < items.size(); i++) {
            final String label = labelAt(i);
            anyLabels = anyLabels || (label != null);

            final MenuItemSpec item = items.get(i);
            final boolean separator = item instanceof PlainRouteItem;

            final Paintable action = actionAt(i);
            if (action != null) {
                int height = action.getHeight3();
                if (height > 0) {
                    maxWidth = Math.max(maxWidth, Math.max(
                        action.getWidth2(),
                        textWidth(label, this.labelFont)));
                    maxIconHeight = Math.max(maxIconHeight,
                        (defaultTextHeight / 5) + height);
                    // An alternate icon's width is estimated as height * 37 / 32; for a 32 pixel
                    // icon this is 37.
                    if (separator)
                        maxIconWidth = Math.max(maxIconWidth, (height * 37) >> 5);
                }
            } else{
                maxWidth = Math.max(maxWidth, textWidth(label, this.labelFont));
            }

            final Paintable altAction = altActionAt(i);
            if (altAction != null) {
                final int width = (altAction.getHeight3() * 37) >> 5;
                if (separator) {
                    maxIconWidth = Math.max(maxIconWidth, width);
                } else {
                    // For ordinary rows the estimated alternate icon width also raises the row
                    // height, so that icon fits inside its row.
                    maxIconHeight = Math.max(maxIconHeight, width);
                }
            }
        }
        // One label line takes one and a half label font heights and is reserved in every row only
        // if some item has a label.
        int labelRowHeight = this.labelFont.getHeight() * 3 / 2;
        int extraHeight = anyLabels ? labelRowHeight : 0;

        // Example: normal font 15, icon height 32, label font 12 gives icon height 3 + 32 = 35,
        // plus 18 for labels, so rowHeight is max(53, 35) = 53.
        this.rowHeight = Math.max(maxIconHeight + extraHeight, this.normalFont.getHeight() * 7 / 3);
        // A separator is at least half a row, one label line and the widest separator icon tall;
        // with the numbers above, at least 26.
        this.separatorHeight = Math.max(rowHeight / 2, Math.max(labelRowHeight, maxIconWidth));
        this.maxTextWidth = maxWidth;

        // Each arrow gets twice the width of its character, giving room for the arrow and its clip
        // margin.
        this.rightArrowWidth = this.arrowFont.charWidth('>') << 1;
        this.leftArrowWidth = this.arrowFont.charWidth('<') << 1;
    }

    Selection createSelection(Command primaryCommand) {
        // A selectedIndex of -1 yields a selection with no item instead of reading the list.
        return new Selection(this.selectedIndex,
                this.selectedIndex != -1 ? this.items.get(this.selectedIndex) : null,
                primaryCommand);
    }

    Selection createEmptySelection(Command command) {
        return new Selection(-1, null, command);
    }

    Selection createCurrentSelection(Command command) {
        // Reads the item without a range check, so selectedIndex must be a valid row here.
        return new Selection(this.selectedIndex, this.items.get(this.selectedIndex), command);
    }

    /**
     * Indices out of range are ignored entirely.
     */
    void selectIndex(int index) {
        if (index < this.items.size() && index >= 0) {
            // Separators cannot be selected; choosing one keeps the old selection but still resets
            // vertical scroll and repaints.
            if (!(this.items.get(index) instanceof PlainRouteItem)) {
                this.selectedIndex = Math.max(0, Math.min(index, this.items.size() - 1));
                resetItemScrolls();
            }
            resetScroll();
            notifyChanged();
        }
    }

    protected void paintContent(Graphics g, int leftMargin, int padding, int width, int height, int scrollY) {
        final int oldClipX = g.getClipX();
        final int oldClipY = g.getClipY();
        final int oldClipWidth = g.getClipWidth();
        final int oldClipHeight = g.getClipHeight();

        final Font defFont = this.normalFont;
        final int scrollStep = visibleScrollStep();

        g.setFont(defFont);
        int start;
        // An empty list paints a single placeholder row with localized string 417 and no icon
        // column, then restores the clip.
        if (this.items.size() == 0) {
            start = 0;
            paintItem(g, scrollStep, 0, leftMargin, padding + (start * this.rowHeight) - scrollY, width, this.rowHeight,
                        LocaleStrings.getString(417), null, null, null, false, 0, -1, null, false);
            g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
            return;
        }

        // Find start & end partition within the array and paint items from the
        // start until the end (or we reach the margin of the screen).
        final int start2 = rowAt(scrollY);
        int end = rowOffset(start2);

        end -= scrollY;
        int y = padding + end;

        int index = start2;
        // Reallocated on every paint, so positions always match the list size of this frame.
        rowPositions = new int [this.items.size() + 1];
        rowPositions[start2] = y;

        int i = start2;
        // Painting stops at the end of the list or once the next row would start below the visible
        // height.
        while (i < this.items.size() && end < height) {
            if (this.isSeparator(i)) {
                paintSeparator(
                    g, scrollStep, this.maxTextWidth,
                    leftMargin, y, width, this.separatorHeight,
                    this.nameAt(i), this.actionAt(i), i, this.priorityAt(i),
                    this.altActionAt(i));

                end += this.separatorHeight;
                y += this.separatorHeight;
            } else {
                paintItem(g, scrollStep, this.maxTextWidth,
                        leftMargin, y, width, this.rowHeight,
                        this.nameAt(i),
                        this.actionAt(i),
                        this.labelAt(i),
                        this.hintAt(i),
                        i == this.selectedIndex,
                        this.priorityAt(i),
                        this.numbered ? this.numberIndexes[i] : -1,
                        this.altActionAt(i),
                        this.isHiddenAt(i));

                end += this.rowHeight;
                y += this.rowHeight;
                
                index++;
            }

            // paintItem and paintSeparator only narrow the clip with clipRect, so it is restored
            // after each row before the next one.
            g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
            rowPositions[i + 1] = y;

            i++;
        }
    }

    private int visibleScrollStep() {
        // A fifth of the row height, at most 6 pixels; it is passed to the painters as the
        // horizontal margin named bottom.
        return Math.min(this.rowHeight / 5, 6);
    }

    public int getCount()
    {
        // Total content height in pixels; onEvent reports it as the layout height.
        return rowOffsets[rowOffsets.length - 1];
    }

    public boolean isSeparator(int index)
    {
        return this.items.get(index) instanceof PlainRouteItem;
    }

    private Paintable altActionAt(int index) {
        return this.items.get(index).getAltAction();
    }

    private boolean isHiddenAt(int index) {
        return this.items.get(index).isHidden();
    }

    private String nameAt(int index) {
        return this.items.get(index).getName();
    }

    private Paintable actionAt(int index) {
        return this.items.get(index).getAction();
    }

    private String labelAt(int index) {
        return this.items.get(index).getLabel();
    }

    private String hintAt(int index) {
        return this.items.get(index).getDescription();
    }

    private int priorityAt(int index) {
        return this.items.get(index).getPriority();
    }

    /**
     * Compares end with the selected row's content offsets: if the row top lies above end, end
     * moves half a row above that top; if end then lies above the lower bound, it moves half a row
     * below it. Example: rowHeight 30, row top 40 and end 60 give end 25 after the first step.
     */
    public int getItemWidth(int end) {
        int itemIndex = this.selectedIndex;

        int start = 0 + rowOffset(itemIndex);
        if (start < end) {
            end = start - (this.rowHeight / 2);
        }

        start = rowOffset(itemIndex + 1) - getSelectedIndex();
        if (end < start) {
            end = start + (this.rowHeight / 2);
        }

        return end;
    }

    private int rowOffset(int row)
    {
        return rowOffsets[row];
    }

    /**
     * Returns the index before the first offset greater than scrollY. Example: offsets 0, 10, 40,
     * 70 and scrollY 25 give row 1; a scrollY at or past the last offset gives 0.
     */
    private int rowAt(int scrollY)
    {
        for (int i = 0; i < rowOffsets.length; i++) {
            if (rowOffsets[i] > scrollY)
                return i - 1;
        }
        
        return 0;
    }

    /**
     * bottom is the horizontal margin and scroll the icon column width: the icon is centred in the
     * column at x + bottom, its label longText sits along the row's lower edge, and the name
     * starts after the column plus two margins.
     */
    protected void paintItem(Graphics g, int bottom, int scroll, int x, int top,
                             int width, int height, String label, Paintable icon,
                             String longText, String subText, boolean selected, int fontIndex, int numberIndex,
                             Paintable extraIcon, boolean isHidden)
    {
        boolean hasValues = label != null && !"".equals(label);
        final boolean hasSubtext = longText != null && !"".equals(longText);
        boolean hasLabels = subText != null && !"".equals(subText);

        final Font font = fontFor(fontIndex);
        final Font labelFont = labelFontFor(fontIndex);

        final int labelHeight = labelFont.getHeight() * 3 / 2;
        
        // Clips to the row so the theme draws only this row's background, then shrinks the clip by
        // one pixel top and bottom to keep that edge.
        g.clipRect(x, top, width, height);
        this.theme.drawSelected(g, x, top, width, height, selected, isHidden, this.owner);
        g.clipRect(x, top + 1, width, height - 2);

        if (icon != null) {
            int iconLeft = ((scroll - icon.getWidth2()) / 2);
            // With a label under the icon, the icon is centred in the height that remains above
            // the label line.
            int iconTop = ((height - (hasSubtext ? labelHeight : 0)) - icon.getHeight3()) / 2;

            icon.paint(g, x + bottom + iconLeft, top + iconTop);
        }

        if (hasSubtext) {
            int stringWidth = textWidth(longText, labelFont);
            int centerOffset = (scroll - stringWidth) / 2;

            g.setColor(this.theme.getPadding());
            g.setFont(labelFont);
            g.drawString(longText, x + bottom + centerOffset, (top + height) - labelHeight, 0);
        }

        final int extraOffset;
        if (extraIcon != null) {
            extraIcon.paint(g, ((width - bottom) - extraIcon.getWidth2()),
                top + (height - extraIcon.getHeight3()) / 2);
            // An extra icon is right-aligned inside the margin and reserves its width plus 6
            // pixels from the text area.
            extraOffset = extraIcon.getWidth2() + 6;
        } else {
            extraOffset = 0;
        }

        int itemOffset = (bottom + scroll) + bottom;
        int itemWidth = (width - itemOffset) - extraOffset;

        g.clipRect(x + itemOffset, top, itemWidth, height);

        final int wrapWidth = itemWidth - bottom;

        // Figure out required amount of scrolling.
        String line1 = null, line2 = null;

        // Hard-code two-liners.
        if (hasValues && !hasLabels && (textWidth(label, font)) > wrapWidth) {
            final String [] label2 = GraphicsUtil.wrapText(label, wrapWidth, font);
            if (label2 != null && label2.length > 1) {
                line1 = label2[0].trim();
                line2 = label.substring(line1.length()).trim();
                if (!"".equals(line2)) {
                    hasLabels = true;
                }
            }
        }

        // Nothing wrapped.
        if (line1 == null) {
            line1 = label;
            line2 = subText;
        }

        int neededScroll = 0;

        // Overflow of the text past the area less one margin. Example: text 150 wide, itemWidth
        // 120, margin 6 give neededScroll 36.
        if (hasValues)
            neededScroll = textWidth(line1, font) - itemWidth + bottom;

        if (hasLabels) {
            neededScroll = Math.max(neededScroll, textWidth(line2, labelFont) - itemWidth + bottom);
        }

        // Print scroll arrows
        if (neededScroll > 0) {
            final int arrowTop = ((height - this.arrowFont.getHeight()) / 2);

            g.setColor(this.theme.getIconSize());
            g.setFont(this.arrowFont);

            // The left arrow shows only on the selected row after it has scrolled; each drawn
            // arrow also narrows the clip so text does not run under it.
            if (selected && this.itemScroll > 0) {
                g.drawChar('<', x + itemOffset + (this.leftArrowWidth >> 2), top + arrowTop, 0);
                g.clipRect(x + itemOffset + this.leftArrowWidth, top, itemWidth, height);
            }

            // Unselected rows always show the right arrow on overflow, while the selected row
            // hides it once scrolled to the end.
            if (!selected || this.itemScroll < neededScroll) {
                g.drawChar('>', itemOffset + x + itemWidth - ((3 * this.rightArrowWidth) >> 2), top + arrowTop, 0);
                g.clipRect(x + itemOffset, top, itemWidth - this.rightArrowWidth, height);
            }
        }

        if (selected) {
            // Limit scrolling to the available width
            this.itemScroll = Math.max(0, Math.min(this.itemScroll, neededScroll));
            this.scrollable = neededScroll > 0;
            g.setColor(this.theme.getPreferredHeight());
        } else {
            g.setColor(this.theme.getMinHeight());
        }

        int lineHeight = font.getHeight();
        int marginTop, marginBottom;
        if (hasLabels) {
            // Two lines split the free height into thirds. Example: height 53, fonts 15 and 12
            // give marginTop 8 and the second line at top + 31; marginBottom is an absolute y.
            marginTop = (height - (lineHeight + labelFont.getHeight())) / 3;
            marginBottom = ((top + marginTop) + lineHeight) + marginTop;
        } else {
            marginTop = (height - lineHeight) / 2;
            marginBottom = 0;
        }

        if (hasValues) {
            g.setFont(font);
            // Only the selected row is drawn shifted by itemScroll; other rows always show the
            // start of their text.
            g.drawString(line1, x + itemOffset - (selected ? this.itemScroll : 0), top + marginTop, 0);
        }

        if (hasLabels) {
            g.setFont(labelFont);
            g.drawString(line2, x + itemOffset - (selected ? this.itemScroll : 0), marginBottom, 0);
        }
    }
    
    /**
     * Uses the same column layout as paintItem, but its text offset comes from itemScrolls at this
     * row index instead of the selection, so each separator scrolls on its own.
     */
    protected void paintSeparator(Graphics g, int bottom, int scroll, int x, int top,
                             int width, int height, String label, Paintable action, int index, int fontIndex, Paintable altAction)
    {
        boolean hasValues = label != null && !"".equals(label);
        final Font labelFont = labelFontFor(fontIndex);

        g.clipRect(x, top, width, height);
        this.theme.drawOverlay(g, x, top, width, height, this.owner);
        g.clipRect(x, top + 1, width, height - 2);

        if (action != null) {
            int iconLeft = ((scroll - action.getWidth2()) / 2);
            int iconTop = (height - action.getHeight3()) / 2;

            action.paint(g, x + bottom + iconLeft, top + iconTop);
        }

        final int extraOffset;
        if (altAction != null) {
            altAction.paint(g, ((width - bottom) - altAction.getWidth2()),
                top + (height - altAction.getHeight3()) / 2);
            extraOffset = altAction.getWidth2() + 6;
        } else {
            extraOffset = 0;
        }

        int itemOffset = (bottom + scroll) + bottom;
        int itemWidth = (width - itemOffset) - extraOffset;

        g.clipRect(x + itemOffset, top, itemWidth, height);

        // Figure out required amount of scrolling.
        int neededScroll = 0;

        if (hasValues)
            neededScroll = textWidth(label, labelFont) - itemWidth + bottom;

        // Print scroll arrows
        if (neededScroll > 0) {
            final int arrowTop = ((height - this.arrowFont.getHeight()) / 2);

            g.setColor(this.theme.getIconSize());
            g.setFont(this.arrowFont);

            if (this.itemScrolls[index] > 0) {
                g.drawChar('<', x + itemOffset + (this.leftArrowWidth >> 2), top + arrowTop, 0);
                g.clipRect(x + itemOffset + this.leftArrowWidth, top, itemWidth, height);
            }

            if (this.itemScrolls[index] < neededScroll) {
                g.drawChar('>', itemOffset + x + itemWidth - ((3 * this.rightArrowWidth) >> 2), top + arrowTop, 0);
                g.clipRect(x + itemOffset, top, itemWidth - this.rightArrowWidth, height);
            }
        }

        // Clamped after the arrows are drawn, so the arrows reflect the unclamped offset for this
        // frame.
        this.itemScrolls[index] = Math.max(0, Math.min(this.itemScrolls[index], neededScroll));
        g.setColor(this.theme.getMinHeight());

        final int marginTop = (height - this.labelAltFont.getHeight()) / 2;
        if (hasValues) {
            g.setFont(labelFont);
            g.drawString(label, x + itemOffset - this.itemScrolls[index], top + marginTop, 0);
        }
    }

    /**
     * Index 3 and any other value not listed fall back to the normal font; labelFontFor maps the
     * same way.
     */
    private Font fontFor(int fontIndex) {
        switch (fontIndex) {
        case 0:
            return this.normalFont;
        case 1:
            return this.largeFont;
        case 2:
            return this.altFont;
        case 4:
            return this.hugeFont;
        default:
            return this.normalFont;
        }
    }
    private Font labelFontFor(int fontIndex) {
        switch (fontIndex) {
        case 0:
            return this.labelFont;
        case 1:
            return this.labelLargeFont;
        case 2:
            return this.labelAltFont;
        case 4:
            return this.labelHugeFont;
        default:
            return this.labelFont;
        }
    }

    private int textWidth(String longTextOrLabel, Font font) {
        // Null text has width 0; otherwise the width of one space is subtracted from the measured
        // width.
        int width = longTextOrLabel == null ? 0 : font.stringWidth(longTextOrLabel) - font.charWidth(' ');
        return width;
    }

    /**
     * Unlike selectIndex, this accepts separators and leaves scroll positions untouched; it
     * returns whether the index was in range.
     */
    boolean selectItem(int index) {
        if (0 <= index && index < this.items.size()) {
            this.selectedIndex = index;
            notifyChanged();
            return true;
        }
        return false;
    }

    int itemAtPoint(int x, int y)
    {
        final int scrollStep = this.visibleScrollStep();
        final int height = Math.max(this.rowHeight, this.separatorHeight);
        final int startOffset = getScrollOffset();

        // No row is taller than height, so dividing the scroll offset by it never passes the row
        // holding that offset and earlier rows are skipped.
        final int firstRow = startOffset / height;
        
        this.pressedIndex = -1;
        for (int i = firstRow; i < this.rowPositions.length - 1; i++) {
            if (y > this.rowPositions[i] && y < this.rowPositions[i + 1]) {
                final int rowIndex = i;
                final boolean separator = isSeparator(rowIndex);
                // A tap on an unselected ordinary row, or on the selected one when its text does
                // not scroll, selects that row at once.
                if (!isSelected(rowIndex) || !this.scrollable) {
                    if (!separator) {
                        return rowIndex;
                    }
                }

                // If it's the selected one, check for arrow hits.
                final int scrollStart = bounds.getWidth() - (this.rightArrowWidth << 1);
                final int scrollRightEnd = bounds.getWidth();
                final int scrollLeftStart = this.maxTextWidth + (scrollStep << 1);
                final int scrollLeftEnd = this.maxTextWidth + (scrollStep << 1) + this.leftArrowWidth;

                // Remember a pressed separator so that the arrows scroll it.
                this.pressedIndex = separator ? rowIndex : -1;

                // A tap on an arrow scrolls and then keeps scanning, so it ends with -1 and
                // selects nothing; separators are never returned.
                if (x > scrollStart && x < scrollRightEnd) {
                    this.scrollRight(false);
                } else if (x > scrollLeftStart && x < scrollLeftEnd) {
                    this.scrollLeft(false);
                } else if (!separator) {
                    return rowIndex;
                }
            }
        }

        return -1;
    }

    /**
     * A new area can change fonts and sizes, so scroll, fonts, layout and vertical scroll are all
     * recomputed in this order.
     */
    public void setArea(AreaRect area) {
        super.setArea(area);
        resetItemScrolls();
        updateFonts();
        loadModel(this.items);
        resetScroll();
    }

    private void resetItemScrolls() {
        itemScroll = 0;
        for (int i = 0; i < this.itemScrolls.length; i++) {
            this.itemScrolls[i] = 0;
        }
    }

    public void accept(ListenerSupport items) {
        // Relayout when the list changes reuses the current fonts and heights and assumes the
        // source is an ItemList.
        loadModel((ItemList) items);
        notifyChanged();
    }

    protected boolean canHit(int x, int y)
    {
        return true;
    }
    public void onEvent(LayoutSize size) {
        size.setSize(1, getCount());
    }

    /**
     * With bmp every row's offset moves and true tells the caller to move itemScroll too;
     * otherwise only a pressed separator moves and false stops the caller.
     */
    private boolean applyScroll(boolean bmp, int amplitude) {
        if (bmp) {
            for (int i = 0; i < this.itemScrolls.length; i++) {
                this.itemScrolls[i] += amplitude;
            }
        } else {
            // pressedIndex is capped at the last row in case the list shrank since the tap.
            final int pressedIndex = Math.min(this.pressedIndex, this.itemScrolls.length - 1);
            if (pressedIndex != -1) {
                this.itemScrolls[pressedIndex] += amplitude;
                return false;
            }
        }
        return true;
    }

    boolean isSelected(int index)
    {
        return index == this.selectedIndex;
    }

    void scrollLeft(boolean bmp) {
        // Each step is half an arrow width; the offsets are clamped on the next paint, not here.
        int amplitude = this.leftArrowWidth >> 1;
        if (applyScroll(bmp, -amplitude)) {
            this.itemScroll -= amplitude;
        }

        notifyChanged();
    }


    void scrollRight(boolean force)
    {
        final int amplitude = this.rightArrowWidth >> 1;
        if (applyScroll(force, amplitude)) {
            this.itemScroll += amplitude;
        }

        notifyChanged();
    }

    void selectNext()
    {
        final int size = this.items.size();
        // Tries each following row with wrap-around, skipping separators; an empty list tries
        // nothing. Example: four rows, selection 3, gives row 0 if it is not a separator.
        for (int i = 1; i <= size; i++) {
            final int advanceTo = (this.selectedIndex + i) % size;
            if (!(this.items.get(advanceTo) instanceof PlainRouteItem)) {
                selectIndex(advanceTo);
                break;
            }
        }
    }

    void selectPrevious()
    {
        final int size = this.items.size();
        for (int i = 1; i <= size; i++) {
            // Adding size before subtracting keeps the index non-negative, also when selectedIndex
            // is -1.
            final int advanceTo = (this.selectedIndex + size - i) % size;
            if (!(this.items.get(advanceTo) instanceof PlainRouteItem)) {
                selectIndex(advanceTo);
                break;
            }
        }
    }

    void scrollBy(int pageSize, int dir)
    {
        // Adds pageSize to the pressed separator or the selected row offset before passing dir to
        // scrollTo.
        if (applyScroll(false, pageSize)) {
            this.itemScroll += pageSize;
        }

        scrollTo(dir, false);
    }
}
