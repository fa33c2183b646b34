/*
 * Holds a 2D affine transform as two rows, mapping (x, y) to (m00*x + m01*y + tx, m10*x + m11*y +
 * ty). Mutators change the matrix in place and return it, so calls can be chained. Each mutator
 * composes its operation after the transform already held, so the order of calls is the order in
 * which they act on a point. The transform methods apply the current matrix to interleaved
 * coordinate arrays, to single points, or to a fix's longitude and latitude, writing doubles or
 * floats.
 */
package unnamed;

public final class Matrix2D
{
    private double m00;
    private double m01;
    private double tx;
    private double m10;
    private double m11;
    private double ty;
    
    public Matrix2D() {
        this.setIdentity();
    }
    
    public Matrix2D(final Matrix2D other) {
        this.set(other);
    }
    
    public void set(final Matrix2D other) {
        this.m00 = other.m00;
        this.m01 = other.m01;
        this.tx = other.tx;
        this.m10 = other.m10;
        this.m11 = other.m11;
        this.ty = other.ty;
    }
    
    /**
     * Adding to the offset column only shifts the output, so the translation acts after whatever
     * the matrix already does.
     */
    public Matrix2D translate(final double dx, final double dy) {
        this.tx += dx;
        this.ty += dy;
        return this;
    }
    
    /**
     * Negating the whole second row negates the output y (latitude) and leaves x unchanged,
     * mirroring across the x axis as the last step.
     */
    public Matrix2D negate() {
        this.m10 = -this.m10;
        this.m11 = -this.m11;
        this.ty = -this.ty;
        return this;
    }
    
    /**
     * Left-multiplies by a counterclockwise rotation. New values go into locals first because each
     * new row needs both old rows. Example: on the identity with angle pi/2, m00 becomes 0, m01
     * becomes -1, m10 becomes 1 and m11 becomes 0, so (1, 0) maps to (0, 1).
     */
    public Matrix2D rotate(final double angle) {
        final double sin = Math.sin(angle);
        final double cos = Math.cos(angle);
        final double newM00 = cos * this.m00 - sin * this.m10;
        final double newM01 = cos * this.m01 - sin * this.m11;
        final double newTx = cos * this.tx - sin * this.ty;
        final double newM10 = sin * this.m00 + cos * this.m10;
        final double newM11 = sin * this.m01 + cos * this.m11;
        final double newTy = sin * this.tx + cos * this.ty;
        this.m00 = newM00;
        this.m01 = newM01;
        this.tx = newTx;
        this.m10 = newM10;
        this.m11 = newM11;
        this.ty = newTy;
        return this;
    }
    
    /**
     * Scaling a whole row, offset included, scales that output axis, so the scale applies after
     * the existing transform.
     */
    public Matrix2D scale(final double sx, final double sy) {
        this.m00 *= sx;
        this.m01 *= sx;
        this.tx *= sx;
        this.m10 *= sy;
        this.m11 *= sy;
        this.ty *= sy;
        return this;
    }
    
    /**
     * src holds x, y pairs, and a trailing odd element is ignored; dst needs at least pairs*2
     * slots. Each pair is read before it is written, so src and dst may be the same array.
     */
    public void transformPoints(final double[] src, final double[] dst) {
        for (int length = src.length / 2, i = 0; i < length; ++i) {
            final int offset = i << 1;
            this.storePoint(dst, offset, src[offset + 0], src[offset + 1]);
        }
    }
    
    public void transformPointsToFloat(final double[] src, final float[] dst) {
        for (int length = src.length / 2, i = 0; i < length; ++i) {
            final int offset = i << 1;
            this.storeFloatPoint(dst, offset, src[offset + 0], src[offset + 1]);
        }
    }
    
    public void transformPoint(final double x, final double y, final GeoPoint2 out) {
        out.longitude = this.m00 * x + this.m01 * y + this.tx;
        out.latitude = this.m10 * x + this.m11 * y + this.ty;
    }
    
    private void storePoint(final double[] dst, final int offset, final double x, final double y) {
        dst[offset + 0] = this.m00 * x + this.m01 * y + this.tx;
        dst[offset + 1] = this.m10 * x + this.m11 * y + this.ty;
    }
    
    private void storeFloatPoint(final float[] dst, final int offset, final double x, final double y) {
        dst[offset + 0] = (float)(this.m00 * x + this.m01 * y + this.tx);
        dst[offset + 1] = (float)(this.m10 * x + this.m11 * y + this.ty);
    }
    
    /**
     * Treats longitude as x and latitude as y, and writes the results to out[0] and out[1].
     */
    public void transformInto(final LocationFix2 fix, final float[] out) {
        this.storeFloatPoint(out, 0, fix.getLongitude(), fix.getLatitude());
    }
    
    public void transformIntoDoubles(final LocationFix2 fix, final double[] out) {
        this.storePoint(out, 0, fix.getLongitude(), fix.getLatitude());
    }
    
    /**
     * The chained assignments clear both offsets and the off-diagonal terms, then set both
     * diagonal terms to 1.
     */
    public void setIdentity() {
        this.m01 = (this.tx = 0.0);
        this.m10 = (this.ty = 0.0);
        this.m00 = (this.m11 = 1.0);
    }
}
