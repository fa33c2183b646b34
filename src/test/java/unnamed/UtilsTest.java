package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void mergeSortOrdersByTheComparator() {
        Object[] names = { "m", "c", "x", "a", "k", "b", "z", "d", "c" };
        Utils.mergeSort(names, new PropertySet());
        assertArrayEquals(new Object[] { "a", "b", "c", "c", "d", "k", "m", "x", "z" }, names);
    }

    @Test
    public void shortDistancesAreRoundedToMetres() {
        assertEquals("120 m", Utils.formatDistance(0.123, "m", "km"));
        assertEquals("1500 m", Utils.formatDistance(1.46, "m", "km"));
        assertEquals("12 km", Utils.formatDistance(12.7, "m", "km"));
    }

    @Test
    public void aFractionThatRoundsUpCarriesIntoTheWholeNumber() {
        assertEquals("7.0", Utils.formatFloat(6.96f, 1));
        assertEquals("6.9", Utils.formatFloat(6.94f, 1));
    }
}
