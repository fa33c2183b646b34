package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import pellevio.server.StandInServer;
import unnamed.KeyInputCanvas;
import unnamed.MainController;

/**
 * Starts the MIDlet on MicroEmulator's headless host, as the README's start command does in a window,
 * against the stand-in server on this machine (server.conn.urls), and answers the first run's
 * dialogs as a user does: right soft key on the engine's dialogs, OK on its forms.
 */
public class PelleVioBootstrapTest {

    /** The flags of the home menu's screen (CommandScreen's z-index). */
    static final byte HOME_MENU = -128;

    static final int RIGHT_SOFT_KEY = -7;

    @BeforeClass
    public static void startServerAndMidlet() throws Exception {
        Thread server = new Thread("stand-in server") {
            public void run() {
                try {
                    StandInServer.main(new String[] {"7090"});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        server.setDaemon(true);
        server.start();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "com.pellevio.PelleVioBootstrap", "--propertiesjad", "pellevio.jad"});
    }

    static Displayable current() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(300);
    }

    static boolean onHomeMenu() {
        Displayable shown = current();
        return shown instanceof KeyInputCanvas && ((KeyInputCanvas) shown).getFlags() == HOME_MENU;
    }

    /** The engine's panel on its canvas (each dialog and progress screen is a panel of its own). */
    static Object panel(Displayable shown) throws Exception {
        Field panel = KeyInputCanvas.class.getDeclaredField("panel");
        panel.setAccessible(true);
        return panel.get(shown);
    }

    /**
     * Goes through the first run (connect, licence form, registration, install steps) to the home
     * menu, answering each screen that has stayed up for a while (progress screens go by on their own).
     */
    static void reachHomeMenu() throws Exception {
        Object shown = null;
        while (!onHomeMenu()) {
            Thread.sleep(700);
            Displayable now = current();
            Object screen = now instanceof KeyInputCanvas ? panel(now) : now;
            if (screen != shown) {
                shown = screen;
            } else if (now instanceof Form) {
                display().commandAction(MainController.getInstance().getCanvas().okCommand, now);
            } else if (now instanceof KeyInputCanvas && MainController.getInstance().getCanvas() != null) {
                press(RIGHT_SOFT_KEY);
            }
        }
    }

    @Test(timeout = 90000)
    public void theFirstRunRegistersAndReachesTheHomeMenu() throws Exception {
        reachHomeMenu();
        assertTrue(MainController.getInstance().getUserStore().getStore().isLoggedIn());
        assertEquals(HOME_MENU, ((KeyInputCanvas) current()).getFlags());
    }
}
