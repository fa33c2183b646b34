/*
 * Interface for a command owner that maps a Command, reports whether it is handled, enabled or
 * default, and exposes its Displayable.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public interface CommandHost {

   Command resolve(Command command);

   boolean canHandle(Command command);

   boolean isEnabled(Command command);

   boolean isDefault(Command command);

   Displayable getDisplayable();
}
