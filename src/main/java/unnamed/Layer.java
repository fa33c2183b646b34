package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Painter that keeps the shapes back instead of drawing them: each item recorded for a slot and
 * a pass gets one group per alpha level, and the shapes drawn meanwhile become children of that
 * group. The groups are painted later, in alpha order, through {@link #shapesFor}.
 */
public class Layer extends Painter {
    private final Hashtable[][] groups;
    private final Hashtable childShapes = new Hashtable();
    private Vector current;
    private int alpha;

    public Layer(ConeProjection surface, Graphics graphics, boolean visible, int slotCount, int passCount) {
        super(surface, graphics, visible);
        groups = new Hashtable[slotCount][passCount];
    }

    static Hashtable getChildShapes(Layer layer) {
        return layer.childShapes;
    }

    // starts the shapes of an item; they replace what was recorded for it before
    public void record(int slot, int idx, int pass) {
        Hashtable items = groups[slot][pass];
        if (items == null) {
            items = new Hashtable();
            groups[slot][pass] = items;
        }
        current = new Vector();
        items.put(new Integer(idx), current);
        alpha = 0;
    }

    public OverlayShape[] shapesFor(int slot, Integer idx, int pass) {
        Hashtable items = groups[slot][pass];
        Vector found = items != null ? (Vector) items.get(idx) : null;
        if (found == null) {
            return null;
        }
        Vector shapes = new Vector();
        for (int i = 0; i < found.size(); ++i) {
            if (found.elementAt(i) != null) {
                shapes.addElement(found.elementAt(i));
            }
        }
        OverlayShape[] result = new OverlayShape[shapes.size()];
        shapes.copyInto(result);
        return result;
    }

    // ends the recording: later drawing calls are not kept
    public void flush() {
        current = null;
        alpha = 0;
    }

    private boolean add(OverlayShape shape) {
        if (current == null) {
            return false;
        }
        if (current.size() <= alpha) {
            current.setSize(alpha + 1);
        }
        OverlayShape group = (OverlayShape) current.elementAt(alpha);
        if (group == null) {
            group = new OverlayItem(this);
            current.setElementAt(group, alpha);
        }
        Vector children = (Vector) childShapes.get(group);
        if (children == null) {
            children = new Vector();
            childShapes.put(group, children);
        }
        children.addElement(shape);
        return true;
    }

    // round piece (a cap or a dot) inside the given box
    void drawArc(float x, float y, float width, float height, int startAngle, int arcAngle) {
        add(new ShapeLayer(this, x, y, width, height, startAngle, arcAngle, graphics.getColor(), getStrokeStyle(), true));
    }

    // wide piece from (x, y) to (nx, ny) with the given half sizes
    boolean fillArc(float x, float y, float nx, float ny, float halfWidth, float halfHeight, int color) {
        return add(new ArcDrawable(this, x, y, nx, ny, halfWidth, halfHeight, graphics.getColor(), getStrokeStyle(), color));
    }

    // thin piece from (minX, minY) to (maxX, maxY)
    boolean fillRect(float minX, float minY, float maxX, float maxY) {
        return add(new RectangleItem(this, minX, minY, maxX, maxY, graphics.getColor(), getStrokeStyle()));
    }

    // no shape keeps triangles: they are drawn at once
    boolean fillTriangle(float ax, float ay, float bx, float by, float cx, float cy) {
        return surface.drawTriangle(graphics, ax, ay, bx, by, cx, cy);
    }

    public void paint() {
    }

    // chooses the group the next shapes go to
    public void setAlpha(int label) {
        alpha = label;
    }
}
