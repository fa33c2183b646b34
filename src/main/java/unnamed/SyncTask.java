/*
 * Exchanges category settings with the server over a SyncSession. handleSyncResponse, also reached
 * through runSync on the inherited transport, sends the stored settings version and command 81. On
 * reply 82, only a false flag leads on to processUpdateResponse, which sends command 83. On reply
 * 84, that method reads a version and a count-prefixed record list into the settings. Any other
 * reply byte goes to ProtocolErrors.readError.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SyncTask extends SyncTask2 {
   protected boolean runSync() throws IOException, ProtocolException, ChainedException {
      return handleSyncResponse(this.transport);
   }

   /**
    * Returns true whenever it completes; failures show up only as exceptions.
    */
   public static boolean handleSyncResponse(SyncSession session) throws IOException, ProtocolException, ChainedException {
      DataOutputStream output = session.getOutput();
      AppCore core = MainController.getInstance().getUserStore();
      CategorySettings settings = core.getTracker();
      writeStateHeader(output, core);
      byte response = session.exchange((byte)81);
      DataInputStream input = session.getInput();
      switch(response) {
      case 82:
         if(!readFlag(input)) {
            processUpdateResponse(session, settings);
         }
         break;
      default:
         ProtocolErrors.readError(input, response);
      }

      return true;
   }

   /**
    * Writes a zero byte before command 83. All records are read in order before any of them reach
    * the settings.
    */
   protected static void processUpdateResponse(SyncSession session, CategorySettings settings) throws IOException, ProtocolException, ChainedException {
      Codec.writeByte(session.getOutput(), (byte)0);
      byte response = session.exchange((byte)83);
      switch(response) {
      case 84:
         DataInputStream input = session.getInput();
         int version = Codec.readInt(input);
         short count = Codec.readShort(input);
         NamedRecord2[] records = new NamedRecord2[count];

         for(int i = 0; i < count; ++i) {
            records[i] = new NamedRecord2();
            records[i].read(input);
         }

         try {
            settings.setData(version, records, false);
            // The break sits inside try, so success leaves the switch. A SessionException becomes
            // message 779 and never falls into the error reader.
            break;
         } catch (SessionException e) {
            throw new ChainedException(LocaleStrings.getString(779));
         }
      default:
         ProtocolErrors.readError(session.getInput(), response);
      }
   }

   protected static boolean readFlag(DataInputStream input) throws IOException {
      return input.readBoolean();
   }

   protected static void writeStateHeader(DataOutputStream output, AppCore core) throws IOException {
      CategorySettings settings = core.getTracker();
      // Writes -1 when no tracker exists.
      Codec.writeInt(output, settings != null?settings.getVersion3():-1);
   }
}
