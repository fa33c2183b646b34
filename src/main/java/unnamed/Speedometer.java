package unnamed;

/**
 * The trip figures NavigationScreen hands to its information overlay: the current and the
 * average speed (km/h) and the step, the seconds left on the route as the guidance counts them
 * (TrackController.setMode), which the arrival time adds to the clock.
 */
public class Speedometer implements NavigationState {
    private float currentSpeed = Float.NaN;
    private float averageSpeed = Float.NaN;
    private int step;
    /** An entry of strings.table without text: the guidance gives the panel's label and note rows none, so they stay hidden. */
    private static final int NO_TEXT = 3;

    public void update(float currentSpeed, float averageSpeed) {
        this.currentSpeed = currentSpeed;
        this.averageSpeed = averageSpeed;
    }

    // the distance left (km): the arrival time counts the guidance's seconds left instead
    public void setSpeed(double distanceLeft) {
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void reset() {
        this.currentSpeed = Float.NaN;
        this.averageSpeed = Float.NaN;
    }

    // seconds left on the route
    public int getTimeOffset() {
        return this.step;
    }

    public float getTotalDistance() {
        return this.averageSpeed;
    }

    public float getLegDistance() {
        return this.currentSpeed;
    }

    public int getLabelId() {
        return NO_TEXT;
    }

    public int getNoteId() {
        return NO_TEXT;
    }
}
