package unnamed;

/**
 * One zoom level of the map: whether its overlays are shown, its distance
 * tolerance and the paint styles of its segments by layer.
 */
public class Layer2 {
	/** distance tolerance of this level, in pixels */
	public final int tolerance;
	public final boolean enabled;
	private final PaintStyle[][] styles;

	public Layer2(int tolerance, boolean enabled, PaintStyle[][] styles) {
		this.tolerance = tolerance;
		this.enabled = enabled;
		this.styles = styles;
	}

	public static void checkName(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
	}

	/**
	 * @return the index (0..15) of a segment's layer code
	 */
	public static int indexOf(short layer) {
		return layer & 0x0F;
	}

	/**
	 * @return colour of a label frame of a layer: 0 outline, 1 border, 2 fill, 3 text
	 */
	public static int getLayerColor(int part, int layer) {
		switch (part) {
		case 0:
			return ZoomLevelProvider.baseColor;
		case 1:
			return ZoomLevelProvider.baseShade;
		case 2:
			return ZoomLevelProvider.highlight;
		default:
			return ZoomLevelProvider.highlightShade;
		}
	}

	public boolean accepts(RoutePoint item) {
		return enabled && !item.isHidden();
	}

	/**
	 * @return the style of the segment's layer, null when this level has none
	 */
	public PaintStyle styleFor(RoutePoint segment, boolean highlighted) {
		PaintStyle[] row = styles[highlighted ? 1 : 0];
		int index = indexOf(segment.getOffsetY());
		return index < row.length ? row[index] : null;
	}
}
