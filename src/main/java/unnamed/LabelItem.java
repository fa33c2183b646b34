/*
 * Draws a focusable label with a caption, an icon or both, either inside a nine-patch frame or, in
 * plain mode, over a background painted only while highlighted. Bits of flags pick the Theme font
 * and spacing pair, reserve two text lines, and switch on plain mode. paint picks the frame and
 * colour, then paintText places icon and caption by alignment, shortening the caption with an
 * ellipsis when it is too wide. getStyle and getKind report the height and width needed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LabelItem extends TextLabel {

   protected Object icon;
   protected Object altIcon;
   /**
    * Values 1 and 2 stack icon and caption (text on top for 1, icon on top for 2), while 4 and 8
    * set them side by side (text left for 4, icon left for 8); constructors start at 4.
    */
   protected int alignment;
   private NinePatch normalFrame;
   private NinePatch focusFrame;
   private boolean actionable;
   private boolean locked;
   private final int flags;


   public LabelItem(Container bank, String label) {
      this(bank, label, (Object)null);
   }

   public LabelItem(Container bank, String label, Object icon) {
      this(bank, label, label, icon, icon);
   }

   public LabelItem(Container bank, String label, Object icon, Object altIcon) {
      this(bank, label, label, icon, altIcon);
   }

   public LabelItem(Container bank, String label, String sizingLabel, Object icon) {
      this(bank, label, sizingLabel, icon, icon);
   }

   public LabelItem(Container bank, String label, String sizingLabel, Object icon, int flags) {
      this(bank, label, sizingLabel, icon, icon, flags);
   }

   public LabelItem(Container bank, String label, String sizingLabel, Object icon, Object altIcon) {
      this(bank, label, sizingLabel, icon, altIcon, 0);
   }

   public LabelItem(Container bank, String label, String sizingLabel, Object icon, Object altIcon, int flags) {
      super(bank, label, sizingLabel);
      this.alignment = 4;
      this.icon = icon;
      this.altIcon = altIcon;
      this.normalFrame = new NinePatch(11, bank);
      this.focusFrame = new NinePatch(12, bank);
      this.flags = flags;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public final void setActionable(boolean actionable) {
      this.actionable = actionable;
   }

   public final LabelItem setAlignment(int alignment) {
      this.alignment = alignment;
      this.requestRedraw();
      return this;
   }

   /**
    * A locked item refuses user-driven actions but still lets programmatic ones through; otherwise
    * a focusable item reports the action as handled without passing it on.
    */
   public boolean handleAction(boolean activate, boolean byUser) {
      return this.locked && byUser?false:(this.canFocus()?true:super.handleAction(activate, byUser));
   }

   public Object getIcon() {
      return this.icon;
   }

   protected boolean isActive() {
      return super.highlighted;
   }

   public void paint(Graphics graphics, boolean active) {
      // In plain mode no frame is drawn; otherwise the focus frame takes the place of the normal
      // frame while highlighted.
      if(this.isPlain()) {
         if(this.isActive()) {
            this.paintBackground(graphics);
         }

         graphics.setColor(Theme.lineHeight);
      } else {
         (this.isActive()?this.focusFrame:this.normalFrame).drawAnchored(graphics, super.x, super.y, super.width, super.height, 0);
         graphics.setColor(this.isActive()?Theme.menuTextColor:Theme.menuColor);
      }

      this.paintText(graphics);
   }

   protected void paintText(Graphics graphics) {
      // altIcon replaces icon while highlighted, and the icon is converted afresh through toLayer
      // on every paint.
      ImageLayer layer = this.toLayer(this.isActive()?this.altIcon:this.icon);
      CachedFont font = this.usesLargeFont()?Theme.tabPadInsets:Theme.tabInsets;
      int spacing = this.usesLargeFont()?Theme.tabPadHeight:Theme.tabHeight;
      if(layer == null) {
         int centerX = super.x + (super.width >> 1);
         int centerY = super.y + (super.height >> 1);
         String fitted = this.fitText(super.caption, super.width - super.padLeft - super.padRight, font);
         font.drawString(graphics, fitted, centerX, centerY, 3);
      } else if(super.caption.length() == 0) {
         layer.paint(graphics, super.x + (super.width - layer.getWidth2() >> 1), super.y + (super.height - layer.getHeight3() >> 1));
      } else {
         // The free space left after icon, one text line and spacing is split evenly, and each
         // centre sits half of (free space plus its own height) in from an edge, since + binds
         // tighter than >>. For height 60, icon 24, capHeight 12 and spacing 4, free space is 20;
         // alignment 2 puts the icon at y+10 to y+34 and the text at y+38 to y+50.
         if(this.alignment == 2 || this.alignment == 1) {
            int freeSpace = super.height - layer.getHeight3() - font.capHeight - spacing;
            int iconX = super.x + (super.width >> 1);
            int iconY;
            if(this.alignment == 2) {
               iconY = super.y + (freeSpace + layer.getHeight3() >> 1);
            } else {
               iconY = super.y + super.height - (freeSpace + layer.getHeight3() >> 1);
            }

            int textY;
            if(this.alignment == 1) {
               textY = super.y + (freeSpace + font.capHeight >> 1);
            } else {
               textY = super.y + super.height - (freeSpace + font.capHeight >> 1);
            }

            int textX = super.x + (super.width >> 1);
            int maxWidth = super.width - super.padLeft - super.padRight;
            String fitted = this.fitText(super.caption, maxWidth, font);
            font.drawString(graphics, fitted, textX, textY, 3);
            layer.paint(graphics, iconX - (layer.getWidth2() >> 1), iconY - (layer.getHeight3() >> 1));
         } else {
            // Same scheme across the width, using the full caption width measured before fitting:
            // for width 100, icon 20, text 40 and spacing 4, free space is 36, and alignment 8
            // puts the icon at x+18 to x+38 and the text at x+42 to x+82.
            int iconWidth = layer.getWidth2();
            int textWidth = font.measureString(super.caption);
            int freeSpace = super.width - iconWidth - textWidth - spacing;
            int centerY = super.y + (super.height >> 1);
            int iconX;
            if(this.alignment == 8) {
               iconX = super.x + (freeSpace + iconWidth >> 1);
            } else {
               iconX = super.x + super.width - (freeSpace + iconWidth >> 1);
            }

            int textX;
            if(this.alignment == 4) {
               textX = super.x + (freeSpace + textWidth >> 1);
            } else {
               textX = super.x + super.width - (freeSpace + textWidth >> 1);
            }

            int maxWidth = super.width - super.padLeft - super.padRight;
            String fitted = this.fitText(super.caption, maxWidth, font);
            font.drawString(graphics, fitted, textX, centerY, 3);
            layer.paint(graphics, iconX - (layer.getWidth2() >> 1), centerY - (layer.getHeight3() >> 1));
         }
      }

   }

   /**
    * Drops one character at a time and appends "..." until the result fits or no characters
    * remain, so the last try is "..." alone even if still too wide; empty or fitting text comes
    * back unchanged.
    */
   private String fitText(String text, int maxWidth, CachedFont font) {
      String result = text;
      if(text.length() > 0 && font.measureString(text) > maxWidth) {
         int length = text.length();

         do {
            --length;
            result = text.substring(0, length) + "...";
         } while(length > 0 && font.measureString(result) > maxWidth);
      }

      return result;
   }

   /**
    * An Image is wrapped in a new layer, an Integer becomes an ImageItem on the parent, and an
    * ImageLayer passes through; null or any other type gives null, which callers treat as no icon.
    */
   protected final ImageLayer toLayer(Object value) {
      if(value instanceof Image) {
         return new ImageLayer((Image)value);
      } else {
         if(value instanceof Integer) {
            return new ImageItem(super.parent, ((Integer)value).intValue());
         } else {
            return value instanceof ImageLayer?(ImageLayer)value:null;
         }
      }
   }

   public int getStyle() {
      int content = this.contentHeight();
      // Taking the larger of both frames keeps the size steady when highlighting switches frames.
      return this.isPlain()?content:Math.max(this.normalFrame.getOuterHeight(content), this.focusFrame.getOuterHeight(content));
   }

   /**
    * Only the normal icon is measured, not altIcon.
    */
   private int contentHeight() {
      ImageLayer layer = this.toLayer(this.icon);
      CachedFont font = this.usesLargeFont()?Theme.tabPadInsets:Theme.tabInsets;
      int spacing = this.usesLargeFont()?Theme.tabPadHeight:Theme.tabHeight;
      if(layer == null) {
         int lineHeight = font.capHeight;
         byte lines;
         if((this.flags & 2) != 0) {
            lines = 2;
         } else {
            lines = 1;
         }

         return lineHeight * lines;
      } else {
         int iconHeight = layer.getHeight3();
         // An empty caption needs just the icon, alignments 4 and 8 need the taller of icon and
         // text, and any other alignment stacks text, spacing and icon.
         return super.caption.length() == 0?iconHeight:(this.alignment != 4 && this.alignment != 8?font.capHeight + spacing + iconHeight:Math.max(iconHeight, font.capHeight));
      }
   }

   public int getKind() {
      int content = this.contentWidth();
      return this.isPlain()?content + super.padLeft + super.padRight:Math.max(this.normalFrame.getOuterWidth(content), this.focusFrame.getOuterWidth(content));
   }

   /**
    * Width is measured from hint, not caption, yet side-by-side sizing still needs a non-empty
    * caption; the spacing here comes from the Theme width values.
    */
   private int contentWidth() {
      ImageLayer layer = this.toLayer(this.icon);
      CachedFont font = this.usesLargeFont()?Theme.tabPadInsets:Theme.tabInsets;
      int spacing = this.usesLargeFont()?Theme.tabPadWidth:Theme.tabWidth;
      if(layer == null) {
         return font.measureString(super.hint);
      } else {
         int iconWidth = layer.getWidth2();
         if(super.caption.length() == 0 && super.hint.length() == 0) {
            return iconWidth;
         } else if(this.alignment != 1 && this.alignment != 2 && super.caption.length() != 0) {
            return iconWidth + spacing + font.measureString(super.hint);
         } else {
            return Math.max(iconWidth, font.measureString(super.hint));
         }
      }
   }

   private boolean usesLargeFont() {
      return (this.flags & 1) != 0;
   }

   private boolean isPlain() {
      return (this.flags & 4) != 0;
   }
}
