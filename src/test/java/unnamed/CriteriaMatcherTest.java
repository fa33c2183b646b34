package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class CriteriaMatcherTest {

    private static PropertySet props(int type, int id) {
        PropertySet p = new PropertySet();
        p.putInt("type", type);
        p.putInt("id", id);
        return p;
    }

    @Test
    public void segmentMatchesOnlyWhenEveryConditionHolds() throws Exception {
        PropertySet limit = props(1, 10);
        limit.putInt("sp", 50);
        PropertySet range = props(2, 11);
        range.putLong("st", 1000L);
        range.putLong("ft", 2000L);
        KeyedItemRegistry registry = new KeyedItemRegistry();
        registry.setSegments(RouteSegmentMetadataFactory.readMetadataArray(new ResourceHandler[] {limit, range}));

        RouteSegment route = new RouteSegment(props(1, 1)) {
            public int getId() { return 1; }
            public String getName() { return null; }
            public int getColor() { return 0; }
            public float getMinValue() { return Float.NaN; }
            public float getMaxValue() { return Float.NaN; }
            public int[] getIds() { return new int[] {10, 11}; }
            public int getSignImage() { return -1; }
        };
        ResultMatcher matcher = registry.getTheme();

        Hashtable fast = new Hashtable();
        fast.put(new Integer(1), new Integer(60));
        fast.put(new Integer(2), new Long(1500L));
        assertTrue(matcher.matches(route, fast));

        Hashtable slow = new Hashtable();
        slow.put(new Integer(1), new Integer(50));
        slow.put(new Integer(2), new Long(1500L));
        assertFalse(matcher.matches(route, slow));

        Hashtable late = new Hashtable();
        late.put(new Integer(1), new Integer(60));
        late.put(new Integer(2), new Long(2500L));
        assertFalse(matcher.matches(route, late));
    }
}
