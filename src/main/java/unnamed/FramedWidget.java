/*
 * Draws a nine-patch frame around content that subclasses measure and paint. Layout adds the
 * frame's padding to the measured size, and painting insets the content by that padding. The frame
 * is created on the first paint or measure. The anchorFlags bits act the same way in both passes:
 * 2 pushes the left padding outside the bounds, 1 does so for the top padding, 4 stretches the
 * content width to fill the bounds and 8 stretches the height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class FramedWidget extends BaseWidget {
   private int anchorFlags;
   private boolean drawBackground;
   private NinePatch frame;

   public FramedWidget(Container owner, boolean drawBackground) {
      super(owner);
      this.drawBackground = true;
      this.drawBackground = drawBackground;
   }

   protected abstract void paintContent(Graphics g, int x, int y, int width, int height);

   public final void paint(Graphics gfx) {
      // Nothing is drawn when the bounds are empty.
      if(!this.bounds.isEmpty()) {
			if(this.frame == null) {
				this.frame = new NinePatch(133, this.owner);
			}

			// Clipping to the bounds hides the frame parts shifted outside by flags 2 and 1.
			gfx.clipRect(this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
			int top = this.frame.getPaddingLeft();
			int left = this.frame.getPaddingTop();
			int right = this.frame.getInnerWidth(this.bounds.getWidth());
			int bottom = this.frame.getInnerHeight(this.bounds.getHeight());
			int deltaTop = top;
			int deltaBottom = left;
			int contentX = this.bounds.left;
			int contentY = this.bounds.top;
			int contentWidth = 0;
			int contentHeight = 0;
			// Flag 2 moves the frame left by the left padding, so the content starts at
			// bounds.left and gains that width.
			if((this.anchorFlags & 2) != 0) {
				contentX -= top;
				contentWidth += top;
				right += top;
				deltaTop = 0;
			}

			if((this.anchorFlags & 1) != 0) {
				contentY -= left;
				contentHeight += left;
				bottom += left;
				deltaBottom = 0;
			}

			if((this.anchorFlags & 4) != 0) {
				// Flag 4 widens the content to fill the rest of the bounds. For example, bounds
				// width 100, inner width 80 and left padding 4 give a delta of 16 and a content
				// width of 96; with flag 2 the padding term is 0.
				int delta = Math.max(this.bounds.getWidth() - right - deltaTop, 0);
				contentWidth += delta;
				right += delta;
			}

			if((this.anchorFlags & 8) != 0) {
				int delta = Math.max(this.bounds.getHeight() - bottom - deltaBottom, 0);
				contentHeight += delta;
				bottom += delta;
			}

			if(this.drawBackground) {
				// The frame is never drawn smaller than its minimum size, and it grows by any
				// shifted or stretched amount.
				int x2 = Math.max(this.frame.getMinWidth(),  this.bounds.getWidth() + contentWidth);
				int y2 = Math.max(this.frame.getMinHeight(), this.bounds.getHeight() + contentHeight);
				this.frame.drawAnchored(gfx, contentX, contentY, x2, y2, 0);
			}

			// The content origin is the possibly shifted frame origin plus the padding; negative
			// inner sizes are clamped to 0 before clipping.
			top = contentX + top;
			left = contentY + left;
			right = Math.max(right, 0);
			bottom = Math.max(bottom, 0);
			gfx.clipRect(top, left, right, bottom);
			this.paintContent(gfx, top, left, right, bottom);
		}
   }

   protected abstract void measureContent(LayoutSize sizing);

   public final void onEvent(LayoutSize sizing) {
		this.measureContent(sizing);
		// Padding is added only when the content measured non-empty.
		if(!sizing.isEmpty()) {
			if(this.frame == null) {
				this.frame = new NinePatch(133, this.owner);
			}
			int top = this.frame.getPaddingLeft();
			int left = this.frame.getPaddingTop();
			int right = this.frame.getOuterWidth(sizing.getWidth());
			int bottom = this.frame.getOuterHeight(sizing.getHeight());
			int effectiveTop = top;
			int effectiveLeft = left;
			if((this.anchorFlags & 2) != 0) {
				right -= top;
				effectiveTop = 0;
			}

			if((this.anchorFlags & 1) != 0) {
				bottom -= left;
				effectiveLeft = 0;
			}

			if((this.anchorFlags & 4) != 0) {
				// Flag 4 sets the outer width to the content width plus any left padding left
				// over. For example, 50 plus 4 gives 54, or just 50 when flag 2 is also set.
				right = sizing.getWidth() + effectiveTop;
			}

			if((this.anchorFlags & 8) != 0) {
				bottom = sizing.getHeight() + effectiveLeft;
			}

			sizing.setSize(right, bottom);
		}
	}

   protected boolean canHit(int x, int y) {
      return true;
   }
}
