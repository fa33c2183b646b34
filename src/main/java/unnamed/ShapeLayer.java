/*
 * Holds the bounds and corner arcs of one overlay shape and, when painted with a projection,
 * passes them unchanged to ShapePainter, filling or outlining according to the flag fixed at
 * construction. Colour and stroke style go to OverlayShape.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map overlay drawn with {@link ShapePainter#drawShape} for an outline
 * or {@link ShapePainter#fillShape} for a filled shape.
 *
 * @see OverlayShape
 *
 */
class ShapeLayer extends OverlayShape {
	private final float x;
	private final float y;
	private final float width;
	private final float height;
	private final int arcWidth;
	private final int arcHeight;
	private final boolean filled;
	private final Layer parent;

	public ShapeLayer(Layer parent, float x, float y, float width, float height, int arcWidth, int arcHeight, int color,
	                  int strokeStyle, boolean filled) {
		super(parent, color, strokeStyle);
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
		this.filled = filled;
	}

	public void paintSelf(Graphics g, ConeProjection proj) {
		// Every field is final, so a shape's geometry and fill mode never change; a different
		// shape needs a new instance.
		if (filled) {
			ShapePainter.fillShape(proj, g, x, y, width, height, arcWidth, arcHeight);
		} else {
			ShapePainter.drawShape(proj, g, x, y, width, height, arcWidth, arcHeight);
		}
	}
}
