package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.CanvasElement;
import unnamed.MainController;
import unnamed.MapCamera;
import unnamed.MapScreen;
import unnamed.NavigationController;

/** Home menu > Map: its keys zoom and move the map, the left soft key opens the map menu, Back leaves. */
public class MapJobTest extends JobTestBase {

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test(timeout = 60000)
    public void theMapKeysZoomMoveAndOpenTheMenuAndBackLeaves() throws Exception {
        NavigationController navigation = MainController.getInstance().getRouteController();
        tap(HOME_CELLS[MAP]);
        while (!(navigation.getView() instanceof MapScreen)) {
            Thread.sleep(200);
        }
        MapScreen map = (MapScreen) navigation.getView();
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
}
