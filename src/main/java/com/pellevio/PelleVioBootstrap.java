/*
 * A MIDlet that, on its first start, reads a UTF-8 properties resource and shows a splash screen
 * coloured and labelled from those properties. It then starts a background thread that creates the
 * engine by reflection, hands it the MIDlet, the properties and the splash screen, and only then
 * publishes and resumes it. Later resume, pause and destroy calls are passed on to the engine once
 * it is set. If the engine cannot be created or started, an error alert is shown, and dismissing
 * it ends the MIDlet.
 */
package com.pellevio;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.MidletListener;
import unnamed.SplashCanvas;
import unnamed.StringUtil;

public class PelleVioBootstrap extends MIDlet implements Runnable, CommandListener {
    private Hashtable properties;
    private volatile MidletListener engine;
    private SplashCanvas splashScreen;
    private boolean started;

    protected void startApp() {
        // startApp also runs after each pause, so the started flag keeps loading to the first
        // call, and later calls only resume the engine.
        if (!started) {
            started = true;

            try {
                Reader r = new InputStreamReader(getClass().getResourceAsStream("/res/naviexpert.properties"), "UTF-8"); //$NON-NLS-1$
                properties = StringUtil.loadProperties(r);
                r.close();
            } catch (IOException e) {
                // A failed read stops startup with an unchecked exception that carries only the
                // message text.
                throw new RuntimeException(e.toString());
            }

            splashScreen = new SplashCanvas((String) properties.get("naviexpert.mapinfo"),
                    (String) properties.get("naviexpert.version"), (String) properties.get("splash.bg.color"),
                    (String) properties.get("splash.caption.color"), (String) properties.get("splash.label.color"),
                    (String) properties.get("splash.message.color"), (String) properties.get("splash.gradient.color"));

            splashScreen.setStatus("...."); //$NON-NLS-1$
            Display.getDisplay(this).setCurrent(splashScreen);

            // engine is loaded in the background while the splash screen is shown
            Thread t = new Thread(this);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
        else {
            // The engine stays null until the loader thread finishes, so a resume before then is
            // ignored.
            if (engine != null) {
                engine.onResume();
            }
        }
    }

    protected void pauseApp() {
        if (engine != null) {
            engine.onPause();
        }
    }

    protected final void destroyApp(boolean unconditional) {
        if (engine != null) {
            // The unconditional flag is passed to onFocusChanged.
            engine.onFocusChanged(unconditional);
        }
    }


    public void commandAction(Command c, Displayable d) {
        // The only Alert this class registers itself on is the fatal error alert, so dismissing it
        // ends the application.
        if (c == Alert.DISMISS_COMMAND  &&  d instanceof Alert) {
            notifyDestroyed();
        }
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        try {
            MidletListener eng = (MidletListener) Class.forName("unnamed.MainController").newInstance(); //$NON-NLS-1$
            eng.onMidletStart(this, properties, splashScreen);
            // The engine is assigned only after onMidletStart returns, and the field is volatile,
            // so lifecycle callbacks on the UI thread never reach an engine that is only half
            // started.
            splashScreen = null;
            engine = eng;
            eng.onResume();
        }
        catch (Throwable t) {
            t.printStackTrace();

            Alert alert = new Alert("Fatal error", t.getMessage(), null, AlertType.ERROR);
            // With FOREVER the alert stays up until the user dismisses it, which reaches
            // commandAction.
            alert.setTimeout(Alert.FOREVER);
            alert.setCommandListener(this);
            Display.getDisplay(this).setCurrent(alert);
        }
    }

}
