/*
 * Read-only view of GPS state: location, course, distance, satellite count, recent fix and last
 * diagnostic line.
 */
package unnamed;

public interface GpsDataSource {
    double getCurrentDistance();

    boolean getCurrentLocation(GeoPoint2 geoPoint2);

    float getCourse();

    short getVisibleSatellitesNr();

    String getLastDiagnosticLine();

    GpsFix getRecentData();
}
