package com.pellevio;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.KeyInputCanvas;
import unnamed.MainController;

/** Starts the MIDlet on MicroEmulator's headless host, as the README's start command does in a window. */
public class PelleVioBootstrapTest {

    @Test(timeout = 60000)
    public void theEngineTakesOverFromTheSplashScreen() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "com.pellevio.PelleVioBootstrap", "--propertiesjad", "pellevio.jad"});
        Displayable current = null;
        while (!(current instanceof KeyInputCanvas)) {
            Thread.sleep(200);
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
        }
        // the engine's own canvas (a first run's server prompt), not the splash or the fatal-error alert
        assertTrue(MainController.getInstance().getCanvas() != null);
    }
}
