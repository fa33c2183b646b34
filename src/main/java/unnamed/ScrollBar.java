/*
 * Vertical scrollbar for a ListModel. It uses getSelectedIndex as the view height and getCount as
 * the content height. updateThumbSize sizes the thumb, update maps the scroll position to a thumb
 * offset, and onPress and onDrag map the thumb back to a position. Set thumbSize before calling
 * update or setThumbOffset, since both divide the track by it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBar {
   private int thumbSize;
   private int thumbOffset;
   private boolean dragging;
   private int position;
   private int dragAnchor;
   private final ListModel list;

   public ScrollBar(ListModel list) {
      this.list = list;
   }

   public void paint(Graphics graphics, int x, int y, Container container) {
      drawTrack(graphics, x, y + this.thumbOffset, this.thumbSize, container);
   }
   public static void drawTrack(Graphics graphics, int x, int y, int thumbSize, Container container) {
      Image image = container.getImage(116);
      int height = image.getHeight();
      graphics.drawImage(image, x, y, 0);
      // Image 116 is drawn at the top, region 1 of image 116 at the bottom, and image 117 is tiled
      // in between; the tiled length is clamped at 0 for short thumbs.
      container.drawImage(graphics, 116, 1, x, y + thumbSize - height, 0);
      GradientImage.tileVertical(graphics, x, y + height, Math.max(thumbSize - 2 * height, 0), container.getImage(117));
   }

   public static int getPreferredWidth() {
      return 16;
   }

   public void update(boolean clampPosition) {
      int viewHeight = this.list.getSelectedIndex();
      int range = this.list.getCount() - viewHeight;
      if(range <= 0) {
         this.position = 0;
         this.thumbOffset = 0;
      } else {
         if(clampPosition) {
            // Clamping keeps the position in 0..range, using getItemWidth of the current position.
            this.position = Math.min(Math.max(0, this.list.getItemWidth(this.position)), range);
         }

         // Example: view 200, count 1000, thumb 40, position 400 gives offset 400 * 160 / 800 =
         // 80.
         this.thumbOffset = Math.max(0, this.position * (viewHeight - this.thumbSize) / range);
      }

   }

   public void scrollBy(int delta) {
      this.position = Math.max(0, Math.min(this.position + delta, this.list.getCount() - this.list.getSelectedIndex()));
   }

   private boolean setThumbOffset(int offset) {
      int viewHeight = this.list.getSelectedIndex();
      int track = viewHeight - this.thumbSize;
      int clamped = Math.max(0, Math.min(offset, track));
      boolean changed = this.thumbOffset != clamped;
      this.thumbOffset = clamped;
      // Inverse of update: the thumb offset is scaled back into a position over count minus view
      // height.
      this.position = this.thumbOffset * (this.list.getCount() - viewHeight) / track;
      return changed;
   }

   public boolean onPress(int y) {
      // A press on the thumb starts a drag and remembers the grab offset, so the thumb does not
      // jump under the pointer.
      this.dragging = this.thumbOffset <= y && y < this.thumbOffset + this.thumbSize;
      if (this.dragging) {
         this.dragAnchor = y - this.thumbOffset;
         return false;
      }

      int viewHeight = this.list.getSelectedIndex();
      // Outside the thumb, the thumb moves one step toward y. The step is view squared over count,
      // at least 1: view 200, count 1000 gives 40.
      int delta = Math.max(viewHeight * viewHeight / this.list.getCount(), 1);
      return this.setThumbOffset(this.thumbOffset + (this.thumbOffset < y ? delta : -delta));
   }

   public boolean onDrag(int y) {
      return this.dragging && this.setThumbOffset(y - this.dragAnchor);
   }

   public void updateThumbSize() {
      int viewHeight = this.list.getSelectedIndex();
      int count = this.list.getCount();
      if (count == 0) {
         this.thumbSize = 0;
      } else {
         // The thumb is at least 32 and at most the view height. Example: view 200, count 1000
         // gives 40, while count 5000 gives 8, which is raised to 32.
         int calculated = viewHeight * viewHeight / count;
         int minSize = Math.max(32, calculated);
         this.thumbSize = Math.min(minSize, viewHeight);
      }
   }

   public int getPosition() {
      return this.position;
   }
}
