package unnamed;

public class GeoUtils extends Angles {
	// equirectangular approximation, 111.251 km per degree, 57.3 degrees per radian
	public static double distanceKm(final double lon1, final double lat1, final double lon2, final double lat2) {
		final double dlon = lon2 - lon1;
		final double dlat = (lat2 - lat1) * Math.cos(lon1 / 57.3);
		return 111.251 * Math.sqrt(dlon * dlon + dlat * dlat);
	}

	public static double distanceKm(final LocationFix2 pos1, final LocationFix2 pos2) {
		return distanceKm(pos1.getLatitude(), pos1.getLongitude(), pos2.getLatitude(), pos2
				.getLongitude());
	}

	public static float bearing(final LocationFix2 pos1, final LocationFix2 pos2) {
		return (float) Math.toRadians(bearingDegrees(pos1.getLatitude(), pos1.getLongitude(), pos2.getLatitude(), pos2
				.getLongitude()));
	}

	public static float bearingDegrees(final double lat1, final double lon1, final double lat2, final double lon2) {
		return (float) Geo.angleOf((lat2 - lat1) * Angles.baseScale(),
				(lon2 - lon1) * Angles.scaleFor(lat1));
	}

	public static GeoPoint2 offsetPoint(final GeoPoint2 point, final double angleRadians,
			final int distanceMeters, final GeoPoint2 dest) {
		final double relAngle = 1.5707963267948966 - angleRadians;
		dest.longitude = point.longitude + Math.cos(relAngle) * distanceMeters / (1000.0 * Angles.scaleFor(point.latitude));
		dest.latitude = point.latitude + Math.sin(relAngle) * distanceMeters / (1000.0 * Angles.baseScale());
		return dest;
	}
}
