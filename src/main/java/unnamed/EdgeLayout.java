package unnamed;

import java.util.Hashtable;

public class EdgeLayout implements ResultCallback2 {

    public static final Object CENTER = new Object();
    public static final Object NORTH  = new Object();
    public static final Object SOUTH  = new Object();
    public static final Object WEST   = new Object();
    public static final Object EAST   = new Object();

    private int hgap;
    private int vgap;

    private void indexComponents(LayoutConstraints lookup, InteractiveItem[] items, Hashtable indexed) {
        indexed.clear();

        for (int i = 0; i < items.length; i++) {
            InteractiveItem item = items[i];
            Object key = lookup.getConstraint(item);
            if (key != null) {
                indexed.put(key, item);
            }
        }
    }

    public void onResult(LayoutConstraints lookup, InteractiveItem[] items, AreaRect bounds) {
        LayoutSize size = new LayoutSize();
        Hashtable indexed = new Hashtable(7);
        indexComponents(lookup, items, indexed);

        AreaRect area = new AreaRect(bounds);
        InteractiveItem child = null;

        if ((child = (InteractiveItem)indexed.get(NORTH)) != null) {
            child.getPreferredSize(size);
            AreaRect item = new AreaRect(area);
            item.setHeight(size.getHeight());
            child.setBounds(item);

            if (child.isVisible()) {
                int rows = size.getHeight() + vgap;
                area.top += rows;
                area.setHeight(area.getHeight() - rows);
            }
        }
        if ((child = (InteractiveItem)indexed.get(SOUTH)) != null) {
            child.getPreferredSize(size);
            AreaRect item = new AreaRect(area);
            item.top += item.getHeight() - size.getHeight();
            item.setHeight(size.getHeight());
            child.setBounds(item);

            if (child.isVisible()) {
                area.setHeight(area.getHeight() - (size.getHeight() + vgap));
            }
        }
        if ((child = (InteractiveItem)indexed.get(WEST)) != null) {
            child.getPreferredSize(size);
            AreaRect item = new AreaRect(area);
            item.left += item.getWidth() - size.getWidth();
            item.setWidth(size.getWidth());
            child.setBounds(item);

            if (child.isVisible()) {
                area.setWidth(area.getWidth() - (size.getWidth() + hgap));
            }
        }
        if ((child = (InteractiveItem)indexed.get(EAST)) != null) {
            child.getPreferredSize(size);
            AreaRect item = new AreaRect(area);
            item.setWidth(size.getWidth());
            child.setBounds(item);

            if (child.isVisible()) {
                int cols = size.getWidth() + hgap;
                area.left += cols;
                area.setWidth(area.getWidth() - cols);
            }
        }
        if ((child = (InteractiveItem)indexed.get(CENTER)) != null) {
            child.setBounds(area);
        }
    }

    private InteractiveItem getVisibleChild(Hashtable indexed, Object key) {
        InteractiveItem child = (InteractiveItem)indexed.get(key);
        return (child != null && child.isVisible()) ? child : null;
    }

    public void onResult(LayoutConstraints lookup, InteractiveItem[] items, LayoutSize size) {
        LayoutSize layoutsize = new LayoutSize();
        Hashtable indexed = new Hashtable(7);
        indexComponents(lookup, items, indexed);
        size.setSize(0, 0);

        InteractiveItem child = null;

        if ((child = getVisibleChild(indexed, WEST)) != null) {
            child.getPreferredSize(layoutsize);
            size.setWidth  (size.getWidth()   + layoutsize.getWidth() + hgap);
            size.setHeight(Math.max(layoutsize.getHeight(), size.getHeight()));
        }
        if ((child = getVisibleChild(indexed, EAST)) != null) {
            child.getPreferredSize(layoutsize);
            size.setWidth  (size.getWidth() + layoutsize.getWidth() + hgap);
            size.setHeight(Math.max(layoutsize.getHeight(), size.getHeight()));
        }
        if ((child = getVisibleChild(indexed, CENTER)) != null) {
            child.getPreferredSize(layoutsize);
            size.setWidth  (size.getWidth()   + layoutsize.getWidth());
            size.setHeight(Math.max(layoutsize.getHeight(), size.getHeight()));
        }
        if ((child = getVisibleChild(indexed, NORTH)) != null) {
            child.getPreferredSize(layoutsize);
            size.setWidth  (Math.max(layoutsize.getWidth(), size.getWidth()));
            size.setHeight(size.getHeight() + layoutsize.getHeight() + vgap);
        }
        if ((child = getVisibleChild(indexed, SOUTH)) != null) {
            child.getPreferredSize(layoutsize);
            size.setWidth  (Math.max(layoutsize.getWidth(), size.getWidth()));
            size.setHeight(size.getHeight() + layoutsize.getHeight() + vgap);
        }
    }
}
