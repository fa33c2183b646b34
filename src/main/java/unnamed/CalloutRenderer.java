/*
 * Places short text callouts beside screen points, skipping any that would run off the projection
 * or overlap an earlier callout. drawCallout splits and measures the label, then picks a side and
 * a vertical position relative to the point. It reserves the label box in the shared OccupancyGrid
 * and hands one or two text segments to drawLabel. Because the grid lives on the instance, earlier
 * callouts block later ones; setOrigin passes a new origin to the grid's init.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CalloutRenderer {
	private final Palette theme;
	/**
	 * Holds the boxes reserved by earlier callouts; a failed reserve makes drawCallout draw
	 * nothing and return false.
	 */
	private final OccupancyGrid placedRegions;
	/**
	 * When set, swaps the outline and text colours of negative-layer labels.
	 */
	private boolean mirrored;
	public CalloutRenderer(Palette theme2) {
		theme = theme2;
		placedRegions = new OccupancyGrid();
	}
	public void setMirrored(boolean mirrored2) {
		mirrored = mirrored2;
	}
	/**
	 * Adds 5 pixels of padding in two-line mode and 1 otherwise, so a 30-pixel string measures 35
	 * or 31. A null text gives 0, so a missing second segment adds no width.
	 */
	private int widthWithPadding(Font font, String text, boolean twoLine) {
		int padding = 5;
		return null != text ? font.stringWidth(text) + (twoLine ? padding : 1) : 0;
	}
	/**
	 * Uses only the font height, never the text itself; null still yields 0.
	 */
	public static int heightWithPadding(Font font, String text, boolean twoLine) {
		return null != text ? font.getHeight()  + (twoLine ? 5 : 1) : 0;
	}
	/**
	 * A negative layer draws outlined text in a fixed colour pair, plus the arrow if one is given.
	 * Layer 0 or above draws a framed box whose four colours come from Layer2 at indexes 0 to 3.
	 */
	private void drawLabel(Graphics g, int x2, int y2, String text, int layer, int[] arrow, boolean twoLine) {
		if (null == text)
			return;
		if (layer < 0) {
			// negative layers select a fixed outline/text colour pair
			int background = 0;
			int foreground = 0;
			switch (layer) {
			case -4:
				background = 0x5F5F5F;
				foreground = 0xFFFF00;
				break;
			case -3:
				background = 0x5F5F5F;
				foreground = 0xFFFFFF;
				break;
			case -2:
				background = 0;
				foreground = theme.getSelectedColor(false);
				break;
			case -1:
				background = 0;
				foreground = 0xFFFF00;
				break;
			// Layers below -4 keep both colours at 0.
			default:
				break;
			}
			if (mirrored) {
				int color = background;
				background = foreground;
				foreground = color;
			}
			if (twoLine) {
				background = MapView3.passThrough(background);
				foreground = MapView3.passThrough(foreground);
			}
			// Shifted one pixel so the outline stays inside the reserved box.
			GraphicsUtil.drawOutlinedText(g, background, foreground, text, x2 + 1, y2 + 1, 0);
			if (null != arrow)
				drawPointer(g, background, foreground, 1, arrow);
		}
		else {
			Font font = g.getFont();
			int lineWidth = font.stringWidth(text) + 0;
			int lineHeight = font.getHeight();
			g.setColor(Layer2.getLayerColor(0, layer));
			// These four lines leave the corner pixels unset, so the outer frame has clipped
			// corners around a box lineWidth+5 by lineHeight+5.
			g.drawLine(x2 + 1, y2, x2 + lineWidth +3, y2);
			g.drawLine(x2 + lineWidth + 4, y2 + 1, x2 + lineWidth + 4, y2 + lineHeight + 3);
			g.drawLine(x2, y2 + 1, x2, y2 + lineHeight + 3);
			g.drawLine(x2 + 1, y2 + lineHeight + 4, x2 + lineWidth + 3, y2 + lineHeight + 4);
			g.setColor(Layer2.getLayerColor(1, layer));
			g.drawRect(x2 + 1, y2 + 1, lineWidth + 2, lineHeight + 2);
			g.setColor(Layer2.getLayerColor(2, layer));
			g.fillRect(x2 + 2, y2 + 2, lineWidth + 1, lineHeight + 1);
			g.setColor(Layer2.getLayerColor(3, layer));
			g.drawString(text, x2 + 3, y2 + 3, 0);
		}
	}
	/**
	 * Returns true only if something was drawn. Origin 0 splits the label on '/' and picks each
	 * segment's layer with directionCode; any other origin draws the whole label on that layer.
	 */
	public boolean drawCallout(Graphics g, ConeProjection projection, int x2, int y2, int distance, String labelText, byte origin, boolean twoLine) {
		String text = null;
		String text2 = null;
		boolean leaf = origin == 0;
		if (leaf) {
			String[] texts = StringUtil.split(labelText, '/');
			if (texts.length > 0)
				text = texts[0];
			if (texts.length > 1)
				text2 = texts[1];
		}
		else 
			text = labelText;
		if (null == text || text.length() == 0)
			return false;
		int labelX;
		int labelY;
		Font font = g.getFont();
		int textWidth2 = widthWithPadding(font, text2, leaf);
		int textWidth = widthWithPadding(font, text, leaf) + textWidth2;
		int textHeight = heightWithPadding(font, text, leaf);
		int padding = 4;
		int[] arrow = null;
		// Example: x2=100, distance=6, textWidth=40 gives rightBorder 150. A 240-wide projection
		// then places the label on the right at labelX 110.
		int rightBorder = x2 + distance + textWidth + padding;
		int leftBorder = x2 - distance - textWidth - padding;
		int bottomBorder = y2 + distance + textHeight + 20;
		int topBorder = y2 - distance - textHeight;
		// The right side is tried before the left, and below before above. Below needs 20 spare
		// pixels; above needs topBorder over 20.
		if (projection.getWidth() > rightBorder) {
			labelX = x2 + distance + padding;
			if (projection.getHeight() > bottomBorder) {
				labelY = y2 + distance;
				// The arrow is a right triangle at the point offset diagonally by distance, with
				// 4-pixel legs running toward the label.
				arrow = new int[] { x2 + distance, y2 + distance,
					x2 + distance + 4, y2 + distance, x2 + distance,
					y2 + distance + 4 };
			}
			else if (topBorder > 20) {
				labelY = y2 - distance - textHeight;
				arrow = new int[] { x2 + distance, y2 - distance,
					x2 + distance + 4, y2 - distance, x2 + distance,
					y2 - distance - 4 };
			}
			else
				return false;
		}
		else if (leftBorder > 0) {
			labelX = x2 - distance - textWidth - padding;
			if (projection.getHeight() > bottomBorder) {
				labelY = y2 + distance;
				arrow = new int[] { x2 - distance, y2 + distance,
					x2 - distance - 4, y2 + distance, x2 - distance,
					y2 + distance + 4 };
			}
			else if (topBorder > 20) {
				labelY = y2 - distance - textHeight;
				arrow = new int[] { x2 - distance, y2 - distance,
					x2 - distance - 4, y2 - distance, x2 - distance,
					y2 - distance - 4 };
			}
			else
				return false;
		}
		else
			return false;
		// The reserved corners are inclusive, hence the -1 on both far edges.
		boolean lineReserved = placedRegions.reserve(labelX, labelY, labelX
				+ textWidth - 1, labelY + textHeight - 1);
		if (lineReserved) {
			drawLabel(g, labelX, labelY, text, leaf ? directionCode(text)
					: origin, arrow, twoLine);
			if (null != text2)
				drawLabel(g, labelX + textWidth - textWidth2, labelY, text2, leaf ? directionCode(text2)
						: origin, null, twoLine);
			return true;
		}
		else
			return false;
	}
	/**
	 * Maps s/r to 2, e to 0 and m/d/a to 1. Other text is mapped by length: 1–2 gives 3, 3 gives
	 * 4, 4–5 gives 5, and longer gives -2. Null or empty text gives -1.
	 */
	public int directionCode(String text) {
		if (null == text || "".equals(text))
			return -1;
		switch (text.charAt(0)) {
		case 's':
		case 'S':
		case 'r':
		case 'R':
			return 2;
		case 'e':
		case 'E':
			return 0;
		case 'm':
		case 'M':
		case 'd':
		case 'D':
		case 'a':
		case 'A':
			return 1;
		default:
			switch (text.length()) {
			case 1:
			case 2: return 3;
			case 3: return 4;
			case 4:
			case 5: return 5;
			default: return -2;
			}
		}
	}
	public void setOrigin(int x2, int y2) {
		placedRegions.init(x2, y2);
	}
	/**
	 * Pushes extreme vertices outward by width and fills the result in the outline colour, then
	 * fills the original on top.
	 */
	private static void drawPointer(Graphics g, int fill, int outline,
			int width, int[] points) {
		int[] outerPoints = new int[points.length];
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (int index = 0; index < points.length / 2; index++) {
			int x2 = points[2 * index + 0];
			int y2 = points[2 * index + 1];
			if (minX > x2)
				minX = x2;
			if (maxX < x2)
				maxX = x2;
			if (minY > y2)
				minY = y2;
			if (maxY < y2)
				maxY = y2;
		}
		for (int index = 0; index < outerPoints.length / 2; index++) {
			int x2 = points[2 * index + 0];
			int y2 = points[2 * index + 1];
			// For example, points (10,10),(14,10),(10,14) with width 1 become (9,9),(15,9),(9,15).
			if (x2 == minX)
				x2 -= width;
			else if (x2 == maxX)
				x2 += width;
			if (y2 == minY)
				y2 -= width;
			else if (y2 == maxY)
				y2 += width;
			outerPoints[2 * index + 0] = x2;
			outerPoints[2 * index + 1] = y2;
		}
		g.setColor(outline);
		fillPolygon(g, outerPoints);
		g.setColor(fill);
		fillPolygon(g, points);
	}
	private static void fillPolygon(Graphics g, int[] points) {
		// Fan triangulation from the first vertex, which fills convex polygons; three points make
		// a single triangle.
		for (int index = 1; index < points.length / 2 - 1; index++)
			g.fillTriangle(points[0], points[1], points[2 * index + 0], points[2 * index + 1], points[2 * index + 2], points[2 * index + 3]);
	}
}
