package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered list of points with a cursor and a limit. clear sets the cursor to -1, and seekToEnd
 * returns the cursor to the limit.
 */
public class NavigationHistory extends Filter {

  private int cursor;
  private int limit;
  private boolean locked;
  private final Vector listeners = new Vector();

  public NavigationHistory(Filter source) {
    super(source.getItems());
    if (source instanceof NavigationHistory) {
      NavigationHistory history = (NavigationHistory) source;
      this.cursor = history.cursor;
      this.limit = history.limit;
    }
  }

  /**
   * The cursor is not among the stored fields, so the caller supplies it.
   */
  public NavigationHistory(DataInputStream in, int cursor) throws IOException {
    readFields(in);
    this.cursor = cursor;
  }

  public NavigationHistory() {
  }

  /**
   * Order is version 3, locked flag, limit, then the inherited items. readFields must read in this
   * same order.
   */
  public void writeFields(DataOutputStream out) throws IOException {
    out.writeShort(3);
    out.writeBoolean(this.locked);
    out.writeInt(this.limit);
    super.writeTo(out, (short) 3);
  }

  public void readFields(DataInputStream in) throws IOException {
    short version = in.readShort();
    // Streams older than version 3 carry no locked flag, so it keeps its current value.
    if (version >= 3) {
      this.locked = in.readBoolean();
    }
    this.limit = in.readInt();
    super.readFrom(in, version);
  }

  public GeoPoint getLast() {
    return (GeoPoint) this.items.lastElement();
  }

  public int getCursor() {
    return this.cursor;
  }

  public void moveCursor(boolean wrap, boolean toStart) {
    moveCursor(wrap, toStart, false);
  }

  public void moveCursor(boolean wrap, boolean toStart, boolean skipFirst) {
    moveCursor(wrap, toStart, skipFirst, size());
  }

  /**
   * remaining caps the recursion at one step per item, so a list made only of markers cannot loop
   * forever. At the end, wrap sends the cursor to 0 or to the limit. Without wrap the cursor stays
   * put.
   */
  private void moveCursor(boolean wrap, boolean toStart, boolean skipFirst, int remaining) {
    if (this.cursor + 1 >= size()) {
      if (wrap) {
        this.cursor = !toStart ? this.limit : 0;
      }
    } else {
      this.cursor = this.cursor + 1;
    }
    // markers, and the first item when requested, are stepped over
    if (remaining > 0 && (current() instanceof TypeCodeEntry || (skipFirst && this.cursor == 0))) {
      moveCursor(wrap, toStart, skipFirst, remaining - 1);
    }
    notifyListeners();
  }

  /**
   * Listeners get the cursor after every move, even when it did not change.
   */
  private synchronized void notifyListeners() {
    Vector vector = this.listeners;
    synchronized (vector) {
      for (Enumeration enumeration = this.listeners.elements(); enumeration.hasMoreElements(); ((IndexListener) enumeration
          .nextElement()).onIndex(this.cursor)) {
      }
    }
  }

  /**
   * Returns the items from the cursor to the end and moves the limit to the old cursor. With
   * cursor 2 in 5 items, you get items 2 to 4, limit 2 and cursor 3.
   */
  public GeoPoint[] takeRange() {
    this.limit = this.cursor;
    Filter range = new Filter();
    int count = size();
    for (int j = this.cursor; j < count; j++) {
      range.addItem(itemAt(j));
    }

    this.cursor = Math.min(this.cursor + 1, count - 1);
    return range.getItems();
  }

  int getLimit() {
    return this.limit;
  }

  public void addListener(IndexListener listener) {
    Vector vector = this.listeners;
    synchronized (vector) {
      if (!this.listeners.contains(listener)) {
        this.listeners.addElement(listener);
      }
    }
  }

  public void removeListener(IndexListener listener) {
    Vector vector = this.listeners;
    synchronized (vector) {
      this.listeners.removeElement(listener);
    }
  }

  public void clearListeners() {
    Vector vector = this.listeners;
    synchronized (vector) {
      this.listeners.removeAllElements();
    }
  }

  public void seekToEnd() {
    this.cursor = this.limit;
    notifyListeners();
  }

  public boolean isAtEnd() {
    return this.cursor == this.limit;
  }

  /**
   * Later items shift down by one, so cursor and limit follow their items. One pointing at the
   * removed last item moves back to the new last item.
   */
  public GeoPoint removeAt(int i) {
    boolean isLast = i == size() - 1;
    if (this.cursor > i || (this.cursor == i && isLast)) {
      this.cursor = this.cursor - 1;
    }
    if (this.limit > i || (this.limit == i && isLast)) {
      this.limit = this.limit - 1;
    }
    return super.removeAt(i);
  }

  public GeoPoint current() {
    return itemAt(this.cursor);
  }

  public GeoPoint next() {
    return this.cursor + 1 >= size() ? null : itemAt(this.cursor + 1);
  }

  public void insertAt(GeoPoint point, int i) {
    super.insertAt(point, i);
    // Inserting before the cursor moves the cursor onto the new item. An empty history also gets
    // its first cursor here.
    if (i < this.cursor || this.cursor == -1) {
      this.cursor = i;
    }
  }

  public void removeItem(GeoPoint point) {
    super.addItem(point);
    if (this.cursor == -1) {
      this.cursor = 0;
    }
  }

  public void clear() {
    super.clear();
    this.cursor = -1;
  }

  public boolean isLocked() {
    return this.locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void replaceItem(GeoPoint point, GeoPoint replacement) {
    this.items.setElementAt(replacement, this.items.indexOf(point));
  }

  public GeoPoint itemAtLimit() {
    return itemAt(this.limit);
  }

  /**
   * A point equal to the current last one is not added again. The result says whether it was
   * added.
   */
  public boolean append(GeoPoint point) {
    if (this.items.size() > 0 && this.items.lastElement().equals(point)) {
      return false;
    } else {
      removeItem(point);
      return true;
    }
  }

  /**
   * Rejects the point when it equals its neighbour at i-1 or i. An i at or past the end falls back
   * to append.
   */
  public boolean insertIfNew(GeoPoint point, int i) {
    if (i < this.items.size()) {
      if (i == 0 && this.items.firstElement().equals(point)) {
        return false;
      } else {
        if (i > 0
            && (this.items.elementAt(i - 1).equals(point) || this.items.elementAt(i).equals
        (point))) {
          return false;
        } else {
          insertAt(point, i);
          return true;
        }
      }
    } else {
      return append(point);
    }
  }

  /**
   * Markers do not count as forward items.
   */
  public boolean hasForwardItems() {
    int count = size();
    for (int j = this.cursor + 1; j < count; j++) {
      if (!(itemAt(j) instanceof TypeCodeEntry)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Walks backwards so removals do not shift the indices still to be visited.
   */
  public void removeMarkers() {
    for (int i = size() - 1; i >= 0; i--) {
      if (itemAt(i) instanceof TypeCodeEntry) {
        removeAt(i);
      }
    }
  }

  /**
   * Keeps at most one marker. Older markers are removed before the new one goes in at the cursor.
   */
  public void addMarker(TypeCodeEntry marker) {
    setLocked(true);
    removeMarkers();
    insertIfNew(marker, getCursor());
  }

  public String toString() {
    return super.toString();
  }
}
