/*
 * Holds final references to a NavigationHistory target and a Byte tag, plus the owning TripMenu.
 */
package unnamed;

class CodedValue {

    public final NavigationHistory target;
    public final Byte tag;
    private final TripMenu owner;

    public CodedValue(TripMenu owner, NavigationHistory target, Byte tag) {
        this.owner = owner;
        this.target = target;
        this.tag = tag;
    }
}
