/*
 * Declares the control surface for following a route or track: configure it, then start, pause and
 * stop it, and feed it distance, time and heading.
 */
package unnamed;

public interface TrackController
{
    void reset();

    void setRoute(DataRecord route);

    void setMapSource(GeoPoint2 mapSource);

    boolean isActive();

    void configure(boolean flag, float distance, double speed, double factor, double input);

    void setSpeed(double speed);

    void start();

    void stop();

    void pause();

    /**
     * Returns a boolean whose meaning is left to implementations; the track record is passed in
     * with each step.
     */
    boolean advance(float distance, double time, DataRecord track);

    void setHeading(double height);

    void setDistance(float delta);

    void setMode(int mode);

    boolean isFinished();

    void release();
}
