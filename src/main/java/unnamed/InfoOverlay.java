/*
 * Draws a panel of up to five icon-and-text rows in grid cell 2 and keeps their texts current from
 * a NavigationState. update refreshes the texts, the clock at most every five seconds, and
 * recounts the shown rows. draw sizes the panel from the widest shown text and paints the rows top
 * to bottom. The cursor switches between the full list (0) and a view that stops at the cursor
 * row, whose entry advanceScroll rotates through later shown rows. getDisplayText rotates among
 * the first three rows while the cursor is 0.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Information overlay listing a time, two distances and two text entries,
 * each next to an icon.
 */
class InfoOverlay {

   /**
    * Image ids passed to Container.getImage, one per row; its length fixes the sizes of visible
    * and texts.
    */
   private static final int[] iconIds = new int[] { 95, 93, 96, 92, 94 };

   private final NinePatch layout;

   /**
    * 0 draws every shown row; 1..itemCount is the 1-based row after which drawing stops;
    * nextCursor wraps it through 0..itemCount.
    */
   private int cursor;

   /**
    * Taken from f3 in setState; while false, setHintVisible cannot change row 2.
    */
   private boolean flashEnabled;

   private Font font;

   private final String[] texts;

   /**
    * Widest icon, measured once; the text column starts 115% of this past the icon edge.
    */
   private final int maxWidth;

   /**
    * Number of rows isShown accepts, recomputed by recount after texts or visibility change.
    */
   private int itemCount;

   private boolean[] visible;

   /**
    * Content width the current cell was sized for; the cell is rebuilt only when content grows
    * past it.
    */
   private int panelWidth;

   private int panelHeight;

   /**
    * Time of the last clock refresh; it starts at 0, so the first update always refreshes the
    * clock.
    */
   private long lastUpdate;

   /** Position in slotOrder of the entry returned while the cursor is off. */
   private int selectedIndex;

   /** To scroll in cursor mode. */
   private volatile int scrollOffset;

   /**
    * Rows getDisplayText rotates through: clock, label and leg distance.
    */
   private static final int[] slotOrder = new int[] { 0, 1, 2 };

   private final Date date;

   private final Calendar calendar;

   /**
    * When set, the clock shows now plus ts without the state's time offset.
    */
   private boolean timeFixed;

   public InfoOverlay(Container ib, NinePatch layout) {
      this.selectedIndex = -1;
      this.flashEnabled = true;
      this.date = new Date();
      this.calendar = Calendar.getInstance();
      this.layout = layout;
      this.visible = new boolean[iconIds.length];

      // Every row starts enabled, but a row only counts once its text is non-empty.
      for (int num = 0; num < this.visible.length; ++num) {
         this.visible[num] = true;
      }

      this.texts = new String[iconIds.length];
      int maxWidth = 0;

      for (int groupIdx = 0; groupIdx < iconIds.length; ++groupIdx) {
         maxWidth = Math.max(maxWidth, ib.getImage(iconIds[groupIdx]).getWidth());
      }

      this.maxWidth = maxWidth;
   }

   public void advanceScroll() {
      if (this.cursor != 0) {
         // Example: itemCount 5 and cursor 2 give diff 3, so scrollOffset cycles 0,1,2,3,0;
         // nothing moves at cursor 0 or on the last row.
         int diff = this.itemCount - this.cursor;
         if (diff > 0) {
            this.scrollOffset = (this.scrollOffset + 1) % (diff + 1);
         }
      }
   }

   public String getDisplayText(NavigationState st) {
      // Applies only while the cursor is off and update found a shown slot; row 2 gets
      // LocaleStrings entry 430 appended.
      if (this.cursor == 0 && this.selectedIndex != -1) {
         int val = slotOrder[this.selectedIndex];
         String tx = this.texts[val];
         return this.hasSuffix(val) ? tx + LocaleStrings.getString(430) : tx;
      } else {
         return null;
      }
   }

   public boolean isSelecting() {
      return this.cursor > 0 && this.cursor <= this.itemCount;
   }

