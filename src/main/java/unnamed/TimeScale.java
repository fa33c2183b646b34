/*
 * Abstract base that derives doubles from a fixed float period divided by 1000 times a factor from
 * Angles.
 */
package unnamed;

/**
 * Converts time values using a fixed period.
 */
public abstract class TimeScale {
    private final float period;
    private final double scale;

    protected TimeScale(float period) {
        this.period = period;
        scale = period / (1000.0 * Angles.baseScale());
    }

    protected final double scaleTime(long time) {
        // Nonzero times move one step away from zero before scaling, so 5 becomes 6, -5 becomes
        // -6, and 0 stays 0.
        return period / (1000.0 * Angles.scaleFor((
                time > 0L ? time + 1L : time < 0L ? time - 1L : time) * scale));
    }

    protected final double getScale() {
        return scale;
    }
}
