package unnamed;

/**
 * Inverse trigonometric functions, which CLDC's Math lacks.
 */
public final class Geo {
	private static final double HALF_PI = Math.PI / 2.0;

	private Geo() {
	}

	/**
	 * @return the arc tangent of x, in radians -pi/2..pi/2
	 */
	public static double atan(double x) {
		if (Double.isNaN(x)) {
			return Double.NaN;
		}
		boolean negative = x < 0.0;
		if (negative) {
			x = -x;
		}
		double result;
		if (x > 1.0) {
			result = HALF_PI - atanSmall(1.0 / x);
		} else {
			result = atanSmall(x);
		}
		return negative ? -result : result;
	}

	// 0 <= x <= 1: halve the angle twice, then sum the Taylor series
	private static double atanSmall(double x) {
		x = x / (1.0 + Math.sqrt(1.0 + x * x));
		x = x / (1.0 + Math.sqrt(1.0 + x * x));
		double x2 = x * x;
		double term = x;
		double sum = x;
		for (int n = 3; n < 40; n += 2) {
			term = -term * x2;
			sum += term / n;
		}
		return 4.0 * sum;
	}

	/**
	 * @return the angle of the point (x, y) from the x axis, in radians
	 *         -pi..pi
	 */
	public static double atan2(double y, double x) {
		if (x > 0.0) {
			return atan(y / x);
		}
		if (x < 0.0) {
			return y < 0.0 ? atan(y / x) - Math.PI : atan(y / x) + Math.PI;
		}
		if (y > 0.0) {
			return HALF_PI;
		}
		if (y < 0.0) {
			return -HALF_PI;
		}
		return 0.0;
	}

	/**
	 * @return the angle of the vector from the first axis (x) towards the
	 *         second (y), in degrees 0..360
	 */
	public static double angleOf(double x, double y) {
		double degrees = Math.toDegrees(atan2(y, x));
		return degrees < 0.0 ? degrees + 360.0 : degrees;
	}

	/**
	 * @return the arc sine of x in radians, NaN if |x| > 1
	 */
	public static double asin(double x) {
		if (x > 1.0 || x < -1.0) {
			return Double.NaN;
		}
		return atan2(x, Math.sqrt(1.0 - x * x));
	}

	/**
	 * @return the arc cosine of x in radians, NaN if |x| > 1
	 */
	public static double acos(double x) {
		if (x > 1.0 || x < -1.0) {
			return Double.NaN;
		}
		return HALF_PI - asin(x);
	}

	/**
	 * @return a length in screen units as pixels: the screen's unit is the pixel
	 */
	public static int toPixels(int units) {
		return units;
	}
}
