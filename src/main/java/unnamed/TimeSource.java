package unnamed;

/**
 * Extends {@link IndexedContainer} with the ability to represent
 * each of the containing objects by a long value.
 */
public interface TimeSource extends IndexedContainer {

	long getTime(int index);

}
