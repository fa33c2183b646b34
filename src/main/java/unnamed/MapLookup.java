package unnamed;

/**
 * Very simple adapter class that turns a key->value map into
 * an instance of KeyedLookup by overriding lookup() to use the map's get
 * method.
 */
class MapLookup extends KeyedLookup {

    private final ReferenceHashtable map;

    private MapLookup(ReferenceHashtable map) {
        super(map, null);
        this.map = map;
    }

    protected Object lookup(Object key) {
        return map.get(key);
    }

    MapLookup(ReferenceHashtable map, AccessMarker marker) {
        this(map);
    }
}
