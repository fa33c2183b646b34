package com.pellevio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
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
 * dialogs as a user does: right soft key on the engine's dialogs (Back on the update question), OK on its
 * forms. Each job test extends it: one MIDlet and one server serve them all, each test starting from the
 * home menu.
 */
public abstract class JobTestBase {

    /** The flags of the home menu's screen (CommandScreen's z-index). */
    static final byte HOME_MENU = -128;

    static final int LEFT_SOFT_KEY = -6;
    static final int RIGHT_SOFT_KEY = -7;
    static final int DOWN = -2;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    /** The home menu's cells on the 176 pixel wide screen: Navigate, Map / Search, Options. */
    static final int[][] HOME_CELLS = {{40, 80}, {138, 80}, {40, 180}, {138, 180}};
    static final int MAP = 1;
    static final int OPTIONS = 3;

    /** The rows of Options: My points, Account, Tools, Settings, Map settings, Share location by SMS, Other settings. */
    static final int MY_POINTS = 0, ACCOUNT = 1, SETTINGS = 3, MAP_SETTINGS = 4, SHARE_BY_SMS = 5, OTHER_SETTINGS = 6;

    /** The emulated phone's own number, as the README's start sets it: an SMS to it comes back. */
    static final String OWN_NUMBER = "+447700900123";

    private static boolean started;

    @BeforeClass
    public static void startServerAndMidlet() throws Exception {
        if (started) {
            return; // one MIDlet and one stand-in server for all the job tests of this JVM
        }
        started = true;
        // the stand-in server runs on its own, as the README starts it, on the port of server.conn.urls
        Properties settings = new Properties();
        settings.load(JobTestBase.class.getResourceAsStream("/res/naviexpert.properties"));
        String url = settings.getProperty("server.conn.urls");
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), StandInServer.class.getName(),
                url.substring(url.lastIndexOf(':') + 1), "--messages", "src/test/resources/stand-in-messages.txt",
                "--update", "1.1.0", "http://127.0.0.1/pellevio-1.1.0.jad").redirectErrorStream(true)
                .redirectOutput(new File("target/stand-in-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        Thread.sleep(1000);
        System.setProperty("pellevio.phone.number", OWN_NUMBER);
        System.setProperty("location.track", "stubs/location/track.nmea"); // as the README's start command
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

    /** Presses a key on the engine's canvas, as the host does from its keypad. */
    static void press(int keyCode) throws Exception {
        press(keyCode, 0);
    }

    /** Presses a key and holds it for the given time (a long press), then releases it. */
    static void press(int keyCode, long heldMillis) throws Exception {
        Displayable shown = current();
        Method pressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        Method released = Canvas.class.getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        pressed.invoke(shown, keyCode);
        Thread.sleep(heldMillis);
        released.invoke(shown, keyCode);
        Thread.sleep(300);
    }

    /** The stand-in server's log lines that hold the given text, in their order. */
    static Vector serverLog(String text) throws Exception {
        Vector lines = new Vector();
        BufferedReader log = new BufferedReader(new FileReader("target/stand-in-server.log"));
        for (String line = log.readLine(); line != null; line = log.readLine()) {
            if (line.indexOf(text) >= 0) {
                lines.addElement(line);
            }
        }
        log.close();
        return lines;
    }

    /** Answers the form that the program shows (a name, a report) with the text in its first field, as OK does. */
    static void answerForm(String text) throws Exception {
        Form form = (Form) waitFor(Form.class);
        ((TextField) form.get(0)).setString(text);
        display().commandAction(MainController.getInstance().getCanvas().okCommand, form);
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

    /** Opens the entry of the home menu's Options in the given row. */
    static void openOptions(int row) throws Exception {
        tap(HOME_CELLS[OPTIONS]);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
        Thread.sleep(1000);
    }

    /** Leaves a job the way a user does, with the right soft key (Back, OK), up to the home menu. */
    static void backHome() throws Exception {
        for (int presses = 0; presses < 10 && !onHomeMenu(); presses++) {
            if (current() instanceof Canvas) { // a form that is closing goes by on its own
                press(answerKey());
            }
            Thread.sleep(500);
        }
    }

    /**
     * The right soft key, but Back on the home menu's question whether to update (the stand-in's --update offer at
     * each login): UpdateNoticeTest takes the offer from Check for updates, and Continue ends the MIDlet.
     */
    static int answerKey() throws Exception {
        return textOnScreen().indexOf("A new version is available.") >= 0 ? LEFT_SOFT_KEY : RIGHT_SOFT_KEY;
    }

    /** The texts that the engine's current screen holds (its labels, models and items, not the app's). */
    static String textOnScreen() throws Exception {
        StringBuffer texts = new StringBuffer();
        Vector found = onScreen(String.class);
        for (int i = 0; i < found.size(); i++) {
            texts.append(found.elementAt(i)).append('\n');
        }
        return texts.toString();
    }

    /** The objects of the given kind that the engine's current screen holds, in the order of its fields. */
    static Vector onScreen(Class kind) throws Exception {
        Vector found = new Vector();
        Displayable shown = current();
        if (shown instanceof KeyInputCanvas) {
            collect(panel(shown), kind, new IdentityHashMap(), found);
        }
        return found;
    }

    private static void collect(Object node, Class kind, Map seen, Vector found) throws Exception {
        if (node == null || seen.containsKey(node) || node instanceof MainController) {
            return;
        }
        seen.put(node, node);
        if (kind.isInstance(node)) {
            found.addElement(node);
        } else if (node instanceof Vector) {
            for (Object element : ((Vector) node).toArray()) { // a copy: the MIDlet may change it meanwhile
                collect(element, kind, seen, found);
            }
        } else if (node.getClass().getName().startsWith("unnamed.")) {
            for (Class type = node.getClass(); type.getName().startsWith("unnamed."); type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        collect(field.get(node), kind, seen, found);
                    }
                }
            }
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
        for (int polls = 0; polls < 100 && !onHomeMenu(); polls++) {
            Thread.sleep(700);
            Displayable now = current();
            Object screen = now instanceof KeyInputCanvas ? panel(now) : now;
            if (screen != shown) {
                shown = screen;
            } else if (now instanceof Form) {
                display().commandAction(MainController.getInstance().getCanvas().okCommand, now);
            } else if (now instanceof KeyInputCanvas && MainController.getInstance().getCanvas() != null) {
                press(answerKey());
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
}
