package unnamed;

/**
 * Conversions of numbers: coordinates in degrees to and from fixed point
 * (millionths of a degree), and doubles to and from their bits.
 */
public final class Numbers {
    private static final double FIXED_SCALE = 1000000.0D;

    private Numbers() {
    }

    /**
     * @return the degrees of a coordinate given in millionths of a degree
     */
    public static double fromFixed(long value) {
        return value / FIXED_SCALE;
    }

    /**
     * @return the coordinate in millionths of a degree, rounded to the nearest
     */
    public static long toFixed(double degrees) {
        return (long) (degrees * FIXED_SCALE + (degrees < 0.0D ? -0.5D : 0.5D));
    }

    public static int hashOf(double value) {
        long bits = Double.doubleToLongBits(value);
        return (int) (bits ^ (bits >>> 32));
    }

    public static long toBits(double value) {
        return Double.doubleToLongBits(value);
    }

    public static double fromBits(long bits) {
        return Double.longBitsToDouble(bits);
    }
}
