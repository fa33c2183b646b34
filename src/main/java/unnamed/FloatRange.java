package unnamed;

/**
 * Range between two float bounds, with a text label for display.
 * Both bounds NaN means the range is undefined.
 */
class FloatRange implements Sortable {

	/**
	 * Used for displaying
	 */
	final String label;

	final int index;

	/**
	 * NaN for undefined, infinity for an open side
	 */
	private final float min, max;

	private final RouteList2 owner;

	/**
	 * NaN for undefined
	 */
	FloatRange(RouteList2 owner, int index, float min, float max) {
		this.owner = owner;
		this.index = index;
		this.min = min;
		this.max = max;
		if (isUnbounded()) {
			this.label = "- ? -";
		} else {
			StringBuffer sb = new StringBuffer();
			if (Float.isInfinite(min)) {
				sb.append(" < ").append((long) max);
			} else if (Float.isInfinite(max)) {
				sb.append(" > ").append((long) min);
			} else {
				sb.append((long) min).append(" - ").append((long) max);
			}
			this.label = sb.toString();
		}
	}

	/**
	 * Returns an indication whether both bounds are undefined.
	 */
	public boolean isUnbounded() {
		return Float.isNaN(min) && Float.isNaN(max);
	}

	public boolean precedes(Sortable _o) {
		FloatRange o = (FloatRange) _o;
		boolean u = isUnbounded();
		boolean ou = o.isUnbounded();
		if (u != ou) {
			return u == false;
		} else if (u) {
			// both are undefined - they are equal
			return true;
		}

		if (min != o.min) {
			return min < o.min;
		}
		return max <= o.max;
	}
}
