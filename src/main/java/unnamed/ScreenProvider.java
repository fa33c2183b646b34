package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Holds a screen to show, with the flags it is shown with.
 */
public interface ScreenProvider {
    Displayable getScreen();

    byte getFlags();

    boolean isTransient();
}
