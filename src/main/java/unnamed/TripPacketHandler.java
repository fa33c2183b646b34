/*
 * Runs one trip-data exchange. It first writes a property set with the stored trip data under
 * key.digest and an icon size of 32. It then calls exchange with -67 and branches on the returned
 * header. On -66 it reads a property set whose tt part replaces the stored trip type and stamps
 * trip.date, but only when its un flag is true. Any other header goes to ProtocolErrors.readError.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TripPacketHandler extends SyncTask {

   protected boolean runSync() throws IOException, ProtocolException, ChainedException {
      return processRecord(this.transport);
   }

   public static boolean processRecord(SyncSession sess) throws IOException, ProtocolException, ChainedException {
      AppCore core = MainController.getInstance().getUserStore();
      writeKeyInfo(core, sess.getOutput());
      byte header = sess.exchange((byte) -67);
      switch (header) {
         case -66:
            readTripRecord(sess.getInput(), core);
            break;
         default:
            ProtocolErrors.readError(sess.getInput(), header);
      }
      return true;
   }

   protected static void writeKeyInfo(AppCore store, DataOutputStream stream) throws IOException {
      PropertySet props = new PropertySet();
      props.putByteArray("key.digest", store.getTripData().getData());
      props.putInt("key.icon.size", 32);
      props.writeTo(stream);
   }

   protected static void readTripRecord(DataInputStream stream, AppCore store) throws IOException, ChainedException {
      try {
         PropertySet props = PropertySet.readFrom((InputStream) stream);
         // Without the un flag nothing is stored, so the saved trip and its date are left as they
         // were.
         if (props.getBoolean("un")) {
            PropertySet trip = props.getProperties("tt");
            RouteList route = new RouteList();
            route.transfer(trip, true);
            store.applyTripType(route);
            store.getPreferences().putLong("trip.date", System.currentTimeMillis());
         }
      } catch (SessionException e) {
         // Session failures are passed to ProtocolErrors with key 161; instantiation failures
         // become an IOException with an empty message.
         ProtocolErrors.wrapIoErrorKey(e, 161);
      } catch (InstantiationException e) {
         throw new IOException("");
      }
   }
}
