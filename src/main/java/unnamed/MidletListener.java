package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Lifecycle callbacks for the MIDlet: start with parameters and splash screen, pause, resume and
 * focus changes.
 */
public interface MidletListener {
    void onMidletStart(MIDlet midlet, Hashtable params, final SplashCanvas splashCanvas) throws IOException;
    void onPause();
    void onResume();
    void onFocusChanged(boolean focused);
}
