package com.pellevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The stand-in (--update 1.1.0) offers its update to this 1.0.0 client at login (the home menu asks: the job tests
 * answer Back), and again when Options > Check for updates asks it; Continue opens its address. Runs last (runOrder): Continue
 * ends the MIDlet.
 */
public class UpdateNoticeTest extends JobTestBase {

    static final String URL = "http://127.0.0.1/pellevio-1.1.0.jad";

    @Test(timeout = 90000)
    public void theUpdateIsOfferedAtLoginAndByTheCheckForUpdates() throws Exception {
        assertEquals("", preferences().getString("user.update.info", null)); // offered at login, asked and answered
        final StringBuffer requested = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable thrown) {
                requested.append(text);
            }
        });
        openOptions(OTHER_SETTINGS);
        press(DOWN); // Trip computer, GPS status, Version, Check for updates
        press(DOWN);
        press(DOWN);
        press(FIRE);
        while (textOnScreen().indexOf("Version 1.1.0 is available.") < 0) {
            Thread.sleep(200); // the server's answer to this 1.0.0 client
        }
        press(RIGHT_SOFT_KEY); // Continue
        while (requested.indexOf(URL) < 0) {
            Thread.sleep(200);
        }
    }
}
