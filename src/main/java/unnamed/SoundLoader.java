/*
 * Resource cache for MP3 sounds. load opens an ExtResourceStore on the profile and loads every
 * entry through readEntry, then clears the store. onError reloads with loadAll(true), and
 * readFallback reads the per-language default sounds bundled in the jar.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoundLoader extends ResourceCache {

   private ExtResourceStore store;
   private static final byte[] HEADER = new byte[]{(byte)73, (byte)68, (byte)51, (byte)3, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)16, (byte)84, (byte)70, (byte)76, (byte)84, (byte)0, (byte)0, (byte)0, (byte)6, (byte)0, (byte)0, (byte)0, (byte)77, (byte)80, (byte)71, (byte)47, (byte)51};


   public SoundLoader(ItemList2 list) {
      super(list);
   }

   public final String[] getMimeTypes() {
      return new String[]{"audio/mp3", "audio/mpeg"};
   }

   protected final byte[] getHeader(int index) {
      // The index is ignored, and the one shared static array is returned every time, so any
      // change to it affects all callers.
      return HEADER;
   }

   protected void load() throws IOException {
      try {
         AbstractStore host = MainController.getInstance().getProfile();
         this.store = new ExtResourceStore(host);
         this.store.loadResources();
         // readEntry reads from store, so it works only inside this window. The finally block
         // clears and drops the store even when loading fails.
         this.loadAll(false);
      } finally {
         if(null != this.store) {
            this.store.clear();
         }

         this.store = null;
      }

   }

   protected byte[] readEntry(String name) {
      try {
         byte[] data = this.store.getData(name + ".mp3");
         // A missing entry becomes an IOException that names the sound.
         if(null == data) {
            throw new IOException("Load sound exception at:" + name);
         } else {
            return data;
         }
      } catch (Throwable thrown) {
         // sneakyThrow lets the checked IOException leave a method that declares no throws clause.
         throw sneakyThrow(thrown);
      }
   }

   protected void onError() {
      this.loadAll(true);
   }

   protected byte[] readFallback(String name) {
      try {
         // The path depends on the current language code, under
         // /res/i18n/<code>/sounds/mp3/def/<name>.mp3.
         String path = "/res/i18n/" + MainController.getInstance().getSettingsRecord().getLanguageCode() + "/sounds/mp3/def/" + name + ".mp3";
         InputStream input = getClass().getResourceAsStream(path);

         byte[] result;
         try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Codec.copy(input, output);
            output.close();
            result = output.toByteArray();
         } finally {
            // The input is closed even if the copy fails.
            Codec.closeQuietly(input);
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
