/*
 * Draws an optional icon centered above a one- or two-line label, both taken from an IndexState.
 * computeLayout caches the sizes for one width, and paint recomputes them only when the width
 * changes. measure reports either the cached size or a rough estimate. The gap, 20% of the font
 * height, pads every edge and separates the icon from the text.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextImagePainter {

   private final Font defaultFont;
   private final Container images;
   private int maxLines;
   private Font currentFont;
   private int gap;
   /**
    * Width of the last layout; 0 means no layout yet, which paint and measure both test.
    */
   private int wrapWidth;
   private IndexState state;
   private int contentWidth;
   private int contentHeight;
   private boolean hasText;
   private String[] wrapped;
   private Image icon;
   private int iconWidth;
   private int iconHeight;
   private int textWidth;
   private int textHeight;
   private String text;
   private int textOffsetX;
   /**
    * Offset of the text from the icon top. paint advances it while drawing and then resets it to
    * iconHeight.
    */
   private int textY;
   private ItemRenderer renderer;


   public TextImagePainter(IndexState state, Container images) {
      this.defaultFont = MainController.getInstance().getNavigation().getFont(16);
      this.maxLines = 1;
      this.wrapWidth = 0;
      this.iconWidth = 0;
      this.iconHeight = 0;
      this.textWidth = 0;
      this.textHeight = 0;
      this.textOffsetX = 0;
      this.textY = 0;
      this.state = state;
      this.images = images;
      this.currentFont = this.defaultFont;
      // For example, a 16 px font gives (int)3.2 = 3.
      this.gap = (int)((double)this.currentFont.getHeight() * 0.2D);
      this.renderer = ServiceFactory.createImpl();
   }

   /**
    * A null font means the default font. Returns true when the font changed. wrapWidth is not
    * reset here, so the old layout stays until the width changes or layout is called.
    */
   public boolean setFont(Font font) {
      if(font == null) {
         font = this.defaultFont;
      }

      if(this.currentFont != font) {
         this.currentFont = font;
         return true;
      } else {
         this.gap = (int)((double)this.currentFont.getHeight() * 0.2D);
         return false;
      }
   }

   public void paint(Graphics graphics, int x, int y, int width, int height) {
      if(this.wrapWidth == 0 || this.wrapWidth != width) {
         this.computeLayout(width);
      }

      graphics.setFont(this.currentFont);
      graphics.setColor(-1);
      // Centers the content. For example, width 100, contentWidth 60 and gap 3 give left = x + 20
      // + 3.
      int left = x + (width - this.contentWidth) / 2 + this.gap;
      int top = y + this.gap;
      if(this.icon != null) {
         // A non-zero secondary index is passed as the drawRegion transform; 0 draws the image
         // plainly. An anchor of 0 means top-left.
         if(this.state.getSecondaryIndex() != 0) {
            graphics.drawRegion(this.icon, 0, 0, this.iconWidth, this.iconHeight, this.state.getSecondaryIndex(), left + Math.max((this.textWidth - this.iconWidth) / 2, 0), top, 0);
         } else {
            // Centers the icon over wider text. For example, textWidth 80 and iconWidth 40 shift
            // it by 20; narrower text gives 0.
            graphics.drawImage(this.icon, left + Math.max((this.textWidth - this.iconWidth) / 2, 0), top, 0);
         }
      }

      if(this.hasText) {
         this.textY += this.gap;
         // The text color comes from the renderer rather than the -1 set above.
         graphics.setColor(this.renderer.getMinHeight());
         if(this.wrapped != null) {
            // Only the first two wrapped lines are drawn; computeLayout has already truncated the
            // second.
            for(int line = 0; line < 2; ++line) {
               graphics.drawString(this.wrapped[line], left + this.textOffsetX, top + this.textY, 0);
               this.textY += graphics.getFont().getHeight();
            }
         } else {
            graphics.drawString(this.text, left + this.textOffsetX, top + this.textY, 0);
         }

         // Resetting to iconHeight makes the next paint start from the same position.
         this.textY = this.iconHeight;
      }

   }

   private void computeLayout(int availableWidth) {
      this.wrapWidth = availableWidth;
      this.iconHeight = 0;
      this.text = this.state.getText();
      this.wrapped = null;
      this.hasText = this.text != null && this.text.length() > 0;
      if(this.hasText) {
         this.textWidth = this.currentFont.stringWidth(this.text);
         this.textHeight = this.currentFont.getHeight();
      }

      this.icon = null;
      int imageIndex = this.state.getPrimaryIndex();
      if(imageIndex != -1) {
         this.icon = this.images.getImage(imageIndex);
         // Image 66 is halved, and the layout uses its reduced size.
         if(imageIndex == 66) {
            this.icon = GraphicsUtil.shrinkHalf(this.icon, true);
         }

         this.iconWidth = this.icon.getWidth();
         this.iconHeight = this.icon.getHeight();
      }

      this.textY = this.iconHeight;
      this.textHeight = this.currentFont.getHeight();
      if(this.textWidth > availableWidth) {
         this.wrapped = GraphicsUtil.wrapText(this.text, availableWidth, this.currentFont);
         this.textWidth = 0;

         for(int line = 0; line < 2; ++line) {
            this.textWidth = Math.max(this.textWidth, this.currentFont.stringWidth(this.wrapped[line]));
         }

         String secondLine = this.wrapped[1] + (this.wrapped.length > 2?"...":"");
         this.wrapped[1] = GraphicsUtil.truncateToWidth(secondLine, this.currentFont, availableWidth);
         this.textHeight = this.currentFont.getHeight() * 2;
      }

      this.contentWidth = Math.max(this.iconWidth, this.textWidth) + 2 * this.gap;
      this.contentHeight = this.iconHeight + this.gap + this.textHeight + 2 * this.gap;
      this.textOffsetX = Math.max((this.iconWidth - this.textWidth) / 2, 0);
   }

   public void measure(LayoutSize size) {
      if(this.wrapWidth != 0) {
         // The cached path adds two more gaps. The estimate uses the unwrapped label width, three
         // gaps, and the unhalved image.
         size.setSize(this.contentWidth + 2 * this.gap, this.contentHeight + 2 * this.gap);
      } else {
         String label = this.state.getText();
         int labelWidth = 0;
         int labelHeight = 0;
         boolean labelPresent = label != null && label.length() > 0;
         if(labelPresent) {
            labelWidth = this.currentFont.stringWidth(label);
            labelHeight = this.currentFont.getHeight();
         }

         Image image = null;
         int imageWidth = 0;
         int imageHeight = 0;
         int imageIndex = this.state.getPrimaryIndex();
         if(imageIndex != -1) {
            image = this.images.getImage(imageIndex);
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
         }

         size.setSize(Math.max(imageWidth, labelWidth) + 2 * this.gap, imageHeight + labelHeight + 3 * this.gap);
      }

   }

   /**
    * Forces a recomputation even when the width is unchanged, for example after setFont.
    */
   public void layout(int availableWidth) {
      this.computeLayout(availableWidth);
   }
}
