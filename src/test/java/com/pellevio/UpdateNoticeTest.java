package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.MainController;

/** The stand-in (--update 1.1.0) offers its update to this 1.0.0 client; the next start asks, Yes opens its address. */
public class UpdateNoticeTest extends JobTestBase {

    @Test(timeout = 60000)
    public void theNextStartOffersTheUpdate() throws Exception {
        final String url = "http://127.0.0.1/pellevio-1.1.0.jad";
        assertEquals(url, preferences().getString("user.update.info", ""));
        final StringBuffer requested = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable thrown) {
                requested.append(text);
            }
        });
        Thread start = new Thread() {
            public void run() {
                try {
                    MainController.getInstance().getRadio().checkUpdateInfo(false); // as MainController.initialize
                } catch (RuntimeException started) {
                    // CfmException: the update has started, the application closes
                }
            }
        };
        start.start();
        while (textOnScreen().indexOf("Version 1.1.0 is available.") < 0) {
            Thread.sleep(200);
        }
        press(RIGHT_SOFT_KEY); // Yes
        start.join();
        while (requested.indexOf(url) < 0) {
            Thread.sleep(200);
        }
        assertEquals("", preferences().getString("user.update.info", ""));
    }
}
