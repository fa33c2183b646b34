/*
 * Shows the details of one ListItem as a column of up to nine rows in fixed slots, optionally
 * followed by an icon and wrapped text segments. setLabel stores the item. setArea builds the rows
 * at a width that leaves room for a scrollbar when the content is too tall, and paintContent draws
 * them with separators. count holds the total content height and positions the running bottom of
 * each filled slot; the pointer handlers use these to find the row under a touch. handleScroll
 * moves focus between the message box in slot 2 and the command menu in slot 3 before it scrolls
 * the view itself.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DetailScreen extends FontListView {
    private WrappedText wrappedText;
    private int count;
    /**
     * Slots are fixed: 0 title, 1 detail, 2 message box, 3 command menu, 4 summary, 5 footer and
     * hint, 6 link, 7 large icon, 8 expandable handler; unused slots stay null.
     */
    private DrawableElement[] elements = new DrawableElement[9];
    /**
     * Bottom y of each filled slot within the content, summed by addElement; 0 means the slot was
     * not filled.
     */
    private int[] positions = new int[9];
    private ImageLayer imageLayer;
    private final Command[] commands;
    private int viewHeight;
    private PointerHandler listener;
    private LabelModel label;
    private int lineHeight;
    /**
     * paintY and viewHeight keep the last paint's origin and offset, so the pointer handlers can
     * turn screen y into content y.
     */
    private int paintY;
    private int dragStartY;
    private int activeIndex;

    public DetailScreen(Container imageBank, Command[] commands) {
        super(imageBank);
        this.commands = commands;
        this.lineHeight = this.font.getHeight();
    }

    public int getCount() {
        return this.count;
    }

    protected void paintContent(Graphics graphics, int x, int y, int width, int height, int y2) {
        this.paintY = y;
        this.viewHeight = y2;
        graphics.setFont(this.font);
        x += 3;
        // Content starts 3 pixels below y, shifted up by y2, so a larger y2 moves every row
        // upward.
        int startY = y - (y2 - 3);
        for (int i = 0; i < 9; i++) {
            if (this.elements[i] != null) {
                graphics.setColor(this.theme.getMinHeight());
                // Each row returns the y just past itself. Half a line of space follows, then a
                // gray rule inset by two thirds of a line height on each side, then another half
                // line.
                startY = this.elements[i].paint(graphics, x, startY, width, height) + (this.lineHeight / 2);
                graphics.setColor(7368816);
                graphics.drawLine(x + ((int) (((double) this.lineHeight) * 0.66d)), startY, (width - 1) - ((int) (((double) this.lineHeight) * 0.66d)), startY);
                startY += this.lineHeight / 2;
            }
        }
        // The segments are drawn only when both they and their icon were built, with the text
        // placed 3 pixels right of the icon.
        if (!(this.wrappedText == null || this.imageLayer == null)) {
            this.imageLayer.paint(graphics, x, startY);
            this.wrappedText.drawAt(graphics, x + this.imageLayer.getWidth2() + 3, startY);
        }
    }

    /**
     * Lays out at full width first. If that content, or a count left from an earlier layout, is
     * taller than the area, it lays out again narrower by the scrollbar width. For example, with
     * area height 200 and a first layout of 250, rows are rebuilt at width minus 10 minus the
     * scrollbar.
     */
    public void setArea(AreaRect rect) {
        int itemWidth = rect.getWidth() - 10;
        boolean needsScroll = this.count > rect.getHeight();
        if (!needsScroll) {
            updateItems(itemWidth);
            needsScroll = getCount() > rect.getHeight();
        }
        if (needsScroll) {
            updateItems(itemWidth - getScrollbarWidth());
        }
        super.setArea(rect);
    }

    protected void updateItems(int maxWidth) {
        LabelModel label = getLabel();
        // Only a ListItem label is laid out; any other label, or none, leaves the previous rows in
        // place.
        if (label != null && (label instanceof ListItem)) {
            buildItems((ListItem) label, maxWidth);
        }
    }

    private LabelModel getLabel() {
        return this.label;
    }

    private void buildItems(ListItem item, int maxWidth) {
        int i;
        for (i = 0; i < 9; i++) {
            this.elements[i] = null;
        }
        this.wrappedText = null;
        this.imageLayer = null;
        // Rows begin 3 pixels down; each addElement then adds the row's getWidth value plus
        // spacing.
        this.count = 3;
        StringBuffer stringBuffer = new StringBuffer();
        if (item.getName() != null) {
            stringBuffer.append(item.getName());
        }
        // The category and item line is added only when both indexes are set, after a newline if a
        // name is present.
        if (!(item.getSelectedIndex() == -1 || item.getFocusIndex() == -1)) {
            CategorySettings c = MainController.getInstance().getUserStore().getTracker();
            if (stringBuffer.length() > 0) {
                stringBuffer.append('\n');
            }
            stringBuffer.append(c.getCategoryName(item.getSelectedIndex()));
            stringBuffer.append(", ");
            stringBuffer.append(c.getItemName(item.getFocusIndex()));
        }
        ImageLayer imageLayer = null;
        if (item.getIcon() != null) {
            imageLayer = new ImageLayer(item.getIcon());
        } else if (item.getFocusIndex() != -1) {
            imageLayer = new ImageItem(this.owner, item.getFocusIndex(), 0);
        }
        int width = 0;
        if (imageLayer != null) {
            width = imageLayer.getWidth2();
        }
        // A missing icon, or one that reports zero width, falls back to image 100. That icon's
        // width is subtracted from the message box width in slot 2.
        if (width == 0) {
            imageLayer = new ImageItem(this.owner, 100);
            width = imageLayer.getWidth2();
        }
        addElement(0, new TextItem(stringBuffer.toString(), imageLayer, maxWidth, this.font));
        String s = item.getDetail();
        if (Utils.isNotBlank(s)) {
            addElement(1, new TextItem(s, new ImageLayer(GraphicsUtil.toGrayscale(GraphicsUtil.shrinkHalf(this.owner.getImage(6), true))), maxWidth, this.font));
        }
        String tag = item.getTag();
        Long timestamp = item.getTimestamp();
        if (tag != null) {
            Command paymentMessage = FlaggedMessageDispatcher.createPaymentMessage(tag, timestamp);
            // The message row starts highlighted; handleScroll and refreshActions change that
            // later.
            addElement(2, new MessageBox(this.owner, this.listener, paymentMessage.getLabel(), null, maxWidth - width, this.font, paymentMessage));
            ((MessageBox) this.elements[2]).setHighlight();
        }
        // The command menu is always added, so slot 3 is filled after any build; getCountdownItem,
        // handleScroll and refreshActions depend on this.
        addElement(3, new CommandMenuItem(this.owner, this.commands, maxWidth, this));
        s = item.getSummary();
        if (Utils.isNotBlank(s)) {
            addElement(4, new TextItem(s, new ImageLayer(GraphicsUtil.toGrayscale(GraphicsUtil.shrinkHalf(this.owner.getImage(106), true))), maxWidth, this.font));
        }
        stringBuffer.setLength(0);
        s = item.getFooter();
        // Footer and hint share one row, joined by a newline when both are present; if both are
        // empty, the row is left out.
        if (!(s == null || "".equals(s))) {
            stringBuffer.append(item.getFooter());
        }
        s = item.getHint();
        if (!(s == null || "".equals(s))) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append('\n');
            }
            stringBuffer.append(s);
        }
        if (stringBuffer.length() != 0) {
            addElement(5, new TextItem(stringBuffer.toString(), new ImageLayer(GraphicsUtil.toGrayscale(GraphicsUtil.shrinkHalf(this.owner.getImage(104), true))), maxWidth, this.font));
        }
        String link = item.getLink();
        if (Utils.isNotBlank(link)) {
            addElement(6, new TextItem(link, new ImageLayer(GraphicsUtil.toGrayscale(GraphicsUtil.shrinkHalf(this.owner.getImage(90), true))), maxWidth, this.font));
        }
        if (item.getLargeIcon() != null) {
            addElement(7, new TextItem("", new ImageLayer(item.getLargeIcon()), maxWidth, this.font));
        }
        if (item.getHandler() != null) {
            ByteStreamSource itemHandler = item.getHandler();
            boolean isSelectable = item.isSelectable();
            Font font = this.font;
            addElement(8, new ExpandableItem(itemHandler, isSelectable, font, new ImageItem(this.owner, 161)));
        }
        TextSegment[] items = item.getItems();
        if (items != null) {
            this.wrappedText = new WrappedText(items);
            this.wrappedText.setFont(this.font);
            this.wrappedText.setTextColor(this.theme.getMinHeight());
            this.wrappedText.setNormalTextColor(16777215);
            this.wrappedText.setNormalFillColor(8421504);
            this.wrappedText.setSelectedTextColor(16776960);
            this.wrappedText.setSelectedFillColor(1193046);
            imageLayer = new ImageLayer(GraphicsUtil.shrinkHalf(this.owner.getImage(103), true));
            int width2 = imageLayer.getWidth2() + 6;
            this.wrappedText.setMaxWidth(maxWidth - width2);
            this.imageLayer = imageLayer;
            i = this.count;
            int height = imageLayer.getHeight3();
            int contentHeight = this.wrappedText.getContentHeight();
            // The segment block takes the taller of its icon and its wrapped text; an icon 16 high
            // beside text 40 high adds 40.
            if (height <= contentHeight) {
                height = contentHeight;
            }
            this.count = height + i;
        }
        // One final line height pads the bottom.
        this.count += this.lineHeight;
    }

    private void addElement(int offset, DrawableElement element) {
        this.elements[offset] = element;
        // Slot 0 adds half a line of spacing and every other slot a full line; positions then
        // stores the new total. With count 3, line height 12 and a title of 20, positions[0]
        // becomes 29.
        this.count += element.getWidth() + (offset == 0 ? this.lineHeight / 2 : this.lineHeight);
        this.positions[offset] = this.count;
    }

    public void onPointerPressed(int x, int y) {
        this.dragStartY = y;
        // Turns screen y into content y using the last paint; the loop finds the first filled slot
        // whose bottom lies below that point.
        int paintY = (this.viewHeight + y) - this.paintY;
        int index = 0;
        while (index < this.positions.length && (this.positions[index] <= paintY || this.positions[index] == 0)) {
            index++;
        }
        if (index < this.elements.length) {
            int start = 0;
            // The slot's top is the bottom of the nearest earlier filled slot, or 0 for the first
            // slot, and the row gets y relative to that top. With positions {40, 0, 0, 90, ...}
            // and content y 60, slot 3 is chosen with local y 20.
            if (index != 0) {
                int indexBefore = index - 1;
                while (indexBefore >= 0 && this.positions[indexBefore] == 0) {
                    indexBefore--;
                }
                start = this.positions[indexBefore];
            }
            // Stored so a later drag is passed only to the same row.
            this.activeIndex = index;
            this.elements[index].onPointerMoved(x, paintY - start);
        }
    }

    public void onPointerDragged(int x, int y) {
        // A move of 4 pixels or less from the press counts as staying in place; larger moves reach
        // no row.
        if (Math.abs(y - dragStartY) <= 4) {
            int paintY = (y + this.viewHeight) - this.paintY;
            int index = 0;
            while (index < this.positions.length && (this.positions[index] <= paintY || this.positions[index] == 0)) {
                index++;
            }
            if (index < this.elements.length) {
                int start = 0;
                if (index != 0) {
                    int indexBefore = index - 1;
                    while (indexBefore >= 0 && this.positions[indexBefore] == 0) {
                        indexBefore--;
                    }
                    start = this.positions[indexBefore];
                }
                if (activeIndex == index) {
                    this.elements[index].onPointerPressed(x, paintY - start);
                }
            }
        }
    }

    public void setListener(PointerHandler listener) {
        this.listener = listener;
    }

    public PointerHandler getListener2() {
        return this.listener;
    }

    /**
     * Text of up to 100 characters is sized to its exact width on one line. Longer text takes the
     * width of 100 'a' characters and one line per full 100 characters plus one, so 250 characters
     * give 3 lines.
     */
    public void onEvent(LayoutSize layoutSize) {
        String text = this.label.getText();
        if (text.length() <= 100) {
            layoutSize.setSize(this.font.stringWidth(text), this.font.getHeight());
            return;
        }
        layoutSize.setSize(this.font.charWidth('a') * 100, this.font.getHeight() * (1 + (text.length() / 100)));
    }

    public void accept(ListenerSupport listenerSupport) {
        repaintBounds();
    }

    public void setLabel(ListItem label) {
        this.label = label;
    }

    /**
     * Without a message box, the menu scrolls, and the view scrolls by a line once the menu
     * cannot. With one, an unhighlighted box is highlighted when the menu cannot scroll down. A
     * highlighted box with a positive direction loses the highlight and the menu pages up. If the
     * menu can scroll down but fails a negative scroll, the highlight returns and the menu pages
     * down. Otherwise the menu, or else the view, scrolls.
     */
    void handleScroll(int direction) {
        DrawableElement messageBox = this.elements[2];
        CommandMenuItem menuItem = (CommandMenuItem) this.elements[3];
        MessageBox messageBox2 = (MessageBox) messageBox;
        if (messageBox2 != null) {
            if (!(messageBox2.isHighlighted() || menuItem.canScrollDown())) {
                messageBox2.setHighlight();
            } else if (messageBox2.isHighlighted() && direction > 0) {
                messageBox2.clearHighlight();
                menuItem.pageUp();
            } else if (menuItem.canScrollDown() && direction < 0 && !menuItem.scroll(direction)) {
                messageBox2.setHighlight();
                menuItem.pageDown();
            } else if (!menuItem.scroll(direction)) {
                scrollToLine(direction);
            }
        } else if (!menuItem.scroll(direction)) {
            scrollToLine(direction);
        }
    }

    public CommandMenuItem getCountdownItem() {
        return (CommandMenuItem) this.elements[3];
    }

    public MessageBox getRouteItem() {
        return (MessageBox) this.elements[2];
    }

    public void reset() {
        resetScroll();
    }

    /**
     * Needs slot 3 filled by an earlier build; it pages the menu down and removes any message
     * highlight.
     */
    public void refreshActions() {
        ((CommandMenuItem) this.elements[3]).pageDown();
        if (this.elements[2] != null) {
            ((MessageBox) this.elements[2]).clearHighlight();
        }
    }
}
