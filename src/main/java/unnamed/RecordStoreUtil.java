package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

final class RecordStoreUtil {
   private RecordStoreUtil() {
   }

   /**
    * Deletes all record stores that hold the file of the given name.
    * @return true if the file existed and is deleted now
    */
   static boolean delete(String name) {
      int index = 0;
      try {
         while (true) {
            RecordStore.deleteRecordStore(RecordStoreBase.buildName(name, index));
            ++index;
         }
      } catch (RecordStoreNotFoundException e) {
         return index > 0;
      } catch (RecordStoreException e) {
         return false;
      }
   }
}
