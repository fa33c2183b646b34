package unnamed;

/**
 * Lazily loaded record describing a single point entry.
 *
 */
public final class RoutePoint extends Record {
	int direction;

	short offsetX;

	short offsetY;

	short flags; // flags

	// 	meta data
	int duration;

	int distance;

	boolean loop;

	boolean hidden;

    int type;

	// delta encoding
	float angle;

	/**
	 * @return Returns the offsetX.
	 */
	public short getOffsetX() {
		ensureLoaded();
		return offsetX;
	}

	/**
	 * @return Returns the offsetY.
	 */
	public short getOffsetY() {
		ensureLoaded();
		return offsetY;
	}

	/**
	 * @return Returns the duration.
	 */
	public int getDuration() {
		ensureLoaded();
		return duration;
	}

	/**
	 * @return Returns the distance.
	 */
	public int getDistance() {
		ensureLoaded();
		return distance;
	}

	/**
	 * @return true if direction is defined for map point
	 */
	public boolean isOneWay() {
		ensureLoaded();
		return direction == 1 || direction == -1 ;
	}

	/**
	 * @return Returns the loop.
	 */
	public boolean isLoop() {
		ensureLoaded();
		return loop;
	}


	/**
	 * @return true if segment is hide able
	 */
	public boolean isHidden() {
		ensureLoaded();
		return hidden;
	}

	public boolean isLocked() {
		return (flags & 0x02) != 0;
	}
	
	public LocationProvider2 build() {
		ensureLoaded();

		if (Float.isNaN(angle)) {
			return createFallbackRenderable();
		}
		return new DeltaSampleIterator(angle, data, type, size);
	}

	/**
	 * Builds the provider used when no angle is set
	 */
	private LocationProvider2 createFallbackRenderable() {
		return new CompressedPointIterator(type, size, data);
	}

}
