package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpeedLimitSettingsTest {

    @Test
    public void warningLevelIndexGivesMarginOverLimit() {
        assertEquals(-1, SpeedLimitSettings.levelForIndex(0));
        assertEquals(0, SpeedLimitSettings.levelForIndex(1));
        assertEquals(10, SpeedLimitSettings.levelForIndex(2));
        assertEquals(20, SpeedLimitSettings.levelForIndex(3));
        assertEquals(30, SpeedLimitSettings.levelForIndex(4));
    }

    @Test
    public void indexOutOfRangeMeansNoWarning() {
        assertEquals(-1, SpeedLimitSettings.levelForIndex(-1));
        assertEquals(-1, SpeedLimitSettings.levelForIndex(5));
    }
}
