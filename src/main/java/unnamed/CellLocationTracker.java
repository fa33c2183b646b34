/*
 * Polls the registry's entries on each onTimeout call and caches the last value seen for each
 * entry name. When any value is new or different, it builds one batch of PropertyChange records
 * and hands that same array to every registered listener. getCellInfo then assembles a
 * CellIdentity from the cached values. It takes the cid, lac, mnc and mcc entries whose definition
 * code passes PropertyChange.isValidType and whose value is a Long. keyIndex maps entry names to
 * the integer index carried in each change, with -1 for names it lacks.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CellLocationTracker implements CellInfoSource, Timed {
   private ServiceRegistry phoneSource;
   /**
    * Last value seen per entry name; it stays empty until the first onTimeout, so getCellInfo
    * called earlier returns an identity with no field set.
    */
   private final Hashtable values;
   private final Hashtable keyIndex;
   private KeyRegistry cellSource;
   private Vector listeners;

   public CellLocationTracker(ServiceRegistry ph) {
      this.listeners = new Vector(3);

      this.phoneSource = ph;
      this.values = new Hashtable();
      this.cellSource = this.phoneSource.getContext();
      this.keyIndex = this.phoneSource.getProperties();
   }

   public long getTimeout() {
      return 5000L;
   }

   public void onTimeout() {
      long timestamp = System.currentTimeMillis();
      Entry[] pairs = this.phoneSource.getEntries();
      Vector diffList = new Vector();

      for (int i = 0; i < pairs.length; ++i) {
         String name = pairs[i].getName();
         Object obj = pairs[i].getValue();
         // An entry that carries no value of its own is resolved through the registry by its name.
         if (obj == null) {
            obj = this.phoneSource.lookup(name);
         }

         Object cur = this.values.get(name);
         // A name with no cached value also counts as a change, so the first poll reports every
         // entry it resolves.
         if (cur == null || !cur.equals(obj)) {
            diffList.addElement(new PropertyChange(timestamp, this.getKeyIndex(name), obj));
            this.values.put(name, obj);
         }
      }

      // Listeners are called only when at least one value changed, and they all receive the same
      // array.
      if (diffList.size() > 0) {
         PropertyChange[] difference = new PropertyChange[diffList.size()];
         diffList.copyInto(difference);
         Enumeration l = this.listeners.elements();

         while (l.hasMoreElements()) {
            CellListener listener = (CellListener)l.nextElement();
            listener.onChanges(difference);
         }
      }

   }

   private int getKeyIndex(String key) {
      // Names missing from keyIndex get -1; for a present key the stored Integer is unboxed.
      return !this.keyIndex.containsKey(key) ? -1 : (Integer)this.keyIndex.get(key);
   }

   public CellIdentity getCellInfo() {
      CellIdentity info = new CellIdentity();
      Hashtable definitions = this.cellSource.asTable();
      Enumeration ids = this.values.keys();

      while (true) {
         while (ids.hasMoreElements()) {
            String id = (String)ids.nextElement();
            Object value = this.values.get(id);
            NamedCode key;
            // The zero check lets the first matching key fill a field, and Hashtable enumeration
            // order is unspecified, so which of several cid-prefixed keys wins is not fixed. A
            // stored 0 leaves the field at 0, so a later key with the same prefix can still fill
            // it. The long value is narrowed to int.
            if (info.getCid() == 0 && id.startsWith("cid")) {
               key = (NamedCode)definitions.get(id);
               if (PropertyChange.isValidType(key.getCode()) && value instanceof Long) {
                  info.setCid((int)((Long)value).longValue());
               }
            } else if (info.getLac() == 0 && id.startsWith("lac")) {
               key = (NamedCode)definitions.get(id);
               if (PropertyChange.isValidType(key.getCode()) && value instanceof Long) {
                  info.setLac((int)((Long)value).longValue());
               }
            } else if (info.getMnc() == 0 && id.startsWith("mnc")) {
               key = (NamedCode)definitions.get(id);
               if (PropertyChange.isValidType(key.getCode()) && value instanceof Long) {
                  info.setMnc((int)((Long)value).longValue());
               }
            } else if (info.getMcc() == 0 && id.startsWith("mcc")) {
               key = (NamedCode)definitions.get(id);
               if (PropertyChange.isValidType(key.getCode()) && value instanceof Long) {
                  info.setMcc((int)((Long)value).longValue());
               }
            }
         }

         return info;
      }
   }

   public boolean isAvailable() {
      return !this.cellSource.isEmpty();
   }

   public void addListener(CellListener listener) {
      this.listeners.addElement(listener);
   }
}
