/*
 * Presents a CorgTransport record as a cursor entry: the title is the buffer's first name, the
 * point comes from its first two fixed-point indices, and the other texts are empty.
 */
package unnamed;

public class ItemInfo extends CursorBase {
	private final CorgTransport source;

	public ItemInfo(CorgTransport corgTransport) {
		super(corgTransport);
		source = corgTransport;
	}

	public String toString() {
		return "";
	}

	public String getTitle() {
		return source.buffer.getName(0);
	}

	public String getSubtitle() {
		return "";
	}

	public GeoPoint getPoint() {
		// Index 1 is passed to GeoPoint2 first and index 0 second.
		return new GeoPoint(new GeoPoint2(Numbers.fromFixed(source.indices[1]), Numbers.fromFixed(source.indices[0])));
	}

	public String getDescription() {
		return "";
	}
}
