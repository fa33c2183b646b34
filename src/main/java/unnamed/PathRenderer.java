package unnamed;

/**
 * Turns the map camera into what the map painters use: the transform of map coordinates
 * (longitude, latitude) to the flat screen, the surface that projects the flat screen onto the
 * (possibly tilted) view, the outline of the visible area on the flat screen and the bounding
 * boxes of the visible area on the map.
 */
public class PathRenderer {
    private final Matrix2D transform = new Matrix2D();
    private final Quadrilateral outline = new Quadrilateral();
    private final BoundingBox pathOutput = new BoundingBox();
    private final BoundingBox pathPrimary = new BoundingBox();
    private final BoundingBox pathSecondary = new BoundingBox();
    private ConeProjection surface;
    private float length;
    private boolean enabled;

    public void setSurfaceSize(int width, int height) {
        this.surface = new ConeProjection(width, height);
    }

    public void render(MapCamera camera) {
        int width = this.surface.getWidth();
        int height = this.surface.getHeight();
        this.surface.setEnabled(camera.flipped);
        this.surface.setTilt(camera.scale);
        this.length = camera.scale;

        // map -> flat screen, the inverse of MapCamera.applyTransform, centred on the screen
        double pixelScale = camera.scale / height;
        this.transform.setIdentity();
        this.transform.translate(-camera.center.longitude, -camera.center.latitude)
                .scale(Angles.scaleFor(camera.center.latitude) / pixelScale, Angles.baseScale() / pixelScale)
                .rotate(camera.rotation).negate().translate(width / 2.0, height / 2.0);

        // the visible part of the screen, taken back to the flat screen
        int top = this.getSegments();
        this.outline.copyCornersTo(this.surface, new int[] {0, top, 0, height, width, height, width, top});

        // flat screen -> map
        Matrix2D toMap = camera.applyTransform(new Matrix2D().translate(-width / 2.0, -height / 2.0), width, height);
        setBounds(this.pathOutput, this.outline.transformCorners(toMap));
        this.pathPrimary.copyFrom(this.pathOutput);
        if (this.surface.isEnabled()) {
            double[] near = new double[] {0, 0, 0, height, width, height, width, 0};
            toMap.transformPoints(near, near);
            setBounds(this.pathSecondary, near);
        } else {
            this.pathSecondary.setEmpty();
        }
    }

    private static void setBounds(BoundingBox box, double[] corners) {
        box.setEmpty();
        for (int i = 0; i < corners.length; i += 2) {
            box.extend(corners[i], corners[i + 1]);
        }
    }

    public void transformVector(GeoPoint2 point, float[] out) {
        this.transform.transformPointsToFloat(new double[] {point.longitude, point.latitude}, out);
    }

    public void transformPoints(double[] coords, float[] out) {
        this.transform.transformPointsToFloat(coords, out);
    }

    public ConeProjection getSurface() {
        return this.surface;
    }

    public Quadrilateral getOutline() {
        return this.outline;
    }

    public Matrix2D getTransform() {
        return this.transform;
    }

    public BoundingBox getPathOutput() {
        return this.pathOutput;
    }

    public BoundingBox getPathPrimary() {
        return this.pathPrimary;
    }

    public BoundingBox getPathSecondary() {
        return this.pathSecondary;
    }

    public float getLength() {
        return this.length;
    }

    // height of the sky above the horizon of the tilted view
    public int getSegments() {
        return this.surface.isEnabled() ? this.surface.getScaledSlope() : 0;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
