/*
 * Keeps GeoPoints in the inherited items vector with two parallel vectors that hold a flag byte
 * and an int value per item, aligned by index. The list listens to each item: onChanged moves
 * flagged items to 2, markDeleted sets 3 and markNew sets 1, and values capture the item's
 * hashCode at some of these steps. sortItems reorders by lower-cased name and keeps each item's
 * entries. Versions 1 to 3 carry flags inside each item's extra fields; version 4 and up writes
 * them as arrays after the items.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PointList extends Filter implements OrderComparator, ChangeListener {
   /**
    * flags.elementAt(i) and values.elementAt(i) belong to items.elementAt(i); every add, insert
    * and remove here touches all three vectors.
    */
   private final Vector flags = new Vector();
   private final Vector values = new Vector();

   public PointList() {
   }

   public PointList(DataInputStream in, short version) throws IOException {
      this.readFrom(in, version);
   }

   public PointList(DataInputStream in) throws IOException {
      // Defaults to version 3, where flags come from each item's extra fields.
      this(in, (short) 3);
   }

   public byte getFlag(GeoPoint item) {
      // The item must be in the list: otherwise indexOf returns -1 and elementAt(-1) throws.
      int idx = this.items.indexOf(item);
      return (Byte)this.flags.elementAt(idx);
   }

   public int getValue(GeoPoint item) {
      int idx = this.items.indexOf(item);
      return (Integer)this.values.elementAt(idx);
   }

   public void addItem(GeoPoint item) {
      // New items start with flag 0 and value 0.
      this.insert(item, (byte)0, 0);
   }

   public synchronized void insertAt(GeoPoint item, int i) {
      // The parallel entries go in at the same index as the item, keeping the vectors aligned.
      item.addListener(this);
      this.flags.insertElementAt(new Byte((byte)0), i);
      this.values.insertElementAt(new Integer(0), i);
      super.insertAt(item, i);
   }

   public synchronized void insert(GeoPoint item, byte flag, int value) {
      item.addListener(this);
      this.flags.addElement(new Byte(flag));
      this.values.addElement(new Integer(value));
      super.addItem(item);
   }

   public void removeItem(GeoPoint item) {
      item.removeListener(this);
      int idx = this.items.indexOf(item);
      this.flags.removeElementAt(idx);
      this.values.removeElementAt(idx);
      this.items.removeElementAt(idx);
   }

   public void markDeleted(GeoPoint item) {
      int idx = this.items.indexOf(item);
      byte flag = (Byte)this.flags.elementAt(idx);
      // An item already flagged 3 is left alone; one flagged 2 keeps its stored value; any other
      // flag first stores the current hashCode, then becomes 3.
      if (flag != 3) {
         if (flag != 2) {
            this.values.setElementAt(new Integer(item.hashCode()), idx);
         }

         this.flags.setElementAt(new Byte((byte)3), idx);
      }

   }

   public void onChanged(GeoPoint item) {
      int idx = this.items.indexOf(item);
      byte flag = (Byte)this.flags.elementAt(idx);
      // Flag 0 items ignore changes; a flag 1 item stores its hashCode and becomes 2; a 2 stays 2;
      // a 3 stays 3.
      if (flag != 0) {
         if (flag == 1) {
            this.values.setElementAt(new Integer(item.hashCode()), idx);
         }

         if (flag != 3) {
            this.flags.setElementAt(new Byte((byte)2), idx);
         }

      }
   }

   public void markNew(GeoPoint item) {
      int idx = this.items.indexOf(item);
      // Overwrites any previous flag with 1 and leaves the value as it is.
      this.flags.setElementAt(new Byte((byte)1), idx);
   }

   /**
    * The parallel entries are removed before super.removeLast, so items.size()-1 still indexes the
    * last element.
    */
   public void removeLast() {
      ((GeoPoint)this.items.lastElement()).removeListener(this);
      this.flags.removeElementAt(this.items.size() - 1);
      this.values.removeElementAt(this.items.size() - 1);
      super.removeLast();
   }

   public void clear() {
      // Detaches this listener from every item before emptying all three vectors.
      for (int i = 0; i < this.items.size(); ++i) {
         ((GeoPoint)this.items.elementAt(i)).removeListener(this);
      }

      this.flags.removeAllElements();
      this.values.removeAllElements();
      super.clear();
   }

   /**
    * Each argument is a sortItems row {item, flag, value}; the result is true when the first name
    * sorts at or before the second, ignoring case through toLowerCase.
    */
   public boolean compare(Object triplet1, Object triplet2) {
      String name1 = ((GeoPoint)((Object[])((Object[])triplet1))[0]).getName().toLowerCase();
      String name2 = ((GeoPoint)((Object[])((Object[])triplet2))[0]).getName().toLowerCase();
      return name1.compareTo(name2) <= 0;
   }

   /**
    * Rows let the merge sort move each item together with its flag and value; clear followed by
    * insert re-attaches the listener to each item.
    */
   public void sortItems() {
      Object[][] arr = new Object[this.items.size()][3];

      for (int i = 0; i < this.items.size(); ++i) {
         arr[i][0] = this.items.elementAt(i);
         arr[i][1] = this.flags.elementAt(i);
         arr[i][2] = this.values.elementAt(i);
      }

      Utils.mergeSort(arr, this);
      this.clear();

      for (int ix = 0; ix < arr.length; ++ix) {
         this.insert((GeoPoint)arr[ix][0], ((Byte)arr[ix][1]).byteValue(), ((Integer)arr[ix][2]).intValue());
      }

   }

   public void readFrom(DataInputStream in, short version) throws IOException {
      // Version 2 and up use the superclass format; older versions read a count and then typed
      // items, skipping nulls, so fewer than size items can result.
      if (2 <= version) {
         super.readFrom(in, version);
      } else {
         int size = in.readInt();
         this.items.setSize(0);
         this.items.ensureCapacity(size);

         for (int i = 0; i < size; ++i) {
            GeoPoint item = GeoPoint.readTypedExtended(in, version);
            if (item != null) {
               this.items.addElement(item);
            }
         }
      }

      // Versions 1 to 3 take flag and value from each item's extra fields; version 4 and up reads
      // two arrays indexed by item position; version 0 reads no flags.
      if (1 <= version && version < 4) {
         Enumeration elements = this.items.elements();
         while (elements.hasMoreElements()) {
            GeoPoint item = (GeoPoint)elements.nextElement();
            this.flags.addElement(new Byte(item.getExtraType()));
            this.values.addElement(new Integer(item.getExtraValue()));
         }
      } else if (4 <= version) {
         byte[] f = Codec.readBytes(in);
         int[] v = Codec.readInts(in);

         for (int i = 0; i < this.items.size(); ++i) {
            this.flags.addElement(new Byte(f[i]));
            this.values.addElement(new Integer(v[i]));
         }
      }

      // Listeners are attached only after all items and flags are in place.
      this.attachAll();
   }

   public void writeTo(DataOutputStream out, short version) throws IOException {
      // Writes every item, flag 1 items included, in the requested version.
      this.writeItemsWith(this.getItems(),  out, version);
   }

   private void attachAll() {
      Enumeration e = this.items.elements();

      while (e.hasMoreElements()) {
         ((GeoPoint)e.nextElement()).addListener(this);
      }

   }

   /**
    * Returns, in list order, the items whose flag is not 1.
    */
   private GeoPoint[] getVisibleItems() {
      Vector v = new Vector();
      Enumeration e = this.items.elements();

      while (true) {
         while (e.hasMoreElements()) {
            GeoPoint item = (GeoPoint)e.nextElement();
            if (this.getFlag(item) != 1) {
               v.addElement(item);
            }
         }

         GeoPoint[] arr = new GeoPoint[v.size()];
         v.copyInto(arr);
         return arr;
      }
   }

   public void writeItems(DataOutputStream out) throws IOException {
      // Skips flag 1 items and writes in version 3.
      this.writeItemsWith(this.getVisibleItems(), out, (short) 3);
   }

   private void writeItemsWith(GeoPoint[] items, DataOutputStream out, short version) throws IOException {
      out.writeInt(items.length);

      for (int i = 0; i < items.length; ++i) {
         GeoPoint item = items[i];
         // Versions 1 to 3 copy flag and value into the item's extra fields before writing,
         // mirroring readFrom.
         if (1 <= version && version < 4) {
            byte f = this.getFlag(item);
            int v = this.getValue(item);
            item.setExtra(f, v);
         }

         if (version < 2) {
            item.writeTypedVersioned(out, version);
         } else {
            item.saveVersioned(out, version);
         }
      }

      // Looks up flags by each written item's position in the full list, because the items passed
      // in may be a filtered subset.
      if (4 <= version) {
         byte[] f = new byte[items.length];
         int[] v = new int[items.length];

         for (int i = 0; i < items.length; ++i) {
            int idx = this.items.indexOf(items[i]);
            f[i] = (Byte)this.flags.elementAt(idx);
            v[i] = (Integer)this.values.elementAt(idx);
         }

         Codec.writeBytes(f, out);
         Codec.writeInts(v, out);
      }

   }
}
