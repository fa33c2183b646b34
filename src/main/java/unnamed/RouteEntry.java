/*
 * Immutable record of a labelled span from a start offset to an end offset, kept together with a
 * TextEventQueue owner.
 */
package unnamed;

class RouteEntry {
    final int startOffset;
    final int endOffset;
    final String label;
    private final TextEventQueue owner;

    public RouteEntry(TextEventQueue owner, int start, int end, String value) {
        this.owner = owner;
        this.startOffset = start;
        this.endOffset = end;
        this.label = value;
    }
}
