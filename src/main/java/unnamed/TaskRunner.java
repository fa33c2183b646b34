package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * A platform screen that shows the progress of a background task.
 */
public interface TaskRunner extends Listener {
    Displayable getScreen();
}
