package unnamed;

/**
 * The trip figures NavigationScreen hands to its information overlay: the current and the
 * average speed (km/h), the distance left (km), from which the time left is taken at the
 * average speed, and the string id of the current step.
 */
public class Speedometer implements NavigationState {
    private float currentSpeed = Float.NaN;
    private float averageSpeed = Float.NaN;
    private double distanceLeft = Double.NaN;
    private int step;

    public void update(float currentSpeed, float averageSpeed) {
        this.currentSpeed = currentSpeed;
        this.averageSpeed = averageSpeed;
    }

    public void setSpeed(double distanceLeft) {
        this.distanceLeft = distanceLeft;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void reset() {
        this.currentSpeed = Float.NaN;
        this.averageSpeed = Float.NaN;
        this.distanceLeft = Double.NaN;
    }

    // seconds left at the average speed, 0 while either is unknown
    public int getTimeOffset() {
        if (Double.isNaN(this.distanceLeft) || Float.isNaN(this.averageSpeed) || this.averageSpeed <= 0.0F) {
            return 0;
        }
        return (int) (this.distanceLeft / this.averageSpeed * 3600.0D);
    }

    public float getTotalDistance() {
        return this.averageSpeed;
    }

    public float getLegDistance() {
        return this.currentSpeed;
    }

    public int getLabelId() {
        return this.step;
    }

    public int getNoteId() {
        return this.step;
    }
}
