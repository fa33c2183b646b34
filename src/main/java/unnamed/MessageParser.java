/*
 * Turns a stream into command screens. It reads a PropertySet, takes its msgs array, saves each
 * message under POPUPS, and builds one form screen per message. Each item of a message becomes a
 * Command mapped to a ProviderRef, and a CommandDispatcher routes the command presses.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class MessageParser {

   public DisplayableCommandListener[] parse(DataInputStream input) {
      try {
         PropertySet reader = PropertySet.readFrom((InputStream)input);
         // Each element is cast to PropertySet below, so msgs must hold only property sets.
         ResourceHandler[] messages = reader.getObjectArray("msgs");
         DisplayableCommandListener[] screens = new DisplayableCommandListener[messages.length];

         for(int index = 0; index < messages.length; ++index) {
            PropertySet.saveTo("POPUPS", (PropertySet)messages[index]);
            screens[index] = this.createScreen(new ItemProvider((PropertySet)messages[index]));
         }

         return screens;
      } catch (InstantiationException exception) {
         return null;
      } catch (IOException exception) {
         return null;
      }
   }

   public ResultHandler2 createHandler(String first, String second) {
      return new RequestWriterImpl(this, first, second);
   }

   public DisplayableCommandListener createScreen(ItemProvider record) {
      Hashtable handlers = new Hashtable();
      MainController runtime = MainController.getInstance();
      Container canvas = runtime.getCanvas();
      int count = record.count();
      Command okCommand = null;
      Command backCommand = null;
      Vector otherCommands = new Vector();

      // Kind 0 becomes an OK command, kind 1 a BACK command, and any other kind a SCREEN command,
      // all at priority 0. If two items share kind 0 or 1, only the last one is kept in that slot,
      // but every command still gets a handler.
      for(int index = 0; index < count; ++index) {
         ProviderItem option = record.getItem(index);
         Command command;
         switch(option.getKind()) {
         case 0:
            command = new Command(option.getLabel(), 4, 0);
            okCommand = command;
            break;
         case 1:
            command = new Command(option.getLabel(), 3, 0);
            backCommand = command;
            break;
         default:
            command = new Command(option.getLabel(), 1, 0);
            otherCommands.addElement(command);
         }

         // The Command object is the key. The ProviderRef keeps the record and the item index, so
         // the dispatcher can find the chosen item.
         handlers.put(command, new ProviderRef(this, record, index));
      }

      // The non-OK, non-Back commands keep their item order.
      Command[] commands = new Command[otherCommands.size()];
      otherCommands.copyInto(commands);
      Displayable displayable = canvas.getScreenFactory().createFormScreen("", record.getTitle(), okCommand, backCommand, commands).createDisplayable();
      return new CommandDispatcher(this, displayable, record.getKey(), handlers, canvas, runtime);
   }

}
