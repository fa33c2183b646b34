/*
 * Lays out and paints styled text segments wrapped to a maximum width. Changing the font or the
 * width reruns layoutSegments, which stores break offsets per segment. It then makes a measuring
 * pass through paintSegments without Graphics to record the content size, and notifies the
 * listener. drawContent reuses the same routine to paint. Selectable runs are numbered in order
 * across all segments, and the one matching selectedIndex gets the selected colours.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedText extends OffsetPainter {
   private final TextSegment[] segments;
   /**
    * For each segment, the character offsets where a new line begins; these arrays stay empty
    * until layout runs.
    */
   private final int[][] breakPositions;
   private Font font;
   private int textColor;
   private int normalTextColor;
   private int normalFillColor;
   private int selectedTextColor;
   private int selectedFillColor;
   private final int segmentCount;
   /**
    * Starts at -1, which matches no run, so every selectable run gets the normal colours.
    */
   private int selectedIndex;
   private int maxWidth;
   private int contentWidth;
   private int contentHeight;

   /**
    * Only copies the segments and counts the selectable runs. With any segments present, setFont
    * must come before setMaxWidth or drawing, because both read font.
    */
   public WrappedText(TextSegment[] source) {
      this.breakPositions = new int[source.length][0];
      this.segments = new TextSegment[source.length];
      System.arraycopy(source, 0, this.segments, 0, source.length);
      int count = 0;

      for(int i = 0; i < source.length; ++i) {
         RunCursor cursor;
         for(cursor = source[i].getRuns(); cursor.hasRun(); cursor.next()) {
            if(cursor.isSelectable()) {
               ++count;
            }
         }
      }

      this.segmentCount = count;
      this.selectedIndex = -1;
   }

   public void setTextColor(int color) {
      this.textColor = color;
   }

   public void setNormalTextColor(int color) {
      this.normalTextColor = color;
   }

   public void setNormalFillColor(int color) {
      this.normalFillColor = color;
   }

   public void setSelectedTextColor(int color) {
      this.selectedTextColor = color;
   }

   public void setSelectedFillColor(int color) {
      this.selectedFillColor = color;
   }

   public void setFont(Font font) {
      this.font = font;
      this.layoutSegments();
   }

   // Computes the line break offsets of every segment for the current width
   private void layoutSegments() {
      int lineWidth = this.maxWidth;

      for(int i = 0; i < this.segments.length; ++i) {
         int[] breaks = new int[0];
         TextSegment segment = this.segments[i];
         String text = segment.getText();
         int remaining = lineWidth;
         int breakPos = -1;

         for(RunCursor cursor = segment.getRuns(); cursor.hasRun(); cursor.next()) {
            // Only type-0 runs take width; other runs leave the remaining space unchanged.
            if(cursor.getType() == 0) {
               Font runFont = this.createFont(cursor);
               int start = cursor.getStart();
               int length = cursor.getLength();
               int end = start + length;
               int runWidth = runFont.substringWidth(text, start, length);
               // The comparison is strict, so a run exactly as wide as the space left is still
               // scanned for breaks.
               boolean fits = runWidth < remaining;

               for(int pos = start; pos < end; ++pos) {
                  if(text.charAt(pos) <= 32) {
                     breakPos = pos;
                  }

                  // When the text from start up to pos reaches the space left, the line breaks
                  // after the last character at or below 32, or at pos if no such character was
                  // seen. Example: width 35, 10-pixel characters, run "aa bb": at pos 4, "aa b"
                  // measures 40, so the break is 3 and line two starts at the first b.
                  if(!fits && runFont.substringWidth(text, start, pos - start) >= remaining) {
                     if(breakPos == -1) {
                        breakPos = pos;
                     } else {
                        ++breakPos;
                     }

                     int[] grown = new int[breaks.length + 1];
                     System.arraycopy(breaks, 0, grown, 0, breaks.length);
                     grown[breaks.length] = breakPos;
                     breaks = grown;
                     start = breakPos;
                     breakPos = -1;
                     remaining = lineWidth;
                  }
               }

               if(fits) {
                  remaining -= runWidth;
               } else {
                  // Charges only the text after the last break to the current line, which leaves
                  // 15 in the example.
                  remaining -= runFont.substringWidth(text, start, end - start);
               }
            }
         }

         this.breakPositions[i] = breaks;
      }

      // Measuring pass that updates contentWidth and contentHeight before notifyListener runs.
      this.paintSegments((Graphics)null, 0, 0);
      this.notifyListener();
   }

   /**
    * Bits 1, 2 and 4 are the MIDP bold, italic and underlined styles; the face and size come from
    * the base font.
    */
   private Font createFont(RunCursor cursor) {
      int style = 0;
      if(cursor.isBold()) {
         style |= 1;
      }

      if(cursor.isItalic()) {
         style |= 2;
      }

      if(cursor.isUnderlined()) {
         style |= 4;
      }

      return Font.getFont(this.font.getFace(), style, this.font.getSize());
   }

   void drawContent(Graphics graphics, int x, int y) {
      Font previousFont = graphics.getFont();
      int previousColor = graphics.getColor();
      graphics.setColor(this.textColor);
      this.paintSegments(graphics, x, y);
      graphics.setFont(previousFont);
      graphics.setColor(previousColor);
   }

   public void setMaxWidth(int width) {
      this.maxWidth = Math.max(0, width);
      this.layoutSegments();
   }

   public int getContentHeight() {
      return this.contentHeight;
   }

   // With a null graphics only measures the content size
   private void paintSegments(Graphics graphics, int x, int y) {
      int right = x;
      int lineY = y;
      int selectableIndex = -1;
      BaseDisplayHandler platform = MainController.getInstance().getPlatform();
      // In password mode, Utils.replaceChar rewrites the text with the platform's mask and default
      // mask characters before drawing.
      boolean masked = platform.isPasswordMode();

      for(int i = 0; i < this.segments.length; ++i) {
         int breakIndex = 0;
         int lineX = x;
         int[] breaks = this.breakPositions[i];
         TextSegment segment = this.segments[i];
         String text = segment.getText();
         if(masked && text != null) {
            text = Utils.replaceChar(text, platform.getMaskChar(), platform.getDefaultMaskChar());
         }

         String shown = text;

         for(RunCursor cursor = segment.getRuns(); cursor.hasRun(); cursor.next()) {
            // Counts every selectable run, including non-text ones, in the same order as the
            // constructor's count.
            if(cursor.isSelectable()) {
               ++selectableIndex;
            }

            if(cursor.getType() == 0) {
               Font runFont = this.createFont(cursor);
               if(graphics != null) {
                  graphics.setFont(runFont);
               }

               int start = cursor.getStart();
               int length = cursor.getLength();

               while(true) {
                  // A piece is the last one when no break is left or the next break lies past the
                  // run's end. Example: a run at 0 of length 5 with breaks [3] draws 3 characters,
                  // moves down one line, then draws the other 2.
                  boolean last = breaks.length == 0 || breakIndex >= breaks.length || start + length < breaks[breakIndex];
                  int count = last?length:breaks[breakIndex++] - start;
                  int width = runFont.substringWidth(shown, start, count);
                  if(graphics != null) {
                     if(cursor.isSelectable()) {
                        this.paintSelection(graphics, lineX, lineY, selectableIndex, width, runFont.getHeight());
                     }

                     graphics.drawSubstring(shown, start, count, lineX, lineY, 20);
                     // Restores the base text colour after paintSelection changed it.
                     graphics.setColor(this.textColor);
                  }

                  lineX += width;
                  right = Math.max(right, lineX);
                  if(last) {
                     break;
                  }

                  lineX = x;
                  lineY += runFont.getHeight();
                  start += count;
                  length -= count;
               }
            }
         }

         // Each segment starts on a new line, spaced by the base font height.
         lineY += this.font.getHeight();
      }

      if(graphics == null) {
         this.contentWidth = right - x;
         this.contentHeight = lineY - y;
      }

   }

   /**
    * Fills behind the run and leaves the matching text colour set for the drawSubstring that
    * follows.
    */
   private void paintSelection(Graphics graphics, int x, int y, int index, int width, int height) {
      graphics.setColor(index == this.selectedIndex?this.selectedFillColor:this.normalFillColor);
      graphics.fillRect(x, y, width, height);
      graphics.setColor(index == this.selectedIndex?this.selectedTextColor:this.normalTextColor);
   }
}
