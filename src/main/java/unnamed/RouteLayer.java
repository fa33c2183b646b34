/*
 * Contract for a map layer that draws a route from records and coordinate arrays, with bounds and
 * a start, stop, pause and resume lifecycle.
 */
package unnamed;

public interface RouteLayer {

	void updateRoute(DataRecord[] records, double[] coords, float scale,
			double centerX, double centerY, boolean redraw, boolean animate, boolean follow,
			double heading);

	void updatePoints(double[] coords, float scale, DataRecord[] records);

	void clear();

	void setBounds(GeoPoint2 topLeft, GeoPoint2 bottomRight);

	void start();

	void stop();

	void pause();

	void resume();
}
