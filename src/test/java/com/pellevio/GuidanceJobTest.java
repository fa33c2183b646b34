package com.pellevio;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.MainController;
import unnamed.MapCamera;
import unnamed.MapScreen;
import unnamed.NavigationController;
import unnamed.NavigationScreen;

/**
 * Navigate to a place found a while ago: the map screen hands the guidance its panel and the
 * receiver's positions, the map follows the replayed track, and as the track drives away from the
 * route (which leads back to the place) the route is planned again.
 */
public class GuidanceJobTest extends JobTestBase {

    private static int routeRequests() throws Exception {
        int count = 0;
        BufferedReader log = new BufferedReader(new FileReader("target/stand-in-server.log"));
        for (String line = log.readLine(); line != null; line = log.readLine()) {
            if (line.indexOf(": route through") >= 0) {
                count++;
            }
        }
        log.close();
        return count;
    }

    /** Navigates to the place just found (Navigate to address, Fastest): the map screen's camera once the route is shown. */
    static MapCamera navigate() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        press(FIRE); // the place found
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
        int before = routeRequests();
        MapCamera camera = navigate();
        double latitude = camera.center.latitude;
        while (routeRequests() < before + 2) { // the route back to the place, then the one planned again
            Thread.sleep(500);
        }
        assertTrue(camera.center.latitude < latitude); // the map has followed the track south
        assertTrue(camera.scale < MainController.getInstance().getInitialZoom()); // auto zoom (on) has zoomed in
    }
}
