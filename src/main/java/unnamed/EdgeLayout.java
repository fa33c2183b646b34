/*
 * Lays out child components in a border style. Each child is mapped to one of five region keys,
 * and if two children map to the same key the later one wins. One pass assigns each child a
 * rectangle inside the given bounds. The other computes the preferred total size. Gap fields are
 * added only beside visible edge children.
 */
package unnamed;

import java.util.Hashtable;

public class EdgeLayout implements ResultCallback2 {

    /**
     * Region keys are matched by identity, so only these exact instances select a region.
     */
    public static final Object CENTER = new Object();
    public static final Object NORTH  = new Object();
    public static final Object SOUTH  = new Object();
    public static final Object WEST   = new Object();
    public static final Object EAST   = new Object();

    private int hgap;
    private int vgap;

    private void indexComponents(ComponentMapper lookup, UiComponent[] items, Hashtable indexed) {
        // The table is cleared first, so entries from an earlier call never survive.
        indexed.clear();

        for (int i = 0; i < items.length; i++) {
            UiComponent item = items[i];
            Object key = lookup.map(item);
            if (key != null) {
                indexed.put(key, item);
            }
        }
    }

    /**
     * North and south are placed first across the full width, so east and west fit between them.
     * The center gets whatever remains. A hidden edge child still receives an area but does not
     * shrink the remaining space.
     */
    public void onResult(ComponentMapper lookup, UiComponent[] items, AreaRect bounds) {
        LayoutSize size = new LayoutSize();
        Hashtable indexed = new Hashtable(7);
        indexComponents(lookup, items, indexed);

        AreaRect area = new AreaRect(bounds);
        UiComponent child = null;

        if ((child = (UiComponent)indexed.get(NORTH)) != null) {
            // After this call, size holds this child's measurement. The same object is reused for
            // every region.
            child.onEvent(size);
            AreaRect item = new AreaRect(area);
            item.setHeight(size.getHeight());
            child.setArea(item);

            if (child.isVisible()) {
                int rows = size.getHeight() + vgap;
                area.top += rows;
                area.setHeight(area.getHeight() - rows);
            }
        }
        if ((child = (UiComponent)indexed.get(SOUTH)) != null) {
            child.onEvent(size);
            AreaRect item = new AreaRect(area);
            // Pins the strip to the bottom. For example, a top of 0, a height of 100 and a child
            // height of 20 give a strip at top 80 with height 20.
            item.top += item.getHeight() - size.getHeight();
            item.setHeight(size.getHeight());
            child.setArea(item);

            if (child.isVisible()) {
                area.setHeight(area.getHeight() - (size.getHeight() + vgap));
            }
        }
        if ((child = (UiComponent)indexed.get(EAST)) != null) {
            child.onEvent(size);
            AreaRect item = new AreaRect(area);
            // Pins the strip to the right edge, the same way the south strip is pinned to the
            // bottom.
            item.left += item.getWidth() - size.getWidth();
            item.setWidth(size.getWidth());
            child.setArea(item);

            if (child.isVisible()) {
                area.setWidth(area.getWidth() - (size.getWidth() + hgap));
            }
        }
        if ((child = (UiComponent)indexed.get(WEST)) != null) {
            child.onEvent(size);
            AreaRect item = new AreaRect(area);
            item.setWidth(size.getWidth());
            child.setArea(item);

            if (child.isVisible()) {
                int cols = size.getWidth() + hgap;
                area.left += cols;
                area.setWidth(area.getWidth() - cols);
            }
        }
        if ((child = (UiComponent)indexed.get(CENTER)) != null) {
            // The center child receives the remaining area object itself rather than a copy.
            child.setArea(area);
        }
    }

    /**
     * Returns null for absent or hidden children, so the sizing pass skips them.
     */
    private UiComponent getVisibleChild(Hashtable indexed, Object key) {
        UiComponent child = (UiComponent)indexed.get(key);
        return (child != null && child.isVisible()) ? child : null;
    }

    /**
     * West, east and center widths add side by side, and the height takes their maximum. North and
     * south then stack on top, and the width widens to their maximum. For example, west 30x50,
     * center 100x80 and hgap 5 give 135x80. Adding north 200x20 with vgap 5 then gives 200x105.
     */
    public void onResult(ComponentMapper lookup, UiComponent[] items, LayoutSize size) {
        LayoutSize layoutsize = new LayoutSize();
        Hashtable indexed = new Hashtable(7);
        indexComponents(lookup, items, indexed);
        // size is an output parameter, so it is reset before the sums start.
        size.setSize(0, 0);

        UiComponent child = null;

        if ((child = getVisibleChild(indexed, WEST)) != null) {
            child.onEvent(layoutsize);
            size.setWidth  (size.getWidth()   + layoutsize.getWidth() + hgap);
            size.setHeight(Math.max(layoutsize.getHeight(), size.getHeight()));
        }
        if ((child = getVisibleChild(indexed, EAST)) != null) {
            child.onEvent(layoutsize);
            size.setWidth  (size.getWidth() + layoutsize.getWidth() + hgap);
            size.setHeight(Math.max(layoutsize.getHeight(), size.getHeight()));
        }
        if ((child = getVisibleChild(indexed, CENTER)) != null) {
            child.onEvent(layoutsize);
            size.setWidth  (size.getWidth()   + layoutsize.getWidth());
            size.setHeight(Math.max(layoutsize.getHeight(), size.getHeight()));
        }
        if ((child = getVisibleChild(indexed, NORTH)) != null) {
            child.onEvent(layoutsize);
            size.setWidth  (Math.max(layoutsize.getWidth(), size.getWidth()));
            size.setHeight(size.getHeight() + layoutsize.getHeight() + vgap);
        }
        if ((child = getVisibleChild(indexed, SOUTH)) != null) {
            child.onEvent(layoutsize);
            size.setWidth  (Math.max(layoutsize.getWidth(), size.getWidth()));
            size.setHeight(size.getHeight() + layoutsize.getHeight() + vgap);
        }
    }
}
