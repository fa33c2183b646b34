package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Records the GPS positions while the navigation allows position sending, and
 * sends them with the next server connection, each as the position of a client
 * info message (-6).
 */
public class TrackRecorder implements TripListener, ResultHandler2 {
   private final StateCheck state;
   private final Vector positions = new Vector();

   public TrackRecorder(StateCheck state) {
      this.state = state;
   }

   public void onUpdate(boolean valid, GeoPoint2 point, float course, float speed, GpsDataSource source) {
      if (valid && this.state.isReady()) {
         LocationRecord record = new LocationRecord(new GeoPoint2(point), System.currentTimeMillis());
         synchronized (this.positions) {
            this.positions.addElement(record);
         }
      }
   }

   public void onKey(int keyCode, GpsDataSource source) {
   }

   public void onText(String value, GpsDataSource source) {
   }

   public void onEvent(LocationFix2 locationFix) {
   }

   public void onProgress(float progress) {
   }

   public boolean isReady() {
      synchronized (this.positions) {
         return !this.positions.isEmpty();
      }
   }

   public boolean handle(SyncSession session) throws IOException, ProtocolException {
      LocationRecord[] records;
      synchronized (this.positions) {
         records = new LocationRecord[this.positions.size()];
         this.positions.copyInto(records);
         this.positions.removeAllElements();
      }

      for (int i = 0; i < records.length; i++) {
         PropertySet info = new PropertySet();
         info.putObject("l", (ResourceHandler) records[i].getProperties());
         info.writeTo(session.getOutput());
         session.exchange((byte) -6);
      }

      return records.length > 0;
   }
}
