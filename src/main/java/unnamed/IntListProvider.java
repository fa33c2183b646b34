/*
 * Fills the single shared holder for a given index and flag and returns its values array.
 */
package unnamed;

public class IntListProvider extends CompositeSource implements
		CoordinateLookup {
	private final IntArrayHolder holder = new IntArrayHolder();

	public int[] getTileIndices(int lat, boolean aux) {
		this.holder.modified = aux;
		this.setElementAt(lat, this.holder);
		return this.holder.values;
	}
}
