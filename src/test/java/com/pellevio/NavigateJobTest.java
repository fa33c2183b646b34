package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.BoundingBox;
import unnamed.MainController;
import unnamed.NavigationController;

/** Search "Coventry", Navigate to address, Fastest: the route from the replayed track's position reaches the map. */
public class NavigateJobTest extends JobTestBase {

    @Test(timeout = 60000)
    public void aSearchResultIsRoutedFromTheCurrentPositionAndShownOnTheMap() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        SearchJobTest.search("Coventry");
        press(FIRE); // the place found
        Thread.sleep(1000);
        press(FIRE); // Navigate to address
        Form routeType = (Form) waitFor(Form.class); // Fastest
        display().commandAction(MainController.getInstance().getCanvas().okCommand, routeType);
        while (!navigation.hasRoute() || navigation.getView() == null) {
            Thread.sleep(200);
        }
        assertEquals("Coventry", navigation.getRouteDescription());
        // the track's and Coventry's latitude and longitude, each where it belongs
        BoundingBox box = navigation.getActiveRoute().getStoreIndex();
        assertTrue(box.toString(), box.getMinLat() > 52.4 && box.getMaxLat() < 52.6);
        assertTrue(box.toString(), box.getMinLon() > -1.6 && box.getMaxLon() < -1.4);
    }
}
