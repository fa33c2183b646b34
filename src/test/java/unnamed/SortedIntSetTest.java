package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Hidden POI categories are kept in a sorted set of ids. */
public class SortedIntSetTest {

    @Test
    public void buildsFromUnsortedIdsWithDuplicates() {
        SortedIntSet set = new SortedIntSet(new int[] {9, 3, 9, 1, 3});
        assertTrue(set.contains(1));
        assertTrue(set.contains(3));
        assertTrue(set.contains(9));
        assertFalse(set.contains(2));
    }

    @Test
    public void insertTellsWhetherTheIdWasThereAlready() {
        SortedIntSet set = new SortedIntSet();
        assertFalse(set.insert(5));
        assertFalse(set.insert(2));
        assertFalse(set.insert(8));
        assertTrue(set.insert(5));
        assertTrue(set.contains(2));
        assertTrue(set.contains(8));
        set.clear();
        assertTrue(set.isEmpty());
    }
}
