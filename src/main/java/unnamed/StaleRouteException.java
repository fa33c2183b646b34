package unnamed;

/**
 * Thrown when a stored route is older than the one it is read for.
 */
public class StaleRouteException extends Exception {
}
