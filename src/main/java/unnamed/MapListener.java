package unnamed;

public interface MapListener {
    void onRegionChanged(PropertySet old, PropertySet newProps, RegionChange change);

    void onEvent(int type, Object event);

    void onItem(MapModel map, Object item);

    void onStart();

    void onStop();

    void onClear();
}
