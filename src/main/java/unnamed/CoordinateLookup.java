package unnamed;

/**
 * Implemented by containers that support tile style querying.
 *
 */
public interface CoordinateLookup extends IndexedContainer {

	/**
	 * Returns indices for the given tile
	 * @param tile
	 * @param points
	 * @return
	 */
	int[] getTileIndices(int tile, boolean points);
}
