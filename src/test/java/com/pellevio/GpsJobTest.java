package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GeoPoint2;
import unnamed.GpsReceiver;
import unnamed.MainController;

/** The stand-in GPS receiver replays stubs/location/track.nmea (location.track, set as the README's start does). */
public class GpsJobTest extends JobTestBase {

    @Test(timeout = 60000)
    public void aReplayedSentenceReachesTheReceiverAsAFix() throws Exception {
        GpsReceiver receiver = MainController.getInstance().getMapLayer();
        GeoPoint2 fix = new GeoPoint2();
        while (!receiver.getCurrentLocation(fix)) {
            Thread.sleep(200);
        }
        Thread.sleep(2500); // from the second fix on, the receiver's course is the bearing between fixes
        receiver.getCurrentLocation(fix);
        // the track runs from N52°29.4' W1°29.4' south, then south-east, at 58 knots
        assertTrue(fix.latitude + "", fix.latitude > 52.4 && fix.latitude < 52.5);
        assertTrue(fix.longitude + "", fix.longitude > -1.5 && fix.longitude < -1.4);
        assertEquals(58 * 1.852, receiver.getCurrentSpeed(), 0.1);
        float course = receiver.getCourse();
        // in radians, as the first fix gives it and the route tracker reads it
        assertTrue(course + "", Math.abs(course - Math.PI) < 0.02 || Math.abs(course - Math.toRadians(135)) < 0.02);
    }
}
