package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Filter {
    protected final Vector items = new Vector();

    public Filter() {
    }

    public Filter(GeoPoint[] points) {
        this.items.ensureCapacity(points.length);
        for (int i = 0; i < points.length; i++) {
            this.items.addElement(points[i]);
        }
    }

    public int size() {
        return this.items.size();
    }

    public GeoPoint itemAt(int i) {
        return (GeoPoint) this.items.elementAt(i);
    }

    public GeoPoint[] getItems() {
        GeoPoint[] points = new GeoPoint[this.items.size()];
        this.items.copyInto(points);
        return points;
    }

    public boolean containsItem(GeoPoint point) {
        return this.items.contains(point);
    }

    public void addItem(GeoPoint point) {
        this.items.addElement(point);
    }

    public void insertAt(GeoPoint point, int i) {
        this.items.insertElementAt(point, i);
    }

    public void removeItem(GeoPoint point) {
        this.items.removeElement(point);
    }

    public GeoPoint removeAt(int i) {
        GeoPoint point = itemAt(i);
        this.items.removeElementAt(i);
        return point;
    }

    public void removeLast() {
        this.items.removeElementAt(this.items.size() - 1);
    }

    public void clear() {
        this.items.removeAllElements();
    }

    public void readFrom(DataInputStream in, short version) throws IOException {
        int size = in.readInt();
        this.items.setSize(0);
        this.items.ensureCapacity(size);
        for (int i = 0; i < size; i++) {
            GeoPoint point = GeoPoint.readTyped(in, version);
            if (point != null) {
                this.items.addElement(point);
            }
        }
    }

    public void writeTo(DataOutputStream out, short version) throws IOException {
        out.writeInt(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            itemAt(i).saveVersioned(out, version);
        }
    }
}
