package unnamed;

/**
 * Reports through isReady whether the implementer is ready.
 */
public interface StateCheck {
	boolean isReady();
}
