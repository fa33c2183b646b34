/*
 * Holds an arc's bounding box and its two angles as doubles, and paints them through
 * ConeProjection.drawSlantedBar. Package-level static accessors read every field and write only
 * the box fields, and each setter returns the value it stored. The arc type and the angles cannot
 * be changed after construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An arc shape given by its bounding box and its start and end angles.
 */
class ArcDrawable extends OverlayShape {
	private double x;
	private double width;
	private double y;
	private double height;
	private double startAngle;
	private double endAngle;

	private int arcType;
	private final Layer layer;

	public ArcDrawable(Layer theContainer, double x, double y, double width,
			double height, double startAngle, double arcAngle, int color,
			int depth, int arcType) {
		super(theContainer, color, depth);

		this.layer = theContainer;

		this.x = x;
		this.width = width;
		this.y = y;
		this.height = height;
		this.startAngle = startAngle;
		// The constructor's arcAngle is stored as it is given, in endAngle.
		this.endAngle = arcAngle;
		this.arcType = arcType;
	}

	/**
	 * paintSelf routine called to do the actual drawing of this shape
	 * 
	 * @param g
	 *            graphics context to draw with
	 */
	public void paintSelf(Graphics g, ConeProjection e) {
		// Every coordinate and angle is narrowed from double to float for drawing.
		e.drawSlantedBar(g, (float) x, (float) y, (float) width, (float) height,
				(float) startAngle, (float) endAngle);
	}

	static int getArcType(ArcDrawable arc) {
		return arc.arcType;
	}

	static double getWidth(ArcDrawable arc) {
		return arc.width;
	}

	static double getX(ArcDrawable arc) {
		return arc.x;
	}

	static double getHeight(ArcDrawable arc) {
		return arc.height;
	}

	static double getY(ArcDrawable arc) {
		return arc.y;
	}

	static double getStartAngle(ArcDrawable arc) {
		return arc.startAngle;
	}

	static double getEndAngle(ArcDrawable arc) {
		return arc.endAngle;
	}

	/**
	 * Returning the stored width lets the assignment be used as an expression.
	 */
	static double setWidth(ArcDrawable arc, double width) {
		arc.width = width;
		return width;
	}

	static double setX(ArcDrawable arc, double x) {
		arc.x = x;
		return x;
	}

	static double setHeight(ArcDrawable arc, double height) {
		arc.height = height;
		return height;
	}

	static double setY(ArcDrawable arc, double y) {
		arc.y = y;
		return y;
	}
}
