/*
 * Two lookup tables keyed by Integer id: RouteSegments by getId and ScreenBase segments by getId.
 * setEntries and setSegments add or replace entries in batches, while setCodes and setSizes remove
 * them by id. getWidths and getHeights return the current keys of each table, and getIndices and
 * getOffsets return fixed arrays. getTheme lazily creates one CriteriaMatcher bound to this
 * registry.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Component that stores items for fast lookup.
 * 
 */
public class KeyedItemRegistry implements SegmentStore {

    /**
     * These static arrays are returned directly, not copied. A caller that writes into one changes
     * what every later call, on any instance, returns.
     */
    private static final int[] ZERO_IDS_A = new int[] {1,2};
    private static final int[] ZERO_IDS_B = new int[] {1};

    /** All items */
    private final Hashtable items = new Hashtable();
    private final Hashtable extraItems = new Hashtable();
    
    private ResultMatcher owner;

    protected KeyedItemRegistry() {
    }

    public int[] getIndices() {
        return ZERO_IDS_A;
    }

    public int[] getOffsets() {
        return ZERO_IDS_B;
    }

    /**
     * Keys come out in Hashtable enumeration order, which is neither insertion order nor numeric
     * order.
     */
    public int[] getWidths() {
        final Enumeration it = items.keys();
        int[] ids = new int[items.size()];
        for( int i = 0; it.hasMoreElements(); ++i) {
            ids[i] = ((Integer)it.nextElement()).intValue();
        }
        return ids;
    }

    public int[] getHeights() {
        final Enumeration it = extraItems.keys();
        int[] ids = new int[extraItems.size()];
        for( int i = 0; it.hasMoreElements(); ++i) {
            ids[i] = ((Integer)it.nextElement()).intValue();
        }
        return ids;
    }

    public void setEntries(RouteSegment[] entries) {
        if( entries != null) {
            for( int i = 0; i < entries.length; ++i) {
                final RouteSegment item = entries[i];
                final Integer key = new Integer(item.getId());
                // Processing runs in array order, so a later element with the same id in the same
                // call replaces an earlier one. A null array is a no-op.
                items.remove(key);
                items.put(key, item);
            }
        }
    }
    
    public void setCodes( int[] ids) {
        if( ids != null) {
            // Ids with no entry are ignored, and a null array does nothing.
            for( int i = 0; i < ids.length; ++i) {
                final Integer key = new Integer(ids[i]);
                items.remove(key);
            }
        }
    }
    
    public void setSegments( ScreenBase[] segments) {
        if( segments != null) {
            for( int i = 0; i < segments.length; ++i) {
                final ScreenBase segment = segments[i];
                final Integer key = new Integer(segment.getId());
                // Same replace-by-id rule as setEntries, applied to the second table.
                extraItems.remove(key);
                extraItems.put(key, segment);
            }
        }
    }
    
    public void setSizes(int[] ids) {
        if( ids != null) {
            for( int i = 0; i < ids.length; ++i) {
                final Integer key = new Integer(ids[i]);
                extraItems.remove(key);
            }
        }
    }

    public RouteSegment getEntry(int id) {
        return (RouteSegment) items.get(new Integer(id));
    }

    public ScreenBase getSegment(int id) {
        return (ScreenBase) extraItems.get(new Integer(id));
    }
    
    protected void clearAll() {
        items.clear();
        extraItems.clear();
    }

    /**
     * Returns the live table, so subclass changes through it directly affect getEntry and
     * getWidths.
     */
    protected Hashtable getItemMap() {
        return items;
    }

    protected Hashtable getExtraItemMap() {
        return extraItems;
    }
    
    /**
     * The null check is repeated inside the lock so that two threads which both saw null still
     * leave one matcher in the field.
     */
    public ResultMatcher getTheme() {
        if( owner == null) {
            synchronized(this) {
                if( owner == null) {
                    owner = new CriteriaMatcher(this);
                }
            }
        }
        return owner;
    }
}
