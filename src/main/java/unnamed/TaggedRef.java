/*
 * Immutable Action pairing a GeoPoint target with an int tag, both fixed at construction and
 * exposed by getters.
 */
package unnamed;

public class TaggedRef implements Action {
    private final GeoPoint target;
    private final int tag;

    public TaggedRef(GeoPoint target, int tag) {
        this.target = target;
        this.tag = tag;
    }

    public GeoPoint getTarget() {
        return target;
    }

    public int getTag() {
        return tag;
    }
}
