package com.pellevio;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import unnamed.MainController;
import unnamed.PointsSyncTask;
import unnamed.PrefStore;

/**
 * Options > Settings > Connection: OK stores the settings, and the login sync reads them as they are stored.
 * Exit: what is changed just before it is written by it.
 */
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

    @Test(timeout = 60000)
    public void whatIsChangedJustBeforeExitIsWrittenAtExit() throws Exception {
        press(RIGHT_SOFT_KEY); // Exit
        Form exit = (Form) waitFor(Form.class);
        ((ChoiceGroup) exit.get(0)).setSelectedIndex(0, true); // Do not show again
        display().commandAction(MainController.getInstance().getCanvas().noCommand, exit); // No: the MIDlet goes on
        while (preferences().getBoolean("settings.other.close_confirm", true)) {
            Thread.sleep(200);
        }
        // Yes would end the MIDlet that the job tests share: its first step (MainController.shutdown) alone, which
        // writes what the periodic save writes, then the record as the next start reads it
        MainController.getInstance().getUserStore().onTimeout();
        PrefStore stored = new PrefStore(MainController.getInstance().getProfile()) {
            {
                load();
            }
        };
        assertFalse(stored.getBoolean("settings.other.close_confirm", true));
        preferences().setBoolean("settings.other.close_confirm", true);
    }
}
