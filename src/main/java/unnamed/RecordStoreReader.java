/*
 * Reads data stored across consecutively numbered record stores whose names come from
 * RecordStoreBase.buildName. The constructor opens the first store and reads its first record as a
 * header holding a state byte, an unused byte and the total size. readRecord and skip then walk
 * records in order, moving to the next store index when the current one is used up. They stop,
 * returning 0 or early, once that store does not exist.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreReader extends RecordStoreBase {
   RecordStoreReader(String name) throws RecordStoreException {
      super(name);
      this.store = RecordStore.openRecordStore(RecordStoreBase.buildName(name, this.storeIndex), false);
      // Pre-incrementing keeps recordIndex equal to the id of the last record read; RecordStore
      // ids start at 1.
      DataInputStream stream = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(++this.recordIndex)));
      byte state = 0;

      try {
         state = stream.readByte();
         stream.readByte();
         this.totalSize = stream.readInt();
      } catch (IOException e) {
         throw new RecordStoreException(e.toString());
      } finally {
         Codec.closeQuietly(stream);
         // State -1 closes the store and throws; state 0 closes it, so later reads return 0 at
         // once. Any other state leaves the store open for reading.
         switch (state) {
            case -1:
               this.store.closeRecordStore();
               this.store = null;
               throw new RecordStoreException("S");
            case 0:
               this.store.closeRecordStore();
               this.store = null;
         }

      }

   }

   final void close() throws RecordStoreException {
      // Nulling the field makes repeated calls do nothing.
      if (this.store != null) {
         this.store.closeRecordStore();
         this.store = null;
      }

   }

   /**
    * Returns the byte count copied into buffer, which must hold the whole record, or 0 when closed
    * or out of stores. If a newly opened store is empty it also returns 0 without trying the next
    * one.
    */
   final int readRecord(byte[] buffer) throws RecordStoreException {
      if (this.store != null) {
         if (this.recordIndex >= this.store.getNumRecords()) {
            this.store.closeRecordStore();
            this.store = null;

            try {
               this.store = RecordStore.openRecordStore(RecordStoreBase.buildName(this.baseName, ++this.storeIndex), false);
            } catch (RecordStoreNotFoundException e) {
               return 0;
            }

            this.recordIndex = 0;
         }

         if (this.recordIndex < this.store.getNumRecords()) {
            return this.store.getRecord(++this.recordIndex, buffer, 0);
         }
      }

      return 0;
   }

   final int getTotalSize() {
      return this.totalSize;
   }

   /**
    * Advances by count records, crossing stores the same way readRecord does, and stops early if
    * the next store is missing.
    */
   final void skip(long count) throws RecordStoreException {
      for (int i = 0; i < count; ++i) {
         if (this.store == null) {
            return;
         }

         if (this.recordIndex >= this.store.getNumRecords()) {
            this.store.closeRecordStore();
            this.store = null;

            try {
               this.store = RecordStore.openRecordStore(RecordStoreBase.buildName(this.baseName, ++this.storeIndex), false);
            } catch (RecordStoreNotFoundException e) {
               return;
            }

            this.recordIndex = 0;
         }

         if (this.recordIndex < this.store.getNumRecords()) {
            ++this.recordIndex;
         }
      }

   }
}
