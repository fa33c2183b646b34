/*
 * A shape drawn on a Layer with a colour and stroke style. paint sets both on the Graphics, draws
 * the shape through the subclass's paintSelf, then recursively paints any child shapes the owning
 * Layer maps to this shape.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

abstract class OverlayShape {

    protected int color;
    protected final int strokeStyle;
    private final Layer owner;

    public OverlayShape(Layer layer, int color, int strokeStyle) {
        owner = layer;
        this.color = color;
        this.strokeStyle = strokeStyle;
    }

    public void paint(Graphics g, ConeProjection projection) {
        g.setColor(color);
        g.setStrokeStyle(strokeStyle);
        paintSelf(g, projection);
        // Children are found in the owner's map keyed by this shape. They paint after the parent,
        // so they appear on top, and each sets its own colour and stroke.
        Vector bucket = (Vector) Layer.getChildShapes(owner).get(this);
        if (bucket != null) {
            Enumeration items = bucket.elements();
            while (items.hasMoreElements()) {
                ((OverlayShape) items.nextElement()).paint(g, projection);
            }
        }
    }

    protected abstract void paintSelf(Graphics g, ConeProjection projection);
}
