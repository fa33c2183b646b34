package com.pellevio;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.AppCore;
import unnamed.MainController;
import unnamed.MapCamera;
import unnamed.PropertySet;
import unnamed.SnapshotSyncTask;

/** Options > Map settings: POI categories and map layers from the stand-in reach the tile request; auto zoom. */
public class MapSettingsJobTest extends JobTestBase {

    @Test(timeout = 90000)
    public void switchedOffCategoriesAndLayerReachTheTileRequest() throws Exception {
        AppCore core = MainController.getInstance().getUserStore();
        openOptions(MAP_SETTINGS);
        press(FIRE); // POI display
        press(FIRE); // POI categories: fetched from the stand-in (81, 83, -104, -10)
        while (core.getTracker().getCategories().length == 0) {
            Thread.sleep(200);
        }
        Thread.sleep(1500);
        press(FIRE); // Food
        press(FIRE); // Restaurant off
        press(DOWN);
        press(FIRE); // Cafe off
        press(RIGHT_SOFT_KEY);
        press(RIGHT_SOFT_KEY); // leaves the categories (saved)
        press(RIGHT_SOFT_KEY);
        press(DOWN);
        press(FIRE); // Map options
        press(DOWN);
        press(FIRE); // Map layers, from the login sync's landscape catalogue
        press(FIRE); // Landscape
        press(DOWN);
        press(FIRE); // Water off
        backHome();

        Method write = Class.forName("unnamed.MapRequestBase").getDeclaredMethod("writeRequest", DataOutputStream.class,
                PropertySet.class);
        write.setAccessible(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write.invoke(new SnapshotSyncTask(null), new DataOutputStream(bytes), new PropertySet());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        in.readInt();
        PropertySet request = PropertySet.readFrom((java.io.InputStream) in);
        int[] pois = ((PropertySet) request.getObject("poi.prop")).getIntArray("sub.ids");
        long[] layers = ((PropertySet) request.getObject("lnd.prop")).getLongArray("enb.cat");
        assertEquals("[3, 4]", Arrays.toString(pois));
        assertEquals("[1, 2, 4, 5]", Arrays.toString(layers));
    }

    @Test(timeout = 90000)
    public void autoZoomOffKeepsTheMapsZoomWhileNavigating() throws Exception {
        openOptions(MAP_SETTINGS);
        press(DOWN);
        press(DOWN);
        press(FIRE); // Auto zoom and colours
        Form form = (Form) waitFor(Form.class);
        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, false);
        display().commandAction(MainController.getInstance().getCanvas().okCommand, form);
        backHome();
        try {
            SearchJobTest.search("Coventry");
            MapCamera camera = GuidanceJobTest.navigate();
            Thread.sleep(4000); // guidance on a few positions
            assertEquals(MainController.getInstance().getInitialZoom(), camera.scale, 0f);
        } finally {
            preferences().setBoolean("settings.auto.zoom", true);
        }
    }
}
