package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Waypoints keep coordinates in degrees, minutes, seconds and hundredths. */
public class GeoPointTest {

    @Test
    public void coordinatesSurviveTheWayThroughAWaypoint() {
        GeoPoint2 back = new GeoPoint2(new GeoPoint(new GeoPoint2(52.229676, -21.012229)));
        assertEquals(52.229676, back.latitude, 1.0 / 360000);
        assertEquals(-21.012229, back.longitude, 1.0 / 360000);
    }
}
