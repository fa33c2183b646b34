package unnamed;

/**
 * Tells which points are to be shown marked.
 */
public interface MarkerFilter {
    boolean isMarked(GeoPoint point);
}
