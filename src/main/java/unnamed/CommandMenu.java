/*
 * Draws a list of Commands and turns pointer positions and key steps into a selected entry.
 * setItems stores the list, and recalculateSize derives the content size, highlight width and row
 * height from the font and spacing. paint and indexAt use the same offsets and step, so the row
 * drawn at a point is the row a tap there resolves to. The last command is drawn at the top.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class CommandMenu extends BaseWidget {
   private CommandList items;
   private final int itemSpacing;
   private final int padding;
   private final int leftOffset;
   private final int topOffset;
   private final int columnsHint;
   private final int rowPadding;
   private int selectedIndex;
   private final ItemRenderer style;
   private final Font font;
   private int contentWidth;
   private int contentHeight;
   private int visibleWidth;
   private int rowHeight;

   public CommandMenu(Container container) {
      this(container, ServiceFactory.createImpl());
   }

   public CommandMenu(Container container, ItemRenderer style) {
      // Defaults are spacing 10, padding 10, columnsHint 2 and rowPadding 1, which give leftOffset
      // 8 and topOffset 9.
      this(container, style, 10, 10, 2, 1);
   }

   public CommandMenu(Container container, ItemRenderer style, int itemSpacing, int padding, int columnsHint, int rowPadding) {
      super(container);
      this.setVisible(false);
      this.style = style;
      // Font.getFont(0, 0, 16) is the system face, plain style, large size; its height sets every
      // row step and row height.
      this.font = Font.getFont(0, 0, 16);
      this.itemSpacing = itemSpacing;
      this.padding = padding;
      this.columnsHint = columnsHint;
      this.rowPadding = rowPadding;
      // The highlight starts columnsHint pixels left of the text and rowPadding pixels above it:
      // with the defaults, 8 and 9 against text at 10.
      this.leftOffset = padding - columnsHint;
      this.topOffset = padding - rowPadding;
   }

   public void setItems(CommandList items) {
      // The previous and the new list both go to rebind before the field is replaced; items must
      // then be non-null because recalculateSize reads its count.
      this.rebind(this.items, items);
      this.items = items;
      this.recalculateSize();
   }

   Command commandAt(int x, int y) {
      int index = this.indexAt(x, y);
      return index != -1 ? this.items.getCommand(index) : null;
   }

   // rows are listed bottom-up, so the row number is mirrored
   int indexAt(int x, int y) {
      int dx = x - this.bounds.left - this.leftOffset;
      if (0 <= dx && dx < this.visibleWidth) {
         int dy = y - this.bounds.top - this.topOffset;
         if (dy >= 0) {
            // Example: font height 14 and spacing 10 give a step of 24, so dy 30 is row 1, which
            // maps to index 1 with three items. A dy in the spacing gap belongs to the row above
            // it.
            int row = dy / (this.font.getHeight() + this.itemSpacing);
            if (row < this.items.getCount()) {
               return this.items.getCount() - row - 1;
            }
         }
      }

      return -1;
   }

   /**
    * selectIndex does not range-check, so getSelectedCommand relies on callers passing an index
    * below the item count.
    */
   void resetSelection() {
      this.selectedIndex = 0;
      this.setVisible(false);
   }

   void selectIndex(int index) {
      if (this.selectedIndex != index) {
         this.selectedIndex = index;
         this.repaintBounds();
      }

   }

   void selectPrevious() {
      // Wraps backwards: with 3 items, index 0 becomes (0 + 3 - 1) % 3 = 2. An empty list makes
      // the modulo divide by zero, so both steps need at least one item.
      this.selectedIndex = (this.selectedIndex + this.items.getCount() - 1) % this.items.getCount();
      this.repaintBounds();
   }

   void selectNext() {
      this.selectedIndex = (this.selectedIndex + 1) % this.items.getCount();
      this.repaintBounds();
   }

   Command getSelectedCommand() {
      return this.items.getCommand(this.selectedIndex);
   }

   /**
    * Reports a hit for any point; indexAt then decides which item, returning -1 outside the
    * highlight band or below the last row.
    */
   protected boolean canHit(int x, int y) {
      return true;
   }

   public void accept(ListenerSupport support) {
      this.recalculateSize();
      this.notifyChanged();
   }

   private void recalculateSize() {
      int count = this.items.getCount();
      int maxWidth = 0;

      for (int i = 0; i < count; ++i) {
         maxWidth = Math.max(maxWidth, this.font.stringWidth(this.items.getCommand(i).getLabel()));
      }

      int height = this.font.getHeight();
      this.contentWidth = maxWidth + 2 * this.padding;
      // Example: font height 14, three items and the defaults give 42 + 20 + 20 = 82.
      this.contentHeight = height * count + this.itemSpacing * (count - 1) + 2 * this.padding;
      // This equals maxWidth + 2 * columnsHint, so with the defaults the highlight reaches 2
      // pixels past the widest label on each side.
      this.visibleWidth = this.contentWidth + 2 * (this.columnsHint - this.padding);
      this.rowHeight = height + 2 * this.rowPadding;
   }

   public void onEvent(LayoutSize size) {
      size.setSize(this.contentWidth, this.contentHeight);
   }

   public void paint(Graphics g) {
      int highlightX = this.bounds.left + this.leftOffset;
      int highlightY = this.bounds.top + this.topOffset;
      int textX = this.bounds.left + this.padding;
      int textY = this.bounds.top + this.padding;
      // The style's drawLine gets the full bounds before any row is drawn, so the rows paint over
      // it.
      this.style.drawLine(g, this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
      int step = this.font.getHeight() + this.itemSpacing;
      g.setFont(this.font);
      int count = this.items.getCount();

      for (int i = 0; i < count; ++i) {
         int offset = i * step;
         // Screen row i shows index count - i - 1, the same mirroring indexAt uses.
         int index = count - i - 1;
         if (this.selectedIndex == index) {
            // The highlight colour comes from style.getWidth() and the text colour from
            // style.getMinHeight().
            g.setColor(this.style.getWidth());
            g.fillRect(highlightX, highlightY + offset, this.visibleWidth, this.rowHeight);
         }

         g.setColor(this.style.getMinHeight());
         g.drawString(this.items.getCommand(index).getLabel(), textX, textY + offset, 0);
      }

   }
}
