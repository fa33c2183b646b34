/*
 * Holds a map view state: scale, rotation, a flip flag and a geographic center. The view state is
 * turned into a Matrix2D that maps screen pixels to longitude and latitude.
 */
package unnamed;

public class MapCamera {
    public float centerX;
    public float scale;
    public final GeoPoint2 center = new GeoPoint2();
    public float rotation;
    public boolean flipped;

    public MapCamera() {
    }

    public MapCamera(MapCamera viewport2) {
        this.centerX = viewport2.centerX;
        this.scale = viewport2.scale;
        // The center is copied into this camera's own GeoPoint2, so moving one camera leaves the
        // other unchanged.
        this.center.copyFrom(viewport2.center);
        this.rotation = viewport2.rotation;
        this.flipped = viewport2.flipped;
    }

    public String toString() {
        return super.toString();
    }

    public Matrix2D applyTransform(Matrix2D transform, int width, int height) {
        // The longitude axis is divided by a latitude-dependent factor, while latitude uses a
        // fixed base factor.
        double pixelScale = this.scale / height;
        return transform.negate().rotate(-this.rotation).scale(pixelScale / Angles.scaleFor(this.center.latitude), pixelScale / Angles.baseScale()).translate(this.center.longitude, this.center.latitude);
    }

    public void fillTransform(int videoWidth, int videoHeight, int relX, int relY) {
        // The pixel point is mapped through the current transform, and the result is written back
        // into center.
        applyTransform(new Matrix2D(), videoWidth, videoHeight).transformPoint(relX, relY, this.center);
    }
}
