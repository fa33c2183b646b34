package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.GpsFix2;
import unnamed.MainController;
import unnamed.MapCamera;
import unnamed.MapScreen;
import unnamed.NavigationController;
import unnamed.NavigationScreen;
import unnamed.Odometer;

/**
 * Navigate to a place found a while ago: the map screen hands the guidance its panel and the
 * receiver's positions, the map follows the replayed track, and as the track drives away from the
 * route (which leads back to the place) the route is planned again.
 */
public class GuidanceJobTest extends JobTestBase {

    /** The stand-in's log lines of the routes planned: "route through N points (lat, lon -> ... -> lat, lon)". */
    private static Vector routeRequests() throws Exception {
        return serverLog(": route through");
    }

    /** The latitude of a route's start, the first of its points. */
    private static double startLatitude(String route) {
        int start = route.indexOf("points (") + 8;
        return Double.parseDouble(route.substring(start, route.indexOf(',', start)));
    }

    /** Navigates to the place just found (Navigate to address, Fastest): the map screen's camera once the route is shown. */
    static MapCamera navigate() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        Object results = panel(current());
        press(FIRE); // the place found
        while (panel(current()) == results) { // its details, which may take longer than a second to come
            Thread.sleep(200);
        }
        Thread.sleep(1000);
        press(FIRE); // Navigate to address
        Form routeType = (Form) waitFor(Form.class); // Fastest
        display().commandAction(MainController.getInstance().getCanvas().okCommand, routeType);
        while (!navigation.hasRoute() || !(navigation.getView() instanceof MapScreen)) {
            Thread.sleep(200);
        }
        assertTrue(navigation.getPositionSource() instanceof NavigationScreen);
        Field field = MapScreen.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (MapCamera) field.get(navigation.getView());
    }

    @Test(timeout = 90000)
    public void theMapFollowsTheTrackAndLeavingTheRoutePlansItAgain() throws Exception {
        SearchJobTest.search("Coventry"); // found where the track is now
        Thread.sleep(5000); // the track drives on, about 150 m
        int before = routeRequests().size();
        MapCamera camera = navigate();
        double latitude = camera.center.latitude;
        while (routeRequests().size() < before + 2) { // the route back to the place, then the one planned again
            Thread.sleep(500);
        }
        String first = (String) routeRequests().elementAt(before);
        String again = (String) routeRequests().elementAt(before + 1);
        // planned again from the position the track has driven to (south), not from the first route's start
        assertTrue(again, again.indexOf("route through 2 points") >= 0 && startLatitude(again) < startLatitude(first));
        assertTrue(camera.center.latitude < latitude); // the map has followed the track south
        assertTrue(camera.scale < MainController.getInstance().getInitialZoom()); // auto zoom (on) has zoomed in
        press('9'); // trip info: the panel shows its first row
        assertEquals(1, ((NavigationScreen) MainController.getInstance().getRouteController().getPositionSource()).getItemCount2());
    }

    /**
     * Options > Other settings > Trip computer: StatsPanel draws its buffer's speed, accuracy and altitude
     * under Maximum, Average and Moving speed.
     */
    @Test(timeout = 60000)
    public void theTripComputerShowsEachSpeedUnderItsLabel() throws Exception {
        openOptions(OTHER_SETTINGS);
        press(FIRE); // Trip computer
        Thread.sleep(1500);
        GpsFix2 values = (GpsFix2) onScreen(GpsFix2.class).elementAt(0);
        Odometer trip = MainController.getInstance().getUserStore().getMapUpdater();
        assertEquals("Maximum speed", 58 * 1.852, values.getSpeed(), 0.01); // the track's steady 58 knots
        assertEquals("Average speed", trip.getTripSpeed(true), values.getAccuracy(), 0.5); // the trip's, stops included
        assertEquals("Moving speed", trip.getSpeed(), values.getAltitude(), 0.01); // the current one
    }
}
