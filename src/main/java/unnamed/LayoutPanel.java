package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Component made of child components. With a layout the children are placed by
 * it, by the constraint each was added with; without one each child takes the
 * whole area, the later ones over the earlier ones.
 */
public class LayoutPanel implements ComponentMapper {
    private final Vector children = new Vector();
    private final Hashtable constraints = new Hashtable();
    private ResultCallback2 layout;
    private ChangeObserver observer;

    public void setLayout(ResultCallback2 layout) {
        this.layout = layout;
    }

    public void add(UiComponent component, Object constraint) {
        children.addElement(component);
        constraints.put(component, constraint);
        if (observer != null) {
            component.setObserver(observer);
        }
    }

    public Object map(UiComponent component) {
        return constraints.get(component);
    }

    private UiComponent[] getChildren() {
        UiComponent[] items = new UiComponent[children.size()];
        children.copyInto(items);
        return items;
    }

    public void paint(Graphics g) {
        UiComponent[] items = getChildren();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isVisible()) {
                items[i].paint(g);
                // each child clips to its own bounds
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        }
    }

    public boolean dispatchKey(int keyCode) {
        UiComponent[] items = getChildren();
        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i].isVisible() && items[i].dispatchKey(keyCode)) {
                return true;
            }
        }
        return false;
    }

    public UiComponent findTarget(int x, int y) {
        UiComponent[] items = getChildren();
        for (int i = items.length - 1; i >= 0; i--) {
            UiComponent target = items[i].isVisible() ? items[i].findTarget(x, y) : null;
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    public ItemHandler getListener() {
        return null;
    }

    public void setObserver(ChangeObserver observer) {
        this.observer = observer;
        UiComponent[] items = getChildren();
        for (int i = 0; i < items.length; i++) {
            items[i].setObserver(observer);
        }
    }

    public void setArea(AreaRect bounds) {
        UiComponent[] items = getChildren();
        if (layout != null) {
            layout.onResult(this, items, bounds);
        } else {
            for (int i = 0; i < items.length; i++) {
                items[i].setArea(new AreaRect(bounds));
            }
        }
    }

    public void onEvent(LayoutSize data) {
        UiComponent[] items = getChildren();
        if (layout != null) {
            layout.onResult(this, items, data);
        } else {
            LayoutSize size = new LayoutSize();
            data.setSize(0, 0);
            for (int i = 0; i < items.length; i++) {
                if (items[i].isVisible()) {
                    items[i].onEvent(size);
                    data.include(size);
                }
            }
        }
    }

    public boolean isVisible() {
        return true;
    }
}