   public void draw(Graphics g, Container ib, ZoneGrid cells) {
      if (this.itemCount != 0) {
         Font fnt = this.font;
         Font fnt2 = FontCatalog.mediumFontAlt;
         g.setColor(16777215);
         g.setFont(fnt);
         int maxtxtwidth = 0;
         // Suffix drawn after the two distance rows in the alternate font, so it is measured with
         // that font.
         String textSuffix = LocaleStrings.getString(284);

         int cw;
         for (cw = 0; cw < this.visible.length; ++cw) {
            if (this.isShown(cw)) {
               int w = fnt.stringWidth(this.texts[cw]);
               if (this.hasSuffix(cw)) {
                  w += fnt2.stringWidth(textSuffix);
               }

               maxtxtwidth = Math.max(maxtxtwidth, w);
            }
         }

         // Content width is 115% of the widest icon plus the widest row text; for example, icon 20
         // and text 60 give 23 + 60 = 83.
         cw = this.maxWidth * 115 / 100 + maxtxtwidth;
         int fw = this.layout.getOuterWidth(cw);
         GridRect cell = cells.getCell(2);
         int padLeft = this.layout.getPaddingLeft();
         int lh = fnt.getHeight();
         int y1;
         // The cell is rebuilt when none exists or the content got wider; cell 2 is removed only
         // in the wider case, and cell 3 is removed before every rebuild.
         if (cell == null || this.panelWidth < cw) {
            if (this.panelWidth < cw) {
               cells.removeCell(2);
            }

            cells.removeCell(3);
            y1 = this.cursor;
            this.panelHeight = this.layout.getOuterHeight(lh * y1);
            cell = cells.getOrCreateCell(fw, this.panelHeight, 2, 2);
            this.panelWidth = cw;
         }

         // x is shifted by the unused width, so narrower content stays right-aligned in a cell
         // sized for wider content.
         y1 = cell.getMinX() + this.panelWidth - cw;
         int y2 = cell.getMinY();
         // Anchor 20 is Graphics.TOP | LEFT.
         this.layout.drawAnchored(g, y1, y2, fw + 2 * padLeft, this.panelHeight, 20);
         y2 += this.layout.getPaddingTop();
         y1 += padLeft;
         int datacol = y1 + this.maxWidth * 115 / 100;
         int cnt = 0;

         for (int i = 0; i < iconIds.length; ++i) {
            if (this.isShown(i)) {
               int y = y2 + lh * cnt;
               ++cnt;
               // cnt counts drawn rows, so the row whose 1-based position equals the cursor is the
               // last one drawn.
               boolean handShown = cnt == this.cursor;
               int idx;
               int cnt1;
               // On the cursor row, unless it is the last row, the row drawn is the shown row
               // scrollOffset places further on: offset 0 keeps i, offset 1 takes the next shown
               // row, and the last shown row is used when fewer remain.
               if (handShown && this.cursor < this.itemCount) {
                  idx = i;
                  cnt1 = 0;

                  for (int j = i; j < iconIds.length && cnt1 <= this.scrollOffset; ++j) {
                     if (this.isShown(j)) {
                        idx = j;
                        ++cnt1;
                     }
                  }

                  i = idx;
               }

               g.drawString(this.texts[i], datacol, y, 0);
               if (this.hasSuffix(i)) {
                  g.setFont(fnt2);
                  g.drawString(textSuffix, datacol + fnt.stringWidth(this.texts[i]), y + (lh - fnt2.getHeight()) / 2, 0);
                  g.setFont(fnt);
               }

               // Anchor 3 is HCENTER | VCENTER, which centres the icon in the icon column and in
               // the row.
               g.drawImage(ib.getImage(iconIds[i]), y1 + this.maxWidth / 2, y + lh / 2, 3);
               if (handShown) {
                  break;
               }
            }
         }
      }
   }

   /**
    * Rows 2 and 3 are the two distance rows.
    */
   private boolean hasSuffix(int i) {
      return i == 2 || i == 3;
   }

   /**
    * A row counts only when it is enabled and its text is non-null and non-empty, so a NaN or
    * negative distance hides its row.
    */
   private boolean isShown(int idx) {
      String val = this.texts[idx];
      return this.visible[idx] && val != null && val.length() != 0;
   }

