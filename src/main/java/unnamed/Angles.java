package unnamed;

/**
 * Lengths of a degree on the earth's surface, and whole-degree angles of
 * screen vectors.
 */
public class Angles {
	// equirectangular approximation, as in GeoUtils: 111.251 km per degree
	private static final double DEGREE_LENGTH = 111.251;

	/**
	 * @return the length of one degree of latitude, in km
	 */
	public static double baseScale() {
		return DEGREE_LENGTH;
	}

	/**
	 * @param latitude latitude in degrees
	 * @return the length of one degree of longitude at the latitude, in km
	 */
	public static double scaleFor(final double latitude) {
		return DEGREE_LENGTH * Math.cos(Math.toRadians(latitude));
	}

	/**
	 * @return the angle of the vector (dx, dy) from the x axis, in whole
	 *         degrees 0..359
	 */
	public static int angleOf(final int dx, final int dy) {
		return ((int) Geo.angleOf(dx, dy)) % 360;
	}

	/**
	 * @return length * cos(angle), angle in degrees, rounded to the nearest
	 *         integer
	 */
	public static int cosScaled(final int angle, final int length) {
		return (int) Math.floor(length * Math.cos(Math.toRadians(angle)) + 0.5);
	}

	/**
	 * @return length * sin(angle), angle in degrees, rounded to the nearest
	 *         integer
	 */
	public static int sinScaled(final int angle, final int length) {
		return (int) Math.floor(length * Math.sin(Math.toRadians(angle)) + 0.5);
	}
}
