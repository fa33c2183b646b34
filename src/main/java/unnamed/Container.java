/*
 * Acts as the central UI hub: it builds the shared command set and owns the image cache, icon set,
 * display controller and screen factory. Its helpers build a screen, show it through
 * DisplayController and return the Command that closed it. Callers compare that result by identity
 * against the public Command fields, so the exact shared instances matter. Screens whose listener
 * is this container route commands through commandAction, which may buzz, suspends playback and
 * forwards to the display controller. Dialog helpers such as handleError and showSupportDialog
 * loop, showing a dialog again after side actions like calling a number or showing help.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public final class Container implements CommandListener {
   /**
    * These are the MIDP Font size constants SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE in ascending
    * order, so a later fitting index in fitFont means a larger font.
    */
   private static final byte[] FONT_SIZES = new byte[]{(byte)8, (byte)0, (byte)16};
   public final Command okCommand;
   public final Command dialogOkCommand;
   public final Command yesCommand;
   private final Command continueCommand;
   final Command helpCommand;
   public final Command cancelCommand;
   public final Command backCommand;
   public final Command noCommand;
   private final Command dialogBackCommand;
   private final Command pickCommand;
   public final Command screenCommand;
   public final Command itemCommand;
   private final DisplayController displayController;
   private final PlaybackController playbackController;
   private final ImageCache imageCache;
   private final TileLayerSet iconCache;
   private final UiContext uiContext;
   private final IconSet2 iconSet;
   private KeyInputCanvas keyInputCanvas;
   private final ScreenFactory screenFactory;
   private final Hashtable table;

   public Container(Display display, PlaybackController playbackController, boolean largeIcons, boolean preload) {
      // Command types 4, 3, 2 and 1 are the MIDP OK, CANCEL, BACK and SCREEN kinds; priorities 0
      // and 1 order commands of the same kind.
      this.okCommand = new Command(LocaleStrings.getString(421), 4, 0);
      // This aliases okCommand, so a dialog result compares equal to either field.
      this.dialogOkCommand = this.okCommand;
      this.yesCommand = new Command(LocaleStrings.getString(987), 4, 0);
      this.continueCommand = new Command(LocaleStrings.getString(182), 4, 0);
      this.helpCommand = new Command(LocaleStrings.getString(234), Command.HELP, 0);
      this.cancelCommand = new Command(LocaleStrings.getString(61), 3, 1);
      this.backCommand = new Command(LocaleStrings.getString(40), 2, 1);
      this.noCommand = new Command(LocaleStrings.getString(410), 3, 1);
      // This is a separate instance from backCommand with the same label, so an identity check can
      // tell the two apart.
      this.dialogBackCommand = new Command(LocaleStrings.getString(40), 2, 1);
      this.pickCommand = new Command(LocaleStrings.getString(459), Command.ITEM, 0);
      this.screenCommand = new Command(LocaleStrings.getString(775), 1, 0);
      this.itemCommand = new Command(LocaleStrings.getString(986), Command.ITEM, 0);
      this.displayController = new DisplayController(display);
      this.playbackController = playbackController;
      this.imageCache = new ImageCache(largeIcons, preload);
      this.iconCache = new TileLayerSet();
      this.uiContext = new UiContext();
      this.iconSet = new IconSet2(2, 1, this.imageCache);
      this.screenFactory = new ScreenFactory(this);
      this.table = new Hashtable();
      // Starting with a canvas around an empty panel gives show() and hasPointerEvents a canvas to
      // inspect before any real screen exists.
      this.keyInputCanvas = new KeyInputCanvas(new BlankPanel());
      this.keyInputCanvas.setCommandListener(this);
   }

   public void runLater(Runnable task) {
      this.displayController.runLater(task);
   }

   public TileSource createMenu(int titleId, MenuItemSpec[] items) {
      return this.createMenu(LocaleStrings.getString(titleId), items);
   }

   public TileSource createMenu(String title, MenuItemSpec[] items) {
      return this.createMenu(title, items, (Command[])null);
   }

   public TileSource createMenu(String title, MenuItemSpec[] items, Command[] extraCommands) {
      // A fresh cancel command is built on each call, so only this menu's own instance matches its
      // result.
      return this.createMenu(title, items, this.createCancelCommand(), extraCommands, true);
   }

   public TileSource createMenu(String title, MenuItemSpec[] items, Command backCommand, Command[] extraCommands, boolean selectable) {
      return this.createMenu(title, items, this.createDoneCommand(), backCommand, extraCommands, selectable, (Command)null);
   }

   public TileSource createMenu(String title, MenuItemSpec[] items, Command selectCommand, Command backCommand, Command[] extraCommands, boolean selectable, Command defaultCommand) {
      boolean empty;
      if(items.length == 0) {
         empty = true;
      } else {
         empty = false;
      }

      // With no items the select command is passed as null, so an empty menu offers nothing to
      // select. For example, an items array of length 0 gives createChoiceScreen a null
      // selectCommand.
      return this.screenFactory.createChoiceScreen(title, items, empty?null:selectCommand, backCommand, extraCommands, selectable, defaultCommand);
   }

   public DisplayController getDisplayController() {
      return this.displayController;
   }

   public void onUserActivity() {
      // User activity suspends playback; commandAction does the same for each command it receives.
      this.playbackController.suspend();
   }

   public Image getImage(int id) {
      return this.imageCache.getImage(id);
   }

   public TileLayerSet getIconCache() {
      return this.iconCache;
   }

   public ScreenFactory getScreenFactory() {
      return this.screenFactory;
   }

   public void drawImage(Graphics g, int id, int x, int y, int anchor, int mode) {
      this.imageCache.drawImage(g, id, x, y, anchor, mode);
   }

   public void drawIcon(Graphics g, int id, int x, int y) {
      this.iconSet.drawWithBase(g, id, x, y, false);
   }

   public void drawSelectedIcon(Graphics g, int id, int x, int y) {
      this.iconSet.drawWithBase(g, id, x, y, true);
   }

   // returns the last font size in the list whose height and line widths fit
   public static Font fitFont(int maxWidth, int maxHeight, String[] lines, int maxLines) {
      // Index 0 (small) is the fallback when no size fits, for example when maxHeight is below
      // every font height.
      int best = 0;
      // Only the first maxLines lines are measured. With no lines, every size whose height fits
      // counts as fitting.
      int count = Math.min(lines.length, maxLines);

      // Sizes are tried from small to large and each fit overwrites best. For example, if small
      // and medium fit but large is too wide, medium is returned.
      for(int index = 0; index < Container.FONT_SIZES.length; ++index) {
         Font font = Font.getFont(0, 0, Container.FONT_SIZES[index]);
         if(font.getHeight() <= maxHeight) {
            boolean fits = true;
            int line = 0;

            while(fits && line < count) {
               if(font.stringWidth(lines[line]) > maxWidth) {
                  fits = false;
               }

               ++line;
            }

            if(fits) {
               best = index;
            }
         }
      }

      return Font.getFont(0, 0, Container.FONT_SIZES[best]);
   }

   public void enterPhoneNumber(String number) {
      Form form = new Form(LocaleStrings.getString(255));
      // The field holds at most 16 characters in phone-number input mode.
      TextField field = new TextField(LocaleStrings.getString(257), number, 16, TextField.PHONENUMBER);
      Command submitCommand = new Command(LocaleStrings.getString(112), 4, 0);
      Command optionsCommand = new Command(LocaleStrings.getString(69), Command.ITEM, 1);
      form.append(field);
      form.addCommand(submitCommand);
      PhoneNumberFormatter formatter = MainController.getInstance().getVersionHolderFormatter();
      // The pick command is attached only when the formatter is loaded, so the loop below can
      // repeat only in that case.
      if(formatter.isLoaded()) {
         this.addItemCommand(field, this.pickCommand, form);
      }

      form.addCommand(this.backCommand);
      // Submit and options commands go to TextInputCommandListener rather than to commandAction.
      form.setCommandListener(new TextInputCommandListener(this, submitCommand, field, optionsCommand));

      // Each pick fills the field and shows the same form again; any other command ends the
      // method.
      while(this.showOnDisplay(new ScreenEntry(form), (Worker)null) == this.pickCommand) {
         this.pickPhoneNumber(field, formatter);
      }

   }

   private void pickPhoneNumber(TextField field, PhoneNumberFormatter formatter) {
      // This replaces the field text with the cleaned dial string of the picked entry.
      field.setString(PhoneNumbers.cleanDialString(new ListPicker(this, formatter).pickItem()));
   }

   private void addItemCommand(Item item, Command command, Displayable displayable) {
      item.addCommand(command);
      item.setItemCommandListener(new ItemCommandForwarder(this, displayable));
   }

   public boolean composeMessage(String number) {
      String normalized = PhoneNumbers.normalize(number);
      Form form = new Form(LocaleStrings.getString(255));
      // A number that fails to normalize leaves the field empty. The number is limited to 12
      // characters and the text to 160.
      TextField numberField = new TextField(LocaleStrings.getString(257), normalized == null?"":normalized, 12, TextField.PHONENUMBER);
      TextField textField = new TextField(LocaleStrings.getString(353), "", 160, TextField.ANY);
      Command sendCommand = new Command(LocaleStrings.getString(362), 4, 0);
      form.append(numberField);
      form.append(textField);
      form.addCommand(sendCommand);
      PhoneNumberFormatter formatter = MainController.getInstance().getVersionHolderFormatter();
      if(formatter.isLoaded()) {
         this.addItemCommand(numberField, this.pickCommand, form);
      }

      form.addCommand(this.backCommand);
      form.setCommandListener(this);

      while(true) {
         Command command = this.showOnDisplay(new ScreenEntry(form), (Worker)null);
         if(command != this.pickCommand) {
            if(command == sendCommand) {
               // The number is normalized again after editing. A null result closes the form
               // without sending, and the method returns false.
               String target = PhoneNumbers.normalize(numberField.getString());
               if(target != null) {
                  // The result is that of the background task run under the progress text.
                  return this.runTask(451, new SaveFileTask(textField.getString(), target));
               }
               break;
            }
            break;
         }

         this.pickPhoneNumber(numberField, formatter);
      }

      // Back, any other non-pick command, or send with an invalid number ends here with false.
      return false;
   }

   public boolean showMessageWithCall(String number, String text) {
      Command callCommand = new Command(LocaleStrings.getString(255), Command.ITEM, 1);
      Dialog dialog = this.screenFactory.createFormScreen(LocaleStrings.getString(170), text, (Command)null, this.dialogOkCommand, new Command[]{callCommand});

      while(true) {
         dialog.show();
         Command command = dialog.getSelectedCommand();
         // Calling the number shows the dialog again afterwards. Any other command ends the loop,
         // and the result is whether it was yesCommand.
         if(command == callCommand) {
            MainController.getInstance().callNumber(number);
         } else {
            return command == this.yesCommand;
         }
      }
   }

   public Command show(ScreenView screen) {
      return this.show(screen, (Worker)null);
   }

   public Command show(ScreenView screen, Worker worker) {
      // if the keyinputcanvas is shown, dispatch our screenview to the display
      if(this.keyInputCanvas != null && this.keyInputCanvas.isShown()) {
         this.runLater(new DispatchRunnable(this, screen));
      } else {
         // Otherwise a new canvas wraps this screen, replaces the previous one and gets the
         // container as its command listener.
         this.keyInputCanvas = new KeyInputCanvas(screen);
         this.keyInputCanvas.setCommandListener(this);
      }

      // Both branches display the current canvas and return the command that ended it.
      return this.showOnDisplay(this.keyInputCanvas, worker);
   }

   public Command show(ScreenProvider holder, Worker worker) {
      Displayable displayable = holder.getScreen();
      // This routes the screen's commands through commandAction before the screen is displayed.
      displayable.setCommandListener(this);
      return this.showOnDisplay(holder, worker);
   }

   public Command show(ScreenProvider holder) {
      Displayable displayable = holder.getScreen();
      displayable.setCommandListener(this);
      return this.showOnDisplay(holder, (Worker)null);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Vibration feedback is given only for touch canvases and only when the preference is on;
      // the preference defaults to off.
      if(displayable instanceof Canvas) {
         Canvas canvas = (Canvas)displayable;
         if(canvas.hasPointerEvents()) {
            MainController controller = MainController.getInstance();
            boolean vibrate = controller.getUserStore().getPreferences().getBoolean("settings.other.vibration", false);
            if(vibrate) {
               controller.getPlatform().buzz();
            }
         }
      }

      // Every command received here suspends playback before the display controller handles it.
      this.playbackController.suspend();
      this.displayController.commandAction(command, displayable);
   }

   public boolean confirm(int titleId, int textId) {
      return this.confirm(LocaleStrings.getString(titleId), LocaleStrings.getString(textId));
   }

   public boolean confirm(String title, String text) {
      Dialog dialog = this.screenFactory.createFormScreen(title, text, this.dialogBackCommand, this.continueCommand, (Command[])null);
      dialog.show();
      // Returns true only for the continue command; back or any other command means not confirmed.
      return dialog.getSelectedCommand() == this.continueCommand;
   }

   public boolean askYesNo(String title, String text) {
      Dialog dialog = this.screenFactory.createFormScreen(title, text, this.yesCommand, this.noCommand, (Command[])null);
      dialog.show();
      return dialog.getSelectedCommand() == this.yesCommand;
   }

   public boolean askYesNo(int titleId, int textId) {
      return this.askYesNo(LocaleStrings.getString(titleId), LocaleStrings.getString(textId));
   }

   public boolean showSupportDialog(String title, String text, boolean offerCall) {
      // Two paragraphs are appended, each after a blank line; the second is added only when a call
      // is offered.
      StringBuffer buffer = (new StringBuffer(text)).append('\n').append('\n').append(LocaleStrings.getString(240));
      if(offerCall) {
         buffer.append('\n').append('\n').append(LocaleStrings.getString(239));
      }

      // The call command exists only when offerCall is true, so the null check below guards the
      // comparison.
      Command[] extraCommands = offerCall?new Command[]{new Command(LocaleStrings.getString(255), Command.ITEM, 1)}:null;
      Dialog dialog = this.screenFactory.createFormScreen(title, buffer.toString(), this.dialogOkCommand, this.helpCommand, extraCommands);

      while(true) {
         dialog.show();
         Command command = dialog.getSelectedCommand();
         // Calling the support number shows the dialog again. Otherwise the method returns true
         // only when help was chosen, and callers use that to show help and ask again.
         if(extraCommands == null || command != extraCommands[0]) {
            return dialog.getSelectedCommand() == this.helpCommand;
         }

         MainController.getInstance().callNumber(LocaleStrings.getString(250));
      }
   }

   public Command showMessage(int titleId, String text, Command[] extraCommands) {
      Dialog dialog = this.screenFactory.createFormScreen(LocaleStrings.getString(titleId), text, (Command)null, this.dialogOkCommand, extraCommands);
      dialog.show();
      // Returns whichever command closed the dialog, including any extra command.
      return dialog.getSelectedCommand();
   }

   private void showDialog(String title, String text) {
      Dialog dialog = this.screenFactory.createFormScreen(title, text, (Command)null, this.dialogOkCommand, (Command[])null);
      dialog.show();
   }

   public void showInfo(String text) {
      this.showDialog(LocaleStrings.getString(270), text);
   }

   public void showInfo(int textId) {
      this.showInfo(LocaleStrings.getString(textId));
   }

   public void showMessage(String title, String text) {
      this.showDialog(title, text);
   }

   public void showError(String text) {
      this.showDialog(LocaleStrings.getString(146), text);
   }

   public void showError(int textId) {
      this.showError(LocaleStrings.getString(textId));
   }

   public void showError(String text, Throwable error) {
      this.showError(text);
   }

   public boolean runTask(int textId, BackgroundTask2 task) {
      return this.runTask(LocaleStrings.getString(textId), task);
   }

   public boolean runTask(String text, BackgroundTask2 task) {
      return this.runTask(LocaleStrings.getString(463), text, task);
   }

   public boolean runTask(String title, String text, BackgroundTask2 task) {
      // Only a cancel command is supplied, with no OK command; the value returned by execute is
      // passed back.
      return this.createTask(title, text, task, (Command)null, this.cancelCommand).execute();
   }

   public CommandTask createTask(String title, String text, BackgroundTask2 task, Command okCommand, Command cancelCommand) {
      return this.screenFactory.createDialogScreen(title, text, task, okCommand, cancelCommand);
   }

   /**
    * Picks one presentation by priority: a registered flag for the error code first, then an
    * attached cause, then fatal, then retryable, and otherwise a plain error.
    */
   public void handleError(ChainedException error) {
      Throwable cause = error.getCause();
      String message = error.getMessage();
      FlagInfo help = MainController.getInstance().findFlag(error.getCode());
      if(help != null) {
         // Each time the user picks help, the help text is shown and the support dialog reappears.
         // The call option is offered only for retryable errors.
         while(this.showSupportDialog(LocaleStrings.getString(170), message, error.isRetryable())) {
            this.showMessage(help.getTitle(), help.getText());
         }
      } else if(cause != null) {
         this.showError(message, cause);
      } else if(error.isFatal()) {
         this.showInfo(message);
      } else if(error.isRetryable()) {
         // A retryable error without a flag gets a dialog that can dial the support number.
         this.showMessageWithCall(LocaleStrings.getString(250), (new StringBuffer()).append(message).append('\n').append('\n').append(LocaleStrings.getString(239)).toString());
      } else {
         this.showError(message);
      }

   }

   public void showError(String title, String text, String code) {
      // This uses the same help loop as handleError, but without the call option.
      FlagInfo help = MainController.getInstance().findFlag(code);
      if(help != null) {
         while(this.showSupportDialog(title, text, false)) {
            this.showMessage(help.getTitle(), help.getText());
         }
      } else {
         this.showMessage(title, text);
      }

   }

   private Command getCancelCommand() {
      return this.cancelCommand;
   }

   public Command createCancelCommand() {
      // A new Command is returned on each call, so it matches only itself by identity;
      // cancelCommand is the shared instance.
      return new Command(LocaleStrings.getString(40), 3, 1);
   }

   public Command createDoneCommand() {
      return new Command(LocaleStrings.getString(561), 4, 0);
   }

   public boolean editForm(int titleId, Form2 content) {
      return this.editForm(LocaleStrings.getString(titleId), content);
   }

   public boolean editForm(String title, Form2 content) {
      // True only when the shared okCommand ended the form; cancel or an extra command yields
      // false.
      return this.showForm(title, content, (Command[])null) == this.okCommand;
   }

   public Command showForm(int titleId, Form2 content, Command[] extraCommands) {
      return this.showForm(LocaleStrings.getString(titleId), content, extraCommands);
   }

   public Command showForm(String title, Form2 content, Command[] extraCommands) {
      return this.showForm(title, content, this.okCommand, this.getCancelCommand(), extraCommands);
   }

   public boolean editFormWithBack(String title, Form2 content) {
      return this.showForm(title, content, this.okCommand, this.dialogBackCommand, (Command[])null) == this.okCommand;
   }

   public boolean editFormWithContinue(String title, Form2 content) {
      return this.showForm(title, content, this.continueCommand, this.getCancelCommand(), (Command[])null) == this.continueCommand;
   }

   public Command showForm(int titleId, Form2 content, Command acceptCommand, Command rejectCommand, Command[] extraCommands) {
      return this.showForm(LocaleStrings.getString(titleId), content, acceptCommand, rejectCommand, extraCommands);
   }

   private Command showForm(String title, Form2 content, Command acceptCommand, Command rejectCommand, Command[] extraCommands) {
      FormItem[] formItems = content.getItems();
      if(formItems.length == 0) {
         // A form with no items is rejected.
         throw new IllegalArgumentException();
      } else {
         int count = formItems.length;
         // The help and options commands are created per call and shared by every item of this
         // form.
         Command itemHelpCommand = new Command(LocaleStrings.getString(234), Command.HELP, 0);
         Command optionsCommand = new Command(LocaleStrings.getString(69), Command.ITEM, 1);
         Hashtable helpTexts = new Hashtable();
         // Maps each built lcdui Item back to its FormItem, so ItemStateDispatcher can report a
         // change to the right one.
         Hashtable itemMap = new Hashtable();
         Form form = new Form(title);

         for(int index = 0; index < count; ++index) {
            FormItem formItem = formItems[index];
            Item item = formItem.buildItem();
            itemMap.put(item, formItem);
            boolean hasOptions = false;
            String helpText = formItem.getText();
            // Only items with help text get a command listener, and the listener looks up that
            // text by item in helpTexts.
            if(hasOptions || helpText != null) {
               if(helpText != null) {
                  helpTexts.put(item, helpText);
                  item.addCommand(itemHelpCommand);
               }

               if(hasOptions) {
                  item.addCommand(optionsCommand);
               }

               item.setItemCommandListener(new AlertCommandListener(this, itemHelpCommand, helpTexts, optionsCommand, item));
            }

            form.append(item);
         }

         form.setItemStateListener(new ItemStateDispatcher(this, itemMap));
         form.addCommand(acceptCommand);
         form.addCommand(rejectCommand);
         if(extraCommands != null) {
            for(int index = 0; index < extraCommands.length; ++index) {
               form.addCommand(extraCommands[index]);
            }
         }

         // The ScreenProvider form of show makes this container the form's command listener.
         Command result = this.show(new ScreenEntry(form));

         int index;
         for(index = 0; index < formItems.length; ++index) {
            // This runs after the form closes, whatever command ended it.
            formItems[index].clearVisible();
         }

         // This removes every item from this form; MIDP lets an Item belong to only one Form at a
         // time.
         form.deleteAll();

         for(index = 0; index < count; ++index) {
            // Rejecting skips show on every item; any other command, extra commands included,
            // calls it.
            if(result != rejectCommand) {
               formItems[index].show();
            }
         }

         return result;
      }
   }

   public UiContext getUiContext() {
      return this.uiContext;
   }

   public boolean confirmClose() {
      PrefStore prefs = MainController.getInstance().getUserStore().getPreferences();
      // Asking is on by default. The dialog holds one initially unchecked checkbox, and the group
      // and preferences are passed to CloseConfirmListener.
      boolean confirm = prefs.getBoolean("settings.other.close_confirm", true);
      if(confirm) {
         Form form = new Form("");
         ChoiceGroup group = new ChoiceGroup(LocaleStrings.getString(68), ChoiceGroup.MULTIPLE, new String[]{LocaleStrings.getString(18)}, (Image[])null);
         group.setSelectedFlags(new boolean[]{false});
         form.append(group);
         form.addCommand(this.yesCommand);
         // Type 7 is the MIDP EXIT command kind.
         form.addCommand(new Command(LocaleStrings.getString(410), 7, 0));
         form.setCommandListener(new CloseConfirmListener(this, group, prefs));
         // The form goes to the display controller directly with its own listener, so
         // commandAction is not involved; the result is true only for yes.
         return this.displayController.show(new ScreenEntry(form), (Worker)null) == this.yesCommand;
      } else {
         // With confirmation turned off, closing goes ahead at once.
         return true;
      }
   }

   private Command showOnDisplay(ScreenProvider holder, Worker worker) {
      return this.displayController.show(holder, worker);
   }

   public boolean hasPointerEvents() {
      Canvas canvas = this.keyInputCanvas;
      // Returns false when no canvas exists.
      return canvas != null?canvas.hasPointerEvents():false;
   }

   public void showImage(String title, Image image) {
      SpriteItem dialog = this.screenFactory.createImageScreen(title, image, (Command)null, this.dialogOkCommand, (Command[])null);
      dialog.execute();
   }

   /**
    * These package-level static accessors expose private fields to helper classes in the same
    * package.
    */
   static UiContext getUiContext(Container container) {
      return container.uiContext;
   }

   static ImageCache getImageCache(Container container) {
      return container.imageCache;
   }

   static PlaybackController getPlaybackController(Container container) {
      return container.playbackController;
   }

   static KeyInputCanvas getKeyInputCanvas(Container container) {
      return container.keyInputCanvas;
   }
}