   public void nextCursor() {
      // Example with 3 shown rows: 0,1,2,3,0.
      this.cursor = (this.cursor + 1) % (this.itemCount + 1);
   }

   public int getCursor() {
      return this.cursor;
   }

   public void setFont(Font fnt) {
      this.font = fnt;
   }

   public void update(long ts, NavigationState st) {
      long t = System.currentTimeMillis();
      boolean overlayUpdated = false;
      // The clock text changes at most every five seconds; the other texts change on every call.
      if (t - this.lastUpdate > 5000L) {
         overlayUpdated = true;
         this.lastUpdate = t;
         // Clock time is now plus ts ms, plus getTimeOffset()*1000 ms unless timeFixed is set.
         long arrivalTime = t + ts + (long) (this.timeFixed ? 0 : st.getTimeOffset() * 1000);
         this.texts[0] = this.formatTime(arrivalTime);
      }

      this.texts[3] = this.formatValue(st.getTotalDistance());
      this.texts[2] = this.formatValue(st.getLegDistance());
      this.texts[1] = LocaleStrings.getString(st.getLabelId());
      this.texts[4] = LocaleStrings.getString(st.getNoteId());
      if (overlayUpdated) {
         // scroll through options in slotOrder[] starting after selectedIndex, choose the one that is shown
         final int start = this.selectedIndex + 1;
         int newIndex = -1;
         final int len = slotOrder.length;

         for(int index = 0; index < len; ++index) {
            final int scan = (start + index) % len;
            if (this.isShown(slotOrder[scan])) {
               newIndex = scan;
               break;
            }
         }

         // Stays -1 when none of the slots is shown, which makes getDisplayText return null.
         this.selectedIndex = newIndex;
      }
      this.recount();
   }

   private String formatValue(float distance) {
      // NaN or a negative distance yields an empty string, which hides that row.
      return !Float.isNaN(distance) && !(distance < 0.0F) ? LocaleStrings.formatDoubleSpaced(distance, 0).toString() : "";
   }

   /**
    * Synchronized because date and calendar are shared scratch objects; fields 11 and 12 are
    * Calendar.HOUR_OF_DAY and MINUTE, giving HH:mm.
    */
   private synchronized String formatTime(long timeValue) {
      this.date.setTime(timeValue);
      this.calendar.setTime(this.date);
      StringBuffer timeDigest = new StringBuffer();
      Utils.appendTwoDigits(timeDigest, this.calendar.get(11)).append(':');
      Utils.appendTwoDigits(timeDigest, this.calendar.get(12));
      return timeDigest.toString();
   }

   private void recount() {
      int cnt = 0;

      for (int n = 0; n < iconIds.length; ++n) {
         if (this.isShown(n)) {
            ++cnt;
         }
      }

      this.itemCount = cnt;
   }

   /**
    * Hides the note row.
    */
   public void disableLast() {
      this.visible[4] = false;
      this.recount();
   }

   /**
    * Switches the clock to offset-free time and makes sure its row is enabled; releaseTime undoes
    * only the first part.
    */
   public void enableFirst() {
      this.timeFixed = true;
      if (!this.visible[0]) {
         this.visible[0] = true;
         this.recount();
      }
   }

   public void releaseTime() {
      this.timeFixed = false;
   }

   /**
    * Sets the cursor without a range check; f3 controls both row 2's visibility and whether
    * setHintVisible may toggle it later.
    */
   public void setState(int mode, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5) {
      this.cursor = mode;
      this.flashEnabled = f3;
      this.visible[0] = f1;
      this.visible[1] = f2;
      this.visible[2] = f3;
      this.visible[3] = f4;
      this.visible[4] = f5;
      this.recount();
   }

   public void setHintVisible(boolean on) {
      if (this.flashEnabled) {
         boolean oldVal = this.visible[2];
         this.visible[2] = on;
         // Recounts only on a real change.
         if (oldVal != on) {
            this.recount();
         }
      }
   }
}
