package unnamed;

/**
 * Utility to estimate the effective rate from successive samples and durations.
 */
public class RateMeter {
    private double sumValues;
    private long sumDurations;
    private double[] samples;
    private long[] durations;
    private final int capacity;
    private int head;
    private int count;
    private long lastTime;

    public RateMeter(int capacity) {
        // A capacity below 1 is raised to 1, so the buffer is never empty and the modulo in
        // addSample never divides by zero.
        this.capacity = Math.max(1, capacity);
        this.samples = new double[this.capacity];
        this.durations = new long[this.capacity];
    }

    public synchronized float getRate() {
        // Returns value per 1000 units of duration, never less than 1, and 12 when no durations
        // have been recorded. Example: samples (500, 100) and (500, 50) give 150*1000/1000 = 150.
        // With capacity 2, adding (1000, 10) evicts the first sample, leaving sums of 60 and 1500,
        // so the rate is 40.
        return (float) Math.max(1, sumDurations == 0 ? 12 : ((sumValues * 1000) / sumDurations));
    }

    public synchronized void addSample(long duration, double value) {
        // Samples with zero duration are ignored and do not use a slot.
        if (duration != 0) {
            if (this.count == this.capacity) {
                this.sumValues -= this.samples[this.head];
                this.sumDurations -= this.durations[this.head];
            } else {
                this.count++;
            }
            this.sumValues += value;
            this.sumDurations += duration;
            this.samples[this.head] = value;
            this.durations[this.head] = duration;
            this.head = (this.head + 1) % this.capacity;
            this.lastTime = duration;
        }
    }
}
