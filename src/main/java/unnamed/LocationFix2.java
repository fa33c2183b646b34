package unnamed;

/**
 * A location fix.
 */
public interface LocationFix2 {
    double getLatitude();

    double getLongitude();

    /**
     * Accuracy of the fix.
     */
    double getAccuracy();

    /**
     * Determines the time at which the position was taken.
     */
    long getTimestamp();

    boolean isValid();

    LocationFix2 getPrevious();

    boolean isFromCache();

    /**
     * Determines the source of the location.
     */
    String getSource();

}
