/*
 * Draws a bordered image stretched to any size by reading marker pixels in its one-pixel outer
 * frame. Black opaque pixels on the top and left edges mark the stretchable middle, and those on
 * the bottom and right edges mark the content area. prepareImage parses the frame once, lazily,
 * and every public method calls it first so the cached sizes are ready. drawAnchored turns an
 * anchor point into a top-left corner, and drawStretched then paints each cap once and tiles the
 * middle strips across the extra space.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class NinePatch {
	private final int imageId;
	private final Container imageSource;
	private int width;
	private int height;
	private int minWidth;
	private int minHeight;
	private int leftCapWidth;
	private int middleWidth;
	private int rightCapWidth;
	private int topCapHeight;
	private int middleHeight;
	private int bottomCapHeight;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	/**
	 * Set once the frame has been parsed; after that, calls only fetch the image.
	 */
	private boolean initialized;
	private boolean flipped;
	/**
	 * The mirrored copy built on the first parse, reused so later draws don't mirror again.
	 */
	private Image flippedImage;
	public NinePatch(int imageId, Container imageSource) {
		this.imageId = imageId;
		this.imageSource = imageSource;
	}
	private Image prepareImage() {
		final Image bitmap;
		if (!initialized) {
			if (!flipped)
				bitmap = imageSource.getImage(imageId);
			else {
				Image original = imageSource.getImage(imageId);
				// Mirroring swaps left and right, so the stretch column that was at x 0 is read
				// from x width-1 below, and the padding column moves the other way.
				bitmap = Image.createImage(original, 0, 0, original.getWidth(), original.getHeight(), Sprite.TRANS_MIRROR);
				flippedImage = bitmap;
			}
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// One buffer serves all four scans, so it is sized for the longer inner edge; each
			// scan leaves out the corner pixels.
			int maxLength = Math.max(width - 2, height - 2);
			if (maxLength <= 0)
				throw new IllegalArgumentException();
			int[] rgbData = new int[maxLength];
			int[] ls = new int[3];
			// Reads the top row from x 1 to width-2, where the markers give the horizontal caps
			// and middle.
			bitmap.getRGB(rgbData, 0, width - 2, 1, 0, width - 2, 1);
			findStretchRegions(rgbData, width - 2, ls);
			leftCapWidth = ls[0];
			middleWidth = ls[1];
			rightCapWidth = ls[2];
			if (!flipped)
				bitmap.getRGB(rgbData, 0, 1, 0, 1, 1, height - 2);
			else
				bitmap.getRGB(rgbData, 0, 1, width - 1, 1, 1, height - 2);
			findStretchRegions(rgbData, height - 2, ls);
			topCapHeight = ls[0];
			middleHeight = ls[1];
			bottomCapHeight = ls[2];
			// The two caps together are the smallest size drawStretched can paint without
			// overlapping.
			minWidth = leftCapWidth + rightCapWidth;
			minHeight = topCapHeight + bottomCapHeight;
			bitmap.getRGB(rgbData, 0, width - 2, 1, height - 1, width - 2, 1);
			findStretchRegions(rgbData, width - 2, ls);
			paddingLeft = ls[0];
			// Holds the total horizontal padding, left plus right, which getInnerWidth and
			// getOuterWidth subtract or add as one amount.
			paddingRight = ls[0] + ls[2];
			if (!flipped)
				bitmap.getRGB(rgbData, 0, 1, width - 1, 1, 1, height - 2);
			else
				bitmap.getRGB(rgbData, 0, 1, 0, 1, 1, height - 2);
			findStretchRegions(rgbData, height - 2, ls);
			paddingTop = ls[0];
			paddingBottom = ls[0] + ls[2];
			initialized = true;
		}
		else {
			if (!flipped)
				bitmap = imageSource.getImage(imageId);
			else
				bitmap = flippedImage;
		}
		return bitmap;
	}
	/**
	 * A marker is any pixel with nonzero alpha and black color; every other pixel counts as cap or
	 * padding.
	 */
	private static boolean isMarker(int rgb) {
		return 0 != (rgb & 0xFF000000) && 0 == (rgb & 0xFFFFFF);
	}
	/**
	 * Splits an edge of length pixels into leading, marked and trailing runs and writes them to
	 * lengths. Example: length 10 with markers at 3 through 5 gives start 3, the run ends at 6 so
	 * the middle is 3, and the trailing run is 10-3-3 = 4. The scan starts at index 1 and stops
	 * before the last index.
	 */
	private static void findStretchRegions(int[] rgbData, int length, int[] lengths) {
		// With no marker, start stays at length, so for a positive length the trailing run goes
		// negative and the check below throws.
		int start = length;
		for (int index = 1; index < length - 1; index++)
			if (isMarker(rgbData[index])) {
				start = index;
				break;
			}
		lengths[0] = start;
		int end = lengths[0];
		for (int index = lengths[0]; index < length - 1; index++)
			if (!isMarker(rgbData[index])) {
				end = index - lengths[0];
				break;
			}
		lengths[1] = end;
		lengths[2] = length - lengths[1] - lengths[0];
		if (lengths[2] < 0)
			throw new IllegalArgumentException("" + lengths[0] + "|" + lengths[1] + "|" + lengths[2] + "!=" + length);
	}
	public int getPaddingLeft() {
		prepareImage();
		return paddingLeft;
	}
	public int getPaddingTop() {
		prepareImage();
		return paddingTop;
	}
	public int getInnerWidth(int outerWidth) {
		prepareImage();
		return Math.max(outerWidth - paddingRight, 0);
	}
	public int getInnerHeight(int outerHeight) {
		prepareImage();
		return Math.max(outerHeight - paddingBottom, 0);
	}
	public int getCenteredInnerHeight(int outerHeight) {
		prepareImage();
		return Math.max(outerHeight - (paddingBottom / 2), 0);
	}
	public int getMinWidth() {
		prepareImage();
		return minWidth;
	}
	public int getMinHeight() {
		prepareImage();
		return minHeight;
	}
	public int getOuterWidth(int contentWidth) {
		prepareImage();
		return Math.max(paddingRight + contentWidth, minWidth);
	}
	public int getOuterHeight(int contentHeight) {
		prepareImage();
		return Math.max(paddingBottom + contentHeight, minHeight);
	}
	/**
	 * Anchor flags shift the given point to the top-left corner: with HCENTER, width2 100 and x
	 * 50, drawing starts at 0. Sizes smaller than the two caps together are rejected.
	 */
	public void drawAnchored(Graphics g, int x, int y, int width2, int height2, int windowType) {
		if (width2 < getMinWidth())
			throw new IllegalArgumentException();
		if (height2 < getMinHeight())
			throw new IllegalArgumentException();
		int dx = x;
		int dy = y;
		if (0 != (windowType & Graphics.HCENTER))
			dx -= width2 / 2;
		if (0 != (windowType & Graphics.RIGHT))
			dx -= width2;
		if (0 != (windowType & Graphics.VCENTER))
			dy -= height2 / 2;
		if (0 != (windowType & Graphics.BOTTOM))
			dy -= height2;
		drawStretched(g, dx, dy, width2, height2);
	}
	private void drawStretched(Graphics g, int dx2, int dy2, int width2, int height2) {
		Image bitmap = prepareImage();
		// The space beyond the caps, which the middle strips fill by tiling, not by scaling.
		// Example: caps 4 and 4, middle 3 and width2 20 give 12, so four middle copies are drawn
		// and the right cap lands at dx plus 16.
		int extraWidth = Math.max(width2 - minWidth, 0);
		int extraHeight = Math.max(height2 - minHeight, 0);
		// Source coordinates start at 1 to skip the marker frame.
		int sx = 1;
		int sy = 1;
		int sx2 = sx + leftCapWidth;
		int sx3 = sx2 + middleWidth;
		int dx = dx2;
		int dx3 = dx + leftCapWidth;
		int dx4 = dx3 + extraWidth;
		int dy = dy2;
		g.drawRegion(bitmap, sx, sy, leftCapWidth, topCapHeight, Sprite.TRANS_NONE, dx, dy, 0);
		tileHorizontally(g, bitmap, sx2, sy, middleWidth, topCapHeight, extraWidth, dx3, dy);
		g.drawRegion(bitmap, sx3, sy, rightCapWidth, topCapHeight, Sprite.TRANS_NONE, dx4, dy, 0);
		sy += topCapHeight;
		dy += topCapHeight;
		tileVertically(g, bitmap, sx, sy, leftCapWidth, middleHeight, extraHeight, dx, dy);
		tileArea(g, bitmap, sx2, sy, middleWidth, middleHeight, extraWidth, extraHeight, dx3, dy);
		tileVertically(g, bitmap, sx3, sy, rightCapWidth, middleHeight, extraHeight, dx4, dy);
		sy += middleHeight;
		// The destination moves down by the tiled height, while the source moves down by a single
		// middle height.
		dy += extraHeight;
		g.drawRegion(bitmap, sx, sy, leftCapWidth, bottomCapHeight, Sprite.TRANS_NONE, dx, dy, 0);
		tileHorizontally(g, bitmap, sx2, sy, middleWidth, bottomCapHeight, extraWidth, dx3, dy);
		g.drawRegion(bitmap, sx3, sy, rightCapWidth, bottomCapHeight, Sprite.TRANS_NONE, dx4, dy, 0);
	}
	/**
	 * Draws whole sh-high copies, then one copy cropped from the top of the source for the
	 * remainder: dh 10 with sh 3 gives three copies and a one-pixel slice. sh must be positive or
	 * the division throws.
	 */
	private void tileVertically(Graphics g, Image bitmap, int sx, int sy, int sw, int sh, int dh, int dx, int dy) {
		int yEnd = dh / sh;
		for (int index = 0; index < yEnd; index++)
			g.drawRegion(bitmap, sx, sy, sw, sh, Sprite.TRANS_NONE, dx, dy + index * sh, 0);
		int dh2 = dh % sh;
		if (dh2 != 0)
			g.drawRegion(bitmap, sx, sy, sw, dh2, Sprite.TRANS_NONE, dx, dy + yEnd * sh, 0);
	}
	/**
	 * Works like tileVertically along x: whole copies, then a slice cropped from the left of the
	 * source.
	 */
	private void tileHorizontally(Graphics g, Image bitmap, int sx, int sy, int sw, int sh, int dw, int dx, int dy) {
		int xEnd = dw / sw;
		for (int index = 0; index < xEnd; index++)
			g.drawRegion(bitmap, sx, sy, sw, sh, Sprite.TRANS_NONE, dx + index * sw, dy, 0);
		int dw2 = dw % sw;
		if (dw2 != 0)
			g.drawRegion(bitmap, sx, sy, dw2, sh, Sprite.TRANS_NONE, dx + xEnd  * sw, dy, 0);
	}
	/**
	 * Fills dw by dh column by column with whole tiles, each column ending in a slice cropped at
	 * the bottom. A last column of tiles cropped in width follows, and its corner tile is cropped
	 * both ways.
	 */
	private void tileArea(Graphics g, Image bitmap, int sx, int sy, int sw, int sh, int dw, int dh, int dx, int dy) {
		int xEnd = dw / sw;
		int yEnd = dh / sh;
		int dw2 = dw % sw;
		int dh2 = dh % sh;
		int dx2 = dx + xEnd * sw;
		int dy2 = dy + yEnd * sh;
		for (int index = 0; index < xEnd; index++) {
			int dx3 = dx + index * sw;
			for (int index2 = 0; index2 < yEnd; index2++)
				g.drawRegion(bitmap, sx, sy, sw, sh, Sprite.TRANS_NONE, dx3, dy + index2 * sh, 0);
			if (dh2 != 0)
				g.drawRegion(bitmap, sx, sy, sw, dh2, Sprite.TRANS_NONE, dx3, dy2, 0);
		}
		if (dw2 != 0) {
			for (int index2 = 0; index2 < yEnd; index2++)
				g.drawRegion(bitmap, sx, sy, dw2, sh, Sprite.TRANS_NONE, dx2, dy + index2 * sh, 0);
			if (dh2 != 0)
				g.drawRegion(bitmap, sx, sy, dw2, dh2, Sprite.TRANS_NONE, dx2, dy2, 0);
		}
	}
}
