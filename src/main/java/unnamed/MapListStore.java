package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MapListStore extends PersistentStore {

   private byte[] data;
   private final Vector names;
   private long[] times;
   private ColumnReader props;


   public MapListStore(StoreHost host) {
      super("mp.maplist", host);
      this.data = new byte[0];
      this.times = new long[0];
      this.names = new Vector();
      this.props = new ColumnReader();
   }

   public void writeFields(DataOutputStream output) throws IOException {
      StreamUtil.writeStrings(new String[0], output);
      String[] nameArray = new String[this.names.size()];
      this.names.copyInto(nameArray);
      StreamUtil.writeStrings(nameArray, output);
      StreamUtil.writeBytes(this.data, output);
      StreamUtil.writeBooleans(new boolean[0], output);
      StreamUtil.writeLongs(this.times, output);
      this.props.writeTo(output);
   }

   public void readFields(DataInputStream input) throws IOException {
      StreamUtil.readStrings(input);
      String[] nameArray = StreamUtil.readStrings(input);
      this.data = StreamUtil.readBytes(input);
      StreamUtil.readBooleans(input);
      this.times = StreamUtil.readLongs(input);
      this.names.removeAllElements();

      for(int index = 0; index < nameArray.length; ++index) {
         this.names.addElement(nameArray[index]);
      }

      try {
         this.props = ColumnReader.readFrom((InputStream)input);
      } catch (InstantiationException exception) {
         throw new IOException(exception.getMessage());
      }
   }

   public synchronized byte[] getData() {
      return this.data;
   }

   public synchronized void setData(byte[] data) throws StoreException {
      this.data = data;
      this.save();
   }

   public synchronized void removeName(String name) throws StoreException {
      int index = this.names.indexOf(name);
      if(index >= 0) {
         this.names.removeElementAt(index);
         long[] remaining = new long[this.times.length - 1];
         System.arraycopy(this.times, 0, remaining, 0, index);
         System.arraycopy(this.times, index + 1, remaining, index, remaining.length - index);
         this.times = remaining;
         this.save();
         this.store.isDeletable(name);
      }
   }

   public synchronized boolean isFresh(String name) {
      if(this.names.contains(name)) {
         long expiry = this.expiryOf(name);
         if(expiry != 0L && System.currentTimeMillis() > expiry) {
            try {
               this.removeName(name);
            } catch (StoreException ignored) {
               ;
            }

            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public synchronized void reset() {
      this.store.isDeletable("mp.maplist");
      String[] storedNames = this.store.listNames();

      for(int index = 0; index < storedNames.length; ++index) {
         String storedName = storedNames[index];
         if(storedName.startsWith("mp.map_") && !this.store.isDeletable(storedName)) {
            ;
         }
      }

      this.removeAll();
   }

   public synchronized void removeAll() {
      String[] current = new String[this.names.size()];
      this.names.copyInto(current);

      for(int index = 0; index < current.length; ++index) {
         try {
            this.removeName(current[index]);
         } catch (StoreException ignored) {
            ;
         }
      }

      this.names.removeAllElements();
   }

   protected short getVersion() {
      return (short)2;
   }

   private long expiryOf(String name) {
      int index = this.names.indexOf(name);
      return this.times[index];
   }

   public String getLastMapName() {
      return this.props.containsKey("last.map.name")?this.props.getString("last.map.name"):null;
   }

   public String nextMapName() {
      String name = "NEIGH.MAP";
      if(this.isFresh("NEIGH.MAP")) {
         name = "NEIGH.MAP.2";
      }

      return name;
   }
}
