package unnamed;

/**
 * Exposes an integer index and a floating-point ratio for one measured item.
 */
public interface Metric {
    int getIndex();
    double getRatio();
}
