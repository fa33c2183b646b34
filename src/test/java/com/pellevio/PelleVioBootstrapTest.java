package com.pellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import pellevio.server.StandInServer;
import unnamed.KeyInputCanvas;
import unnamed.MainController;
import unnamed.PrefStore;

/**
 * Starts the MIDlet on MicroEmulator's headless host, as the README's start command does in a window,
 * against the stand-in server on this machine (server.conn.urls), and answers the first run's
 * dialogs as a user does: right soft key on the engine's dialogs, OK on its forms.
 */
public class PelleVioBootstrapTest {

    /** The flags of the home menu's screen (CommandScreen's z-index). */
    static final byte HOME_MENU = -128;

    static final int LEFT_SOFT_KEY = -6;
    static final int RIGHT_SOFT_KEY = -7;
    static final int DOWN = -2;
    static final int FIRE = -5;

    /** The home menu's cells on the 176 pixel wide screen: Navigate, Map / Search, Options. */
    static final int[][] HOME_CELLS = {{40, 80}, {138, 80}, {40, 180}, {138, 180}};
    static final int OPTIONS = 3;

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

    static void tap(int[] cell) throws InterruptedException {
        display().pointerPressed(cell[0], cell[1]);
        display().pointerReleased(cell[0], cell[1]);
        Thread.sleep(1000);
    }

    static Displayable waitFor(Class kind) throws InterruptedException {
        while (!kind.isInstance(current())) {
            Thread.sleep(200);
        }
        return current();
    }

    /** Leaves a job the way a user does, with the right soft key (Back, OK), up to the home menu. */
    static void backHome() throws InterruptedException {
        while (!onHomeMenu()) {
            press(RIGHT_SOFT_KEY);
            Thread.sleep(500);
        }
    }

    static PrefStore preferences() {
        return MainController.getInstance().getUserStore().getPreferences();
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

    @Before
    public void fromTheHomeMenu() throws Exception {
        reachHomeMenu();
    }

    @After
    public void backToTheHomeMenu() throws Exception {
        backHome();
    }

    @Test(timeout = 90000)
    public void theFirstRunRegistersAndReachesTheHomeMenu() throws Exception {
        assertTrue(MainController.getInstance().getUserStore().getStore().isLoggedIn());
        assertEquals(HOME_MENU, ((KeyInputCanvas) current()).getFlags());
    }

    @Test(timeout = 60000)
    public void optionsSettingsSaveTheSoundForm() throws Exception {
        long handsFree = preferences().getLong("user.hands-free", 0L);
        tap(HOME_CELLS[OPTIONS]);
        press(DOWN); // My points, Account, Tools, Settings
        press(DOWN);
        press(DOWN);
        press(FIRE);
        Thread.sleep(1000);
        press(FIRE); // Settings: Sound
        Form sound = (Form) waitFor(Form.class);
        ChoiceGroup handsFreeBox = (ChoiceGroup) sound.get(0);
        handsFreeBox.setSelectedIndex(0, !handsFreeBox.isSelected(0));
        display().commandAction(MainController.getInstance().getCanvas().okCommand, sound);
        while (preferences().getLong("user.hands-free", handsFree) == handsFree) {
            Thread.sleep(200);
        }
        assertEquals(1L - handsFree, preferences().getLong("user.hands-free", handsFree));
    }
}
