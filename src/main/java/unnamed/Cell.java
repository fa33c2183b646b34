package unnamed;

/**
 * Target reviewed by a {@link ThresholdWidget} while it is approached.
 */
public interface Cell {

	boolean isDisplayable();

	boolean isHandover();

	boolean isThreshold();
}
