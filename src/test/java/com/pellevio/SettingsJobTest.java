package com.pellevio;


import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.AppCore;
import unnamed.MainController;
import unnamed.PointsSyncTask;

/** Options > Settings > Connection, kept across a restart; Options > Other settings > Check for updates. */
public class SettingsJobTest extends JobTestBase {

    @Test(timeout = 90000)
    public void connectionSettingsAreKeptAndReadBackAsTheyAreStored() throws Exception {
        tap(HOME_CELLS[OPTIONS]);
        press(DOWN); // My points, Account, Tools, Settings
        press(DOWN);
        press(DOWN);
        press(FIRE);
        Thread.sleep(1000);
        press(DOWN); // Sound, GPS, Connection
        press(DOWN);
        press(FIRE);
        Form connection = (Form) waitFor(Form.class);
        ((ChoiceGroup) connection.get(0)).setSelectedIndex(0, false); // automatic sending of points: off
        display().commandAction(MainController.getInstance().getCanvas().okCommand, connection);
        // a restart reads the program's own store anew
        AppCore restarted;
        do {
            Thread.sleep(1000);
            restarted = new AppCore(MainController.getInstance().getProfile());
            restarted.initAll(MainController.getInstance().getCanvas());
        } while (restarted.getPreferences().getBoolean("user.auto_sending_points", true));
        // the login sync reads it as it is stored: off sends nothing (no session needed)
        PointsSyncTask.sendPointsIfEnabled(restarted, null);
        preferences().setBoolean("user.auto_sending_points", true);
    }
}
