package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Day and night map colours switch on the computed sun times (UTC). */
public class SunriseSunsetCalculatorTest {

    @Test
    public void warsawAtMidsummer() {
        SunriseSunsetCalculator sun = new SunriseSunsetCalculator();
        sun.computeSunTimes(21, 6, 2024, 52.23, 21.01);
        assertEquals("Sunrise 02:14", sun.getSunriseText());
        assertEquals("Sunset 19:01", sun.getSunsetText());
    }

    @Test
    public void quitoAtTheEquinoxHasTwelveHourDays() {
        SunriseSunsetCalculator sun = new SunriseSunsetCalculator();
        sun.computeSunTimes(20, 3, 2024, -0.18, -78.47);
        assertEquals("Sunrise 11:1", sun.getSunriseText().substring(0, 12));
        assertEquals("Sunset 23:2", sun.getSunsetText().substring(0, 11));
    }
}
