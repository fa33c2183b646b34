/*
 * Runs a background action and turns its outcome into a command. performTask calls the action's
 * execute and stores any thrown error in a volatile field. Unless the action was cancelled, it
 * then passes okCommand on success and cancelCommand otherwise to onResult. handleResult later
 * reads the stored error: a TaggedReference is rethrown as a CfmException around its target, and
 * other errors are reported through the display's host. It returns true only for the ok or retry
 * command.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class CommandTask implements TaskAction {
   protected final BackgroundTask2 action;
   protected volatile Throwable error;
   private final ScreenFactory display;
   protected final Command retryCommand;
   protected final Command cancelCommand;
   protected final Command okCommand;
   protected Command defaultCommand;
   public CommandTask(ScreenFactory display, String title, String message, BackgroundTask2 action, Command retryCommand, Command cancelCommand) {
      this.display = display;
      // handleResult compares commands by identity, so this instance is the only one that counts
      // as ok.
      this.okCommand = new Command("-", 1, 0);
      this.action = action;
      this.retryCommand = retryCommand;
      this.cancelCommand = cancelCommand;
   }

   public final boolean performTask() {
      this.error = null;
      boolean successful = false;

      try {
         successful = this.action.execute();
      } catch (Throwable t) {
         this.error = t;
      }

      if (!this.action.cancelled) {
         this.onResult(successful? okCommand : cancelCommand);
      }
      return false;
   }

   public boolean handleResult(Command command) throws CfmException {
      Throwable err = this.error;
      if (err instanceof TaggedReference) {
         Action exception = ((TaggedReference)err).getTarget();
         throw new CfmException(exception);
      } else {
         if (err instanceof ChainedException) {
            ScreenFactory.getHost(display).handleError((ChainedException)err);
         } else if (err != null) {
             ScreenFactory.getHost(display).showError(LocaleStrings.getString(170),
                   err);
         }

         return command == okCommand || command == retryCommand;
      }
   }

   protected abstract void onResult(Command result);
   public abstract boolean execute() throws CfmException;
}
