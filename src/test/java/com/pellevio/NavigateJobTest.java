package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        GuidanceJobTest.navigate();
        assertEquals("Coventry", navigation.getRouteDescription());
        // the track's and Coventry's latitude and longitude, each where it belongs
        BoundingBox box = navigation.getActiveRoute().getStoreIndex();
        assertTrue(box.toString(), box.getMinLat() > 52.4 && box.getMaxLat() < 52.6);
        assertTrue(box.toString(), box.getMinLon() > -1.6 && box.getMaxLon() < -1.4);
    }
}
