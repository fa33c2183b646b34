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

	public String getLabel() {
		return source.labels.get(0);
	}

	public String getDetail() {
		return "";
	}

	public GeoPoint getSize() {
		return new GeoPoint(new GeoPoint2(Numbers.fromFixedPoint(source.coordinates[1]), Numbers.fromFixedPoint(source.coordinates[0])));
	}

	public String getNote() {
		return "";
	}
}
