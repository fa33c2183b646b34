package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.CanvasElement;
import unnamed.MainController;
import unnamed.MapCamera;
import unnamed.MapScreen;
import unnamed.NavigationController;
import unnamed.Palette;

/**
 * Home menu > Map: its keys zoom and move the map, the left soft key opens the map menu, Back leaves;
 * night mode draws the map in night colours and back in day colours; zoomed out wide, no tiles are asked.
 */
public class MapJobTest extends JobTestBase {

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static MapScreen openMap() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        tap(HOME_CELLS[MAP]);
        while (!(navigation.getView() instanceof MapScreen)) {
            Thread.sleep(200);
        }
        return (MapScreen) navigation.getView();
    }

    private static Image mapImage(MapScreen map) throws Exception {
        return (Image) field(field(map, "map"), "mapImage");
    }

    /** The colour of the land in the map image, at its lower left corner. */
    private static int land(Image image) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 2, image.getHeight() - 3, 1, 1);
        return pixel[0] & 0xffffff;
    }

    /** Waits up to 5 s for a map image drawn after the given one with its land in the given colour. */
    private static void assertRedrawnIn(String what, MapScreen map, Image before, int colour) throws Exception {
        for (int polls = 0; polls < 50; polls++) {
            Image image = mapImage(map);
            if (image != null && image != before && land(image) == colour) {
                return;
            }
            Thread.sleep(100);
        }
        Image image = mapImage(map);
        assertEquals(what + (image == before ? ": not drawn anew" : ""), colour, image == null ? -1 : land(image));
    }

    /** Zooms in (key 4), then moves right: each draws the map anew, in the given colour. */
    private static void zoomAndMoveDrawIn(MapScreen map, int colour) throws Exception {
        Image image = mapImage(map);
        press('4');
        assertRedrawnIn("zoomed in", map, image, colour);
        image = mapImage(map);
        press(RIGHT);
        assertRedrawnIn("moved", map, image, colour);
    }

    /** Toggles night mode from the map menu: the map is drawn anew in the given colour. */
    private static void toggleNightModeDrawsIn(MapScreen map, int colour) throws Exception {
        Image image = mapImage(map);
        press(LEFT_SOFT_KEY); // the map menu
        press(DOWN);
        press(RIGHT);
        press(FIRE); // Toggle night mode
        assertRedrawnIn("night mode toggled", map, image, colour);
    }

    @Test(timeout = 60000)
    public void theMapKeysZoomMoveAndOpenTheMenuAndBackLeaves() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        MapScreen map = openMap();
        MapCamera camera = (MapCamera) field(map, "camera");
        float scale = camera.scale;
        press('4'); // zoom in: a smaller span
        assertTrue(camera.scale < scale);
        double longitude = camera.center.longitude;
        double latitude = camera.center.latitude;
        press(RIGHT);
        assertTrue(camera.center.longitude > longitude);
        assertEquals(latitude, camera.center.latitude, 1e-9);
        // the shifted image is drawn until the map drawn at the moved camera takes its place
        Object view = field(map, "map");
        while (((Integer) field(view, "offsetX")).intValue() > 0) {
            Thread.sleep(100);
        }
        assertEquals(0, ((Integer) field(view, "offsetX")).intValue());
        press(DOWN);
        assertTrue(camera.center.latitude < latitude);
        boolean flipped = camera.flipped;
        press('2'); // 2D/3D view
        assertTrue(camera.flipped != flipped);
        press('2');
        assertTrue(camera.flipped == flipped);

        CanvasElement menu = (CanvasElement) field(map, "menu");
        press(LEFT_SOFT_KEY);
        assertTrue(menu.isVisible());
        press(RIGHT_SOFT_KEY); // Back closes the menu, then leaves the map
        assertFalse(menu.isVisible());
        assertTrue(navigation.getView() == map);
        press(RIGHT_SOFT_KEY);
        Thread.sleep(1000);
        assertTrue(onHomeMenu());
        assertNull(navigation.getView());
    }

    /** Key *: the trip computer, as a screen of its own; Back from it returns to the same map. */
    @Test(timeout = 60000)
    public void theStarKeyShowsTheTripComputerAndBackReturnsToTheMap() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        MapScreen map = openMap();
        press('*');
        while (textOnScreen().indexOf("Trip computer") < 0) {
            Thread.sleep(200);
        }
        press(RIGHT_SOFT_KEY); // Back
        Thread.sleep(1000);
        assertTrue(navigation.getView() == map && panel(current()) == field(map, "view"));
        backHome();
    }

    @Test(timeout = 60000)
    public void nightModeDrawsTheMapInNightColoursAndDayModeInDayColours() throws Exception {
        Palette palette = MainController.getInstance().getUserStore().getMapData();
        try {
            MapScreen map = openMap();
            assertRedrawnIn("opened", map, null, palette.getSelectedColor(false));
            toggleNightModeDrawsIn(map, palette.getSelectedColor(true));
            zoomAndMoveDrawIn(map, palette.getSelectedColor(true));
            toggleNightModeDrawsIn(map, palette.getSelectedColor(false));
            zoomAndMoveDrawIn(map, palette.getSelectedColor(false));
        } finally {
            preferences().setBoolean("mapview.nightvision.1", false);
        }
    }

    @Test(timeout = 60000)
    public void zoomedOutTo200KmTheMapAsksNoTilesAndIsDrawn() throws Exception {
        MapScreen map = openMap();
        MapCamera camera = (MapCamera) field(map, "camera");
        Image image = null;
        while (camera.scale < 200) {
            image = mapImage(map);
            press('3', 1500); // zoom out: a long press
        }
        assertRedrawnIn("zoomed out", map, image, MainController.getInstance().getUserStore().getMapData().getSelectedColor(false));
        Thread.sleep(2000); // the tiles asked on the way out arrive
        int requests = serverLog("request -74 ").size();
        Thread.sleep(5000);
        assertEquals("tile requests at 200 km", requests, serverLog("request -74 ").size());
    }
}
