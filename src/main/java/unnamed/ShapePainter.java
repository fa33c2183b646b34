package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws arcs and ellipses whose bounding box is given in map view coordinates: the box's corners are
 * projected onto the screen first.
 */
class ShapePainter {

	static boolean fillShape(CanvasRenderer projection, Graphics g, float x, float y, float width, float height,
			int startAngle, int arcAngle) {
		int[] from = new int[2];
		int[] to = new int[2];
		if (projection.projectCoords(x, y, from) && projection.projectCoords(x + width, y + height, to)) {
			g.fillArc(from[0], from[1], to[0] - from[0], to[1] - from[1], startAngle, arcAngle);
			return true;
		}
		return false;
	}

	static boolean drawShape(CanvasRenderer projection, Graphics g, float x, float y, float width, float height,
			int startAngle, int arcAngle) {
		int[] from = new int[2];
		int[] to = new int[2];
		if (projection.projectCoords(x, y, from) && projection.projectCoords(x + width, y + height, to)) {
			g.drawArc(from[0], from[1], to[0] - from[0], to[1] - from[1], startAngle, arcAngle);
			return true;
		}
		return false;
	}
}
