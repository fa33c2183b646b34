/*
 * Runs modal screens. show makes a screen current, starts an optional worker, then blocks the
 * caller on lock until a command or an overlay callback arrives. commandAction delivers either one
 * and wakes the waiter. Overlay screens pushed onto a stack are shown from inside the wait loop
 * only while paused, and only when their kind reaches the current screen's flags. Every display
 * switch goes through callSerially. An overlay's callback makes show throw an unchecked
 * CfmException in place of returning a command.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class DisplayController
  implements CommandListener, ItemCommandListener
{
  private final Object lock = new Object();
  private final Display display;
  private final Stack screenStack;
  private Command pendingCommand;
  private ScreenProvider currentScreen;
  private Displayable currentDisplayable;
  private DisplayableCommandListener pendingScreen;
  private Action pendingError;
  private volatile boolean paused;

  public DisplayController(Display display)
  {
    this.display = display;
    screenStack = new Stack();
  }

  public void commandAction(Command cmd, Item item)
  {
    synchronized (lock)
    {
      // Item commands are treated as if issued on the current screen's displayable.
      commandAction(cmd, currentScreen.getScreen());
    }
  }

  public void dispatch(Command cmd, ScreenView displayable)
  {
    runLater(new CommandDispatch(this, displayable, cmd));
  }

  public void commandAction(Command cmd, Displayable displayable)
  {
    BaseDisplayHandler platform = MainController.getInstance().getPlatform();
    // The platform handler runs before the lock is taken. Its result marks the command as a system
    // command.
    boolean isSystem = platform.handleCommand(cmd);
    synchronized (lock)
    {
      if (currentScreen.getScreen() == displayable)
      {
        // A system command is dropped unless the current screen is transient. On a transient
        // screen it becomes the canvas cancel command.
        if ((isSystem) && (!currentScreen.isTransient()))
          return;
        pendingCommand = (isSystem ? MainController.getInstance().getCanvas().cancelCommand : cmd);
        // Wakes show, whose loop ends once pendingCommand is non-null.
        lock.notifyAll();
      }
      else if ((pendingScreen != null) && (pendingScreen.getDisplayable() == displayable))
      {
        if (isSystem)
          return;
        pendingScreen.commandAction(cmd, displayable);
        // Once the overlay reports a fired command, its callback becomes pendingError. The overlay
        // is dropped and the current screen is made visible again.
        if (pendingScreen.isCommandFired())
        {
          pendingError = pendingScreen.getCallback();
          pendingScreen = null;
          display.setCurrent(currentScreen.getScreen());
          lock.notifyAll();
        }
      }
    }
  }

  public Command show(ScreenProvider screen, Worker task)
  {
    Displayable displayable = screen.getScreen();
    if ((displayable instanceof Alert))
      throw new IllegalArgumentException();
    try
    {
      synchronized (lock)
      {
        if (currentScreen != screen)
        {
          currentScreen = screen;
          // While an overlay is visible the new screen is recorded but not shown; it reappears
          // when the overlay finishes.
          if (pendingScreen == null)
            switchTo(displayable);
        }
        if (task != null)
          task.start();
        // Clearing both results before waiting keeps a result from an earlier show from ending
        // this one at once.
        pendingCommand = null;
        pendingError = null;
        while ((pendingCommand == null) && (pendingError == null))
        {
          // An overlay is popped only while paused, and only if the top entry's kind is at least
          // the current screen's flags.
          if ((paused) && (!screenStack.isEmpty()) && (((DisplayableCommandListener)screenStack.peek()).getKind() >= currentScreen.getFlags()))
          {
            Displayable current = display.getCurrent();
            // The pop also needs no overlay to be showing and the display's current screen to be
            // missing or different from the last overlay shown.
            if ((pendingScreen == null) && ((current == null) || (current != currentDisplayable)))
            {
              pendingScreen = ((DisplayableCommandListener)screenStack.pop());
              currentDisplayable = pendingScreen.getDisplayable();
              currentDisplayable.setCommandListener(this);
              switchTo(currentDisplayable);
            }
          }
          // The 1.5 second timeout makes the loop re-check the overlay conditions even when no
          // notify arrives.
          lock.wait(1500L);
        }
        if (pendingError != null)
          throw sneakyThrow(new CfmException(pendingError));
        return pendingCommand;
      }
    }
    catch (InterruptedException e)
    {
      throw sneakyThrow(new CfmException(e.toString()));
    }
  }

  public void setPaused(boolean paused)
  {
    synchronized (lock)
    {
      this.paused = paused;
      // Notifying lets a waiting show re-evaluate the pause condition at once.
      lock.notifyAll();
    }
  }

  public void pushScreen(DisplayableCommandListener screen)
  {
    synchronized (lock)
    {
      screenStack.push(screen);
      // Wakes show so it can consider the new overlay straight away.
      lock.notifyAll();
    }
  }

  public void pushScreen(Displayable screen, byte kind)
  {
    pushScreen(new DisplayableCommandListener(screen, kind));
  }

  private void switchTo(Displayable displayable)
  {
    runLater(new DisplaySwitcher(this, displayable));
  }

  public void runLater(Runnable run)
  {
    // callSerially runs the action later on the display's event thread, not on the caller's
    // thread.
    display.callSerially(run);
  }

  static Display getDisplay(DisplayController controller)
  {
    return controller.display;
  }

  // Rethrows the given exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
