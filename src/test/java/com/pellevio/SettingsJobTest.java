package com.pellevio;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.MainController;
import unnamed.PointsSyncTask;

/** Options > Settings > Connection: OK stores the settings, and the login sync reads them as they are stored. */
public class SettingsJobTest extends JobTestBase {

    @Test(timeout = 90000)
    public void connectionSettingsAreStoredAndReadBackAsTheyAreStored() throws Exception {
        openOptions(SETTINGS);
        press(DOWN); // Sound, GPS, Connection
        press(DOWN);
        press(FIRE);
        Form connection = (Form) waitFor(Form.class);
        ((ChoiceGroup) connection.get(0)).setSelectedIndex(0, false); // automatic sending of points: off
        // GPRS in roaming allowed: OK with it off stops the current session (ServerConnection.setConnectionActive)
        ((ChoiceGroup) connection.get(3)).setSelectedIndex(0, true);
        display().commandAction(MainController.getInstance().getCanvas().okCommand, connection);
        while (preferences().getBoolean("user.auto_sending_points", true)) {
            Thread.sleep(200);
        }
        // the login sync reads it as it is stored: off sends nothing (no session needed)
        PointsSyncTask.sendPointsIfEnabled(MainController.getInstance().getUserStore(), null);
        preferences().setBoolean("user.auto_sending_points", true);
    }
}
