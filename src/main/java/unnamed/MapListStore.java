/*
 * Persists, as the record "mp.maplist", a list of map names with a parallel array of expiry times,
 * a byte blob and a property set, saving after each change through setData or removeName. A name
 * counts as fresh while its expiry is zero or not yet passed; an expired name is dropped when
 * checked, along with the store entry of the same name. reset clears the record, every stored
 * entry prefixed "mp.map_" and the list.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MapListStore extends PersistentRecord {

   private byte[] data;
   /**
    * Parallel to times: times[i] is the expiry in milliseconds of names[i], and 0 means it never
    * expires.
    */
   private final Vector names;
   private long[] times;
   private PropertySet props;


   public MapListStore(AbstractStore host) {
      super("mp.maplist", host);
      this.data = new byte[0];
      this.times = new long[0];
      this.names = new Vector();
      this.props = new PropertySet();
   }

   public void writeFields(DataOutputStream output) throws IOException {
      // Field order must match readFields; the empty string and boolean arrays fill slots that
      // readFields reads and discards.
      Codec.writeStrings(new String[0], output);
      String[] nameArray = new String[this.names.size()];
      this.names.copyInto(nameArray);
      Codec.writeStrings(nameArray, output);
      Codec.writeBytes(this.data, output);
      Codec.writeBooleans(new boolean[0], output);
      Codec.writeLongs(this.times, output);
      this.props.writeTo(output);
   }

   public void readFields(DataInputStream input) throws IOException {
      Codec.readStrings(input);
      String[] nameArray = Codec.readStrings(input);
      this.data = Codec.readBytes(input);
      Codec.readBooleans(input);
      this.times = Codec.readLongs(input);
      this.names.removeAllElements();

      for(int index = 0; index < nameArray.length; ++index) {
         this.names.addElement(nameArray[index]);
      }

      try {
         this.props = PropertySet.readFrom((InputStream)input);
      } catch (InstantiationException exception) {
         // Only the message survives, so callers see a plain IOException.
         throw new IOException(exception.getMessage());
      }
   }

   public synchronized byte[] getData() {
      return this.data;
   }

   public synchronized void setData(byte[] data) throws SessionException {
      this.data = data;
      this.save();
   }

   public synchronized void removeName(String name) throws SessionException {
      // Removes the entry from both parallel collections, saves, then deletes the stored entry
      // keyed by the name; an unknown name does nothing.
      int index = this.names.indexOf(name);
      if(index >= 0) {
         this.names.removeElementAt(index);
         long[] remaining = new long[this.times.length - 1];
         System.arraycopy(this.times, 0, remaining, 0, index);
         System.arraycopy(this.times, index + 1, remaining, index, remaining.length - index);
         this.times = remaining;
         this.save();
         this.store.delete(name);
      }
   }

   public synchronized boolean isFresh(String name) {
      if(this.names.contains(name)) {
         long expiry = this.expiryOf(name);
         if(expiry != 0L && System.currentTimeMillis() > expiry) {
            // An expired name is removed here as a side effect; a failed save is ignored and the
            // name still counts as not fresh.
            try {
               this.removeName(name);
            } catch (SessionException ignored) {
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
      this.store.delete("mp.maplist");
      String[] storedNames = this.store.listNames();

      for(int index = 0; index < storedNames.length; ++index) {
         String storedName = storedNames[index];
         if(storedName.startsWith("mp.map_") && !this.store.delete(storedName)) {
            ;
         }
      }

      this.removeAll();
   }

   public synchronized void removeAll() {
      // The names are copied first because removeName shrinks the vector while it is being walked.
      String[] current = new String[this.names.size()];
      this.names.copyInto(current);

      for(int index = 0; index < current.length; ++index) {
         try {
            this.removeName(current[index]);
         } catch (SessionException ignored) {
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
      // This check can also remove an expired NEIGH.MAP, in which case the plain name is returned.
      if(this.isFresh("NEIGH.MAP")) {
         name = "NEIGH.MAP.2";
      }

      return name;
   }
}
