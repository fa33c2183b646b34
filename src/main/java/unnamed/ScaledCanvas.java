/*
 * A Canvas that can render at reduced resolution and enlarge the result. When getScale exceeds 1,
 * paint renders the subclass content into an off-screen image of canvas size divided by the scale.
 * drawScaled then widens that image row by row, filling the in-between pixels with averages of
 * their neighbours. Pointer and size events are divided by the scale before they reach the
 * overridable hooks. At scale 1 painting and events pass straight through, and pointer events
 * whose Metric reports an index above 1 are consumed without being forwarded.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ScaledCanvas extends Canvas {
   private int canvasWidth;
   private int canvasHeight;
   /**
    * Scratch rows reused on each paint: one source row, the widened row, and the previous widened
    * row used for vertical blending.
    */
   private int[] sourceRow;
   private int[] scaledRow;
   private int[] blendRow;
   private Image scaledImage;
   private Graphics scaledGraphics;
   private int scale;
   /**
    * Set by requestResize and never cleared here, so every later size change reaches resizeScaled
    * divided by the scale.
    */
   private volatile boolean pendingResize;

   protected void requestResize() {
      this.pendingResize = true;
   }

   /**
    * An unset scale (0) becomes 1, so this never returns 0 and the divisions by it are defined.
    */
   private int getScale() {
      if (this.scale != 0) {
         return this.scale;
      } else {
         this.scale = 1;
         return this.scale;
      }
   }

   protected final void paint(Graphics g) {
      int scale = this.getScale();
      if (scale > 1) {
         int width = super.getWidth();
         int height = super.getHeight();
         // Buffers are rebuilt only when the canvas size changes; for example, 240x320 at scale 2
         // gives a 120x160 off-screen image.
         if (width != this.canvasWidth || height != this.canvasHeight) {
            this.canvasWidth = super.getWidth();
            this.canvasHeight = super.getHeight();
            this.scaledImage = Image.createImage(this.canvasWidth / scale, this.canvasHeight / scale);
            this.scaledGraphics = this.scaledImage.getGraphics();
            this.sourceRow = new int[this.scaledImage.getWidth()];
            this.scaledRow = new int[this.canvasWidth];
            this.blendRow = new int[this.canvasWidth];
         }

         this.renderContent(this.scaledGraphics);
         g.setClip(0, 0, width, height);
         this.drawScaled(this.scaledImage, g);
      } else {
         this.renderContent(g);
      }
   }

   protected abstract void renderContent(Graphics g);

   protected final void pointerDragged(int x, int y) {
      Metric touch = MainController.getInstance().getPlatform().wrapCanvas(this);
      int scale = this.getScale();
      // A drag the Metric claims is dropped; otherwise coordinates are divided by the scale, so x
      // 101 at scale 2 becomes 50.
      if (!this.consumeDrag(touch, scale)) {
         this.dragScaled(x / scale, y / scale);
      }
   }

   protected boolean consumeDrag(Metric t, int scale) {
      // Subclasses may override this; by default a drag is consumed only when a Metric exists and
      // its index is above 1.
      return t != null && t.getIndex() > 1;
   }

   protected void dragScaled(int sx, int sy) {
      super.pointerDragged(sx, sy);
   }

   protected final void pointerPressed(int x, int y) {
      int scale = this.getScale();
      Metric touch = MainController.getInstance().getPlatform().wrapCanvas(this);
      if (!this.consumePress(touch, scale)) {
         this.pressScaled(x / scale, y / scale);
      }
   }

   protected void pressScaled(int sx, int sy) {
      super.pointerPressed(sx, sy);
   }

   protected boolean consumePress(Metric e, int scale) {
      return e != null && e.getIndex() > 1;
   }

   protected final void pointerReleased(int x, int y) {
      Metric touch = MainController.getInstance().getPlatform().wrapCanvas(this);
      int scale = this.getScale();
      if (!this.consumeRelease(touch, scale)) {
         this.releaseScaled(x / scale, y / scale);
      }
   }

   protected boolean consumeRelease(Metric m, int scale) {
      return m != null && m.getIndex() > 1;
   }

   protected void releaseScaled(int sx, int sy) {
      super.pointerReleased(sx, sy);
   }

   protected final void sizeChanged(int newWidth, int newHeight) {
      if (this.pendingResize) {
         int scale = this.getScale();
         this.resizeScaled(newWidth / scale, newHeight / scale);
      } else {
         super.sizeChanged(newWidth, newHeight);
      }
   }

   protected void resizeScaled(int sw, int sh) {
      super.sizeChanged(sw, sh);
   }

   protected void showNotify() {
      // Replays the current size through sizeChanged, so a subclass sees its possibly scaled size
      // each time the canvas is shown.
      this.sizeChanged(this.getWidth(), this.getHeight());
      super.showNotify();
   }

   public final int getHeight() {
      return super.getHeight();
   }

   public final int getWidth() {
      return super.getWidth();
   }

   public final int getScaledHeight() {
      // Content-space size: height 320 at scale 2 gives 160.
      return super.getHeight() / this.getScale();
   }

   public final int getScaledWidth() {
      return super.getWidth() / this.getScale();
   }

   private void drawScaled(Image image, Graphics g) {
      try {
         int height = image.getHeight();
         int width = image.getWidth();
         int scale = this.getScale();
         int scaledwidth = scale * image.getWidth();
         // Allocated here when paint has not already done so; the widths are the image width and
         // scale times that width.
         if (this.sourceRow == null || this.scaledRow == null || this.blendRow == null) {
            this.sourceRow = new int[width];
            this.scaledRow = new int[scaledwidth];
            this.blendRow = new int[scaledwidth];
         }

         // Each source row i is drawn widened at y = scale*i; from the second row on, the average
         // of it and the previous widened row fills y = scale*i-1. At scale 2, rows 0 and 1 land
         // on y 0 and 2, and y 1 is the blend.
         for (int i = 0; i < height; i++) {
            image.getRGB(this.sourceRow, 0, width, 0, i, width, 1);
            this.scaleRow(this.sourceRow, this.scaledRow, scale);
            g.drawRGB(this.scaledRow, 0, scaledwidth, 0, scale * i, scaledwidth, 1, true);
            if (i > 0) {
               this.blendRows(this.scaledRow, this.blendRow);
               g.drawRGB(this.blendRow, 0, scaledwidth, 0, scale * i - 1, scaledwidth, 1, true);
            }

            // Keeps this row as the previous one for the next blend.
            System.arraycopy(this.scaledRow, 0, this.blendRow, 0, this.scaledRow.length);
         }

         // The last row is drawn once more one line lower to fill the final gap line.
         g.drawRGB(this.scaledRow, 0, scaledwidth, 0, scale * (height - 1) + 1, scaledwidth, 1, true);
      } catch (Throwable e) {
         throw new RuntimeException(e.getMessage());
      }
   }

   private void scaleRow(int[] src, int[] dest, int scale) {
      // Pixel j goes to dest[scale*j] and its average with the right neighbour to dest[scale*j+1];
      // the last pixel has no neighbour and fills both slots. For example, {A,B,C} at scale 2
      // gives A, avg(A,B), B, avg(B,C), C, C.
      int i = src.length - 1;

      for (int j = 0; j < i; j++) {
         int index = scale * j;
         dest[index] = src[j];
         dest[index + 1] = this.blendPixel(src[j], src[j + 1]);
      }

      dest[scale * i] = src[i];
      dest[scale * i + 1] = src[i];
   }

   private void blendRows(int[] src, int[] dest) {
      for (int i = 0; i < src.length; i++) {
         dest[i] = this.blendPixel(src[i], dest[i]);
      }
   }

   /**
    * Averages each 8-bit channel separately, so red 0xFF and 0x00 give 0x7F. The alpha shift is
    * signed: for two opaque pixels each term is -1, and -1 shifted back yields alpha 0xFF.
    */
   private int blendPixel(int a, int b) {
      return (((a & 0xFF000000) >> 24) + ((b & 0xFF000000) >> 24)) / 2 << 24
            | (((a & 0xFF0000) >> 16) + ((b & 0xFF0000) >> 16)) / 2 << 16
            | (((a & 0xFF00) >> 8) + ((b & 0xFF00) >> 8)) / 2 << 8
            | ((a & 0xFF) + (b & 0xFF)) / 2;
   }

   public final boolean hasPointerEvents() {
      return super.hasPointerEvents();
   }

   public void setFullScreenMode(boolean full) {
      super.setFullScreenMode(full);
   }
}
