package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatterTest {

    @Test
    public void formatsDayMonthYearHourMinuteZeroPadded() {
        assertEquals("05.04.2006 13:37", DateFormatter.formatDateTime(2006, 4, 5, 13, 37));
        assertEquals("31.12.0999 00:05", DateFormatter.formatDateTime(999, 12, 31, 0, 5));
    }

    @Test
    public void parsedDateFormatsBackToTheSameText() {
        long millis = DateFormatter.parseDateTime("05.04.2006 13:37");
        assertEquals("05.04.2006 13:37", DateFormatter.formatDateMillis(millis));
    }
}
