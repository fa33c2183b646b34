/*
 * Callbacks that a location source delivers: position updates, status codes, text, location fixes
 * and progress.
 */
package unnamed;

public interface TripListener {

    void onUpdate(boolean filled, GeoPoint2 point, float accuracy, float speed, GpsDataSource source);

    void onKey(int keyCode, GpsDataSource source);

    void onText(String value, GpsDataSource source);

    void onEvent(LocationFix2 locationFix);

    void onProgress(float progress);

}
