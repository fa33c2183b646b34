package unnamed;

import javax.microedition.rms.RecordStore;

abstract class RecordStoreBase {
   protected final String baseName;
   protected RecordStore store;
   protected int storeIndex;
   protected int recordIndex;
   protected int totalSize;

   RecordStoreBase(String name) {
      this.baseName = name;
   }

   static String buildName(String name, int index) {
      return "#rsfs#" + name + "#" + index + "#";
   }
}
