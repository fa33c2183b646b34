package unnamed;

/**
 * Extends {@link IndexedContainer} with the ability to represent
 * each of the containing objects by a text label.
 */
public interface LabelSource extends IndexedContainer {

	/**
	 * Returns the text label representing the object at the given index.
	 *
	 * @param index the index of the object.
	 * @return the text label.
	 */
	String getTime(int index);

}
