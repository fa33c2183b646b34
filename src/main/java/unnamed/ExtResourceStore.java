/*
 * Stores a version marker for externally loaded resource data and decides whether that data may be
 * used. The constructor builds the loader, then reads the stored record. readFields sets a
 * mismatch flag when the stored tag differs from FORMAT_TAG. While that flag is set, needsReload
 * is true and getData returns null. load(input, listener) reads a new version from the stream,
 * saves it, then hands the same stream to the loader.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtResourceStore extends PersistentRecord {
   private static final byte[] FORMAT_TAG = new byte[]{(byte)126, (byte)201, (byte)150, (byte)230, (byte)82, (byte)148, (byte)112, (byte)151, (byte)220, (byte)151, (byte)35, (byte)205, (byte)149, (byte)23, (byte)190, (byte)232};
   private byte[] version;
   private boolean mismatch;
   private final ExternalResourceLoader loader;

   public ExtResourceStore(AbstractStore store) {
      this(store, (ItemList2)null);
   }

   protected ExtResourceStore(AbstractStore st, ItemList2 items) {
      super("mp.extresver", st);
      // createLoader is overridable, so subclasses pick the loader type; the result is fixed for
      // the object's life.
      this.loader = this.createLoader(st, items);
      try {
         this.load();
      } catch (Exception e) {
         // Any failure while reading the stored record deletes both records, so a broken store is
         // not reused.
         this.deleteRecords();
      }
   }

   protected ExternalResourceLoader createLoader(AbstractStore store, ItemList2 items) {
      return new ResourceTable(store);
   }

   public final void loadResources() throws IOException {
      try {
         this.loader.load(this);
      } catch (RecordFormatException e) {
         throw new IOException(LocaleStrings.getString(166));
      }
   }

   public final void clear() {
      this.loader.releaseResources();
   }

   public final boolean needsReload() {
      return !this.loader.isLoaded() || this.mismatch;
   }

   public final byte[] getData(String s) {
      return this.mismatch?null:this.loader.readBytes(s);
   }

   void load(DataInputStream input, Listener listener) throws IOException {
      try {
         this.deleteRecords();
         this.version = Codec.readBytes(input);
         // The version record is saved before the loader reads its data; if that read throws
         // SessionException, both records are deleted again below.
         this.save();
         this.loader.readRecord(input, listener, this.store);
         // mismatch is cleared only after the loader's read finished without an exception.
         this.mismatch = false;
      } catch (SessionException e) {
         this.deleteRecords();
         throw e;
      }
   }

   public void writeFields(DataOutputStream output) throws IOException {
      Codec.writeBytes(FORMAT_TAG, output);
      Codec.writeBytes(this.version, output);
   }

   public void readFields(DataInputStream input) throws IOException {
      if(!sameBytes(Codec.readBytes(input), FORMAT_TAG)) {
         this.mismatch = true;
      } else {
         // The version is read only when the tag matched; on a mismatch it keeps its earlier
         // value, which starts as null.
         this.version = Codec.readBytes(input);
      }
   }

   public final void deleteRecords() {
      this.store.delete("mp.extresver");
      this.store.delete("mp.extres");
   }

   private static final boolean sameBytes(byte[] first, byte[] second) {
      // Null never matches, not even two nulls.
      if(null == first || null == second || first.length != second.length) {
         return false;
      } else {
         for(int i = 0; i < first.length; ++i) {
            if(first[i] != second[i]) {
               return false;
            }
         }

         return true;
      }
   }

   protected short getVersion() {
      return 0;
   }

   public void reset() {
   }
}
