/*
 * Callbacks that receive an ExpiringArray, either whole or with an index.
 */
package unnamed;

public interface RouteListener {
	void onEvent(ExpiringArray array);

	void onIndexedEvent(ExpiringArray array, int index);
}
