/*
 * Callbacks for map region changes, events, items and a start, stop and clear lifecycle.
 */
package unnamed;

public interface MapListener {
    void onRegionChanged(PropertySet old, PropertySet newProps, Filter change);

    void onEvent(int type, Object event);

    void onItem(MapModel map, Object item);

    void onStart();

    void onStop();

    void onClear();
}
