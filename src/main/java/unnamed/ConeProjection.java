/*
 * Tilted-plane perspective transform for drawing. While enabled, each point is normalized around a
 * reference at half the width and 30% of the height, scaled by 1/(1 - dy*sin) and mapped back to
 * pixels; the draw methods cut geometry at clipLevel before projecting it and passing it to
 * CanvasRenderer. setTilt maps an input clamped between two FontCatalog.scaleSteps entries to an
 * angle from 70 down to 0 degrees. setAngle then recomputes the cached sine, cosine, horizonLimit,
 * clipLevel and slope that the other methods read. storeDoublePoint and warpDepth apply the
 * inverse mapping, and when disabled the transform methods fall back to the base class or to the
 * plain value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ConeProjection extends CanvasRenderer {

    /**
     * These two entries bound setTilt's input range. Its ratio divides by their difference, so
     * they must differ.
     */
    private static final float minInput = FontCatalog.scaleSteps[0];
    private static final float maxInput = FontCatalog.scaleSteps[12];

    /**
     * Sine and cosine of the current tilt. At 0 degrees they are 0 and 1, the factor is always 1,
     * and projection is the identity.
     */
    private double sinAngle;
    private double cosAngle;
    /**
     * Source y at which 1 - dy*sin reaches zero, so points at or past it have no finite projection
     * and are rejected. At 70 degrees it is about (1.064 + 0.3)*height.
     */
    private double horizonLimit;
    private double slope;

    private final int width;
    private final int height;
    private boolean enabled;
    /**
     * Source y whose projection lands exactly on the bottom edge (screen y = height). Geometry
     * below it is cut off before projecting.
     */
    private float clipLevel;

    public ConeProjection(ConeProjection other) {
        super(other);
        this.sinAngle = other.sinAngle;
        this.cosAngle = other.cosAngle;
        this.horizonLimit = other.horizonLimit;
        this.slope = other.slope;
        this.width = other.width;
        this.height = other.height;
        this.enabled = other.enabled;
        this.clipLevel = other.clipLevel;
    }

    public ConeProjection(int width, int height) {
        this.width = width;
        this.height = height;
        this.enabled = true;
        // New instances start at 70 degrees, which is the angle setTilt gives for minInput.
        this.setAngle(70.0f);
    }

    private void setAngle(float degrees) {
        double radians = Math.toRadians(degrees);
        this.sinAngle = Math.sin(radians);
        this.cosAngle = Math.cos(radians);
        this.horizonLimit = (1.0 / this.sinAngle + 0.3f) * this.height;
        // This is the inverse mapping of normalized screen y 0.7, the bottom edge. At 70 degrees
        // cos + 0.7*sin is about 1.0, so clipLevel is about 1.0*height; at 0 degrees it is exactly
        // height.
        this.clipLevel = (float)((0.7f / (this.cosAngle + 0.7f * this.sinAngle) + 0.3f) * this.height);

        // Takes the larger of zero and two ramps. At 70 degrees the first gives 0.3*(70-45)/45,
        // about 0.167, and the second gives 0.3 - 0.364 + 0.005, which is negative, so slope is
        // about 0.167. At 45 degrees or less both ramps are non-positive, so slope is 0; at 0
        // degrees cos/sin is infinite and that term is negative infinity.
        this.slope = Math.max(0.0, Math.max(0.3f * (radians - Math.PI / 4) / (Math.PI / 4), 0.3f - this.cosAngle / this.sinAngle + 0.005));
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setTilt(float degrees) {
        // The input is clamped and then mapped linearly, so minInput gives 70 degrees, maxInput
        // gives 0, and the midpoint gives 35.
        degrees = Math.max(minInput, Math.min(degrees, maxInput));
        float ratio = (degrees - minInput) / (maxInput - minInput);
        float topAngle = 70.0f * (1.0f - ratio) + 0.0f * ratio;
        this.setAngle(topAngle);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getScaledSlope() {
        // Converts slope to pixels, truncated toward zero. For example, about 0.167 with height
        // 300 gives 50.
        return (int)(this.slope * this.height);
    }

    public final boolean projectCoords(float px, float py, int[] out) {
        if (this.enabled) {
            // Rejects points at or past horizonLimit, where the factor below would be infinite or
            // negative.
            if (this.horizonLimit <= py) return false;
            px = px / (float)this.width - 0.5f;
            py = py / (float)this.height - 0.3f;
            // Example at 70 degrees with height 400: y = 320 gives dy = 0.5, factor = 1/(1 -
            // 0.47), about 1.887, and screen y = (0.5*0.342*1.887 + 0.3)*400, about 249. x offsets
            // from the center are stretched by the same factor.
            double factor = 1.0 / (1.0 - py * this.sinAngle);
            out[0] = (int)((px * factor + 0.5) * (double)this.width);
            out[1] = (int)((py * this.cosAngle * factor + 0.3f) * (double)this.height);
            return true;
        }
        return super.projectCoords(px, py, out);
    }

    /**
     * Inverse of projectCoords: it takes a screen pixel and writes the source point to result[idx]
     * and result[idx+1]. With the projectCoords example, y = 249 maps back to about 320.
     */
    final void storeDoublePoint(int idx, int x, int y, double[] result) {
        if (this.enabled) {
            double dx = (double)x / this.width - 0.5;
            double dy = (double)y / this.height - 0.3f;
            double t = dy / (this.cosAngle + dy * this.sinAngle);
            result[idx + 0] = (dx * (1.0 - t * this.sinAngle) + 0.5) * (double)this.width;
            result[idx + 1] = (t + 0.3f) * (double)this.height;
        }
        else {
            super.storeDoublePoint(idx, x, y, result);
        }
    }

    public final boolean drawLine(Graphics g, float x0, float y0, float x1, float y1) {
        if (this.enabled) {
            // cut the part of the line lying beyond the clip level
            int flags = 0;
            // Bit 1 marks the start and bit 2 the end as lying past clipLevel. Flags 0 leave the
            // segment unchanged, and 3 draws nothing and returns false.
            if (y0 > this.clipLevel) flags |= 1;
            if (y1 > this.clipLevel) flags |= 2;
            switch (flags) {
                case 1: {
                    // Slides the start along the segment onto the clip line. For example, with
                    // clipLevel 100, start (0,150) and end (40,50), x0 becomes 0 + 40*(-50)/(-100)
                    // = 20. The y values differ here, so the divisor is nonzero.
                    x0 += (x1 - x0) * (this.clipLevel - y0) / (y1 - y0);
                    y0 = this.clipLevel;
                    break;
                }
                case 2: {
                    x1 += (x0 - x1) * (this.clipLevel - y1) / (y0 - y1);
                    y1 = this.clipLevel;
                    break;
                }
                case 3: {
                    return false;
                }
            }
            if (this.horizonLimit <= y0 || this.horizonLimit <= y1) return false;
            // Both endpoints get the same projection as projectCoords before CanvasRenderer draws
            // the projected segment.
            float px0 = x0 / (float)this.width - 0.5f;
            float px1 = x1 / (float)this.width - 0.5f;
            float dy0 = y0 / (float)this.height - 0.3f;
            float dy1 = y1 / (float)this.height - 0.3f;
            double f0 = 1.0 / (1.0 - dy0 * this.sinAngle);
            double f1 = 1.0 / (1.0 - dy1 * this.sinAngle);
            x0 = (float)((px0 * f0 + 0.5) * (double)this.width);
            x1 = (float)((px1 * f1 + 0.5) * (double)this.width);
            y0 = (float)((dy0 * this.cosAngle * f0 + 0.3f) * (double)this.height);
            y1 = (float)((dy1 * this.cosAngle * f1 + 0.3f) * (double)this.height);
        }
        return super.drawLine(g, x0, y0, x1, y1);
    }

    public final boolean drawTriangle(Graphics g, float x0, float y0, float x1, float y1, float x2, float y2) {
        if (this.enabled) {
            // clip the triangle at the clip level; a single visible corner is split into two triangles
            int flags = 0;
            float clip2 = this.clipLevel;
            // Bits 1, 2 and 4 flag vertices 0, 1 and 2 as lying past clip2.
            if (y0 > clip2) flags |= 1;
            if (y1 > clip2) flags |= 2;
            if (y2 > clip2) flags |= 4;
            float t0 = clip2;
            float t1 = clip2;
            float t2 = clip2;
            switch (flags) {
                // With one vertex past the line, the visible part has four sides and is drawn as
                // two triangles through the edge crossings t1 and t2. The new corners lie exactly
                // on clip2, so the strict greater-than test does not cut them again in the
                // recursive calls. The bitwise OR makes both halves draw.
                case 1: {
                    t1 = x0 + (x1 - x0) * (clip2 - y0) / (y1 - y0);
                    t2 = x0 + (x2 - x0) * (clip2 - y0) / (y2 - y0);
                    return this.drawTriangle(g, x1, y1, x2, y2, t1, clip2) | this.drawTriangle(g, t1, clip2, x2, y2, t2, clip2);
                }
                case 2: {
                    t0 = x1 + (x2 - x1) * (clip2 - y1) / (y2 - y1);
                    t2 = x1 + (x0 - x1) * (clip2 - y1) / (y0 - y1);
                    return this.drawTriangle(g, x2, y2, x0, y0, t0, clip2) | this.drawTriangle(g, t0, clip2, x0, y0, t2, clip2);
                }
                // With two vertices past the line, the remaining vertex stays and the other two
                // slide along their edges to it onto clip2, leaving one triangle. t0, t1 and t2
                // still hold clip2 here; cases 5 and 6 do the same for the other vertex pairs.
                case 3: {
                    x0 = x2 + (x0 - x2) * (clip2 - y2) / (y0 - y2);
                    y0 = t0;
                    x1 = x2 + (x1 - x2) * (clip2 - y2) / (y1 - y2);
                    y1 = t1;
                    break;
                }
                case 4: {
                    t0 = x2 + (x0 - x2) * (clip2 - y2) / (y0 - y2);
                    t1 = x2 + (x1 - x2) * (clip2 - y2) / (y1 - y2);
                    return this.drawTriangle(g, x0, y0, x1, y1, t0, clip2) | this.drawTriangle(g, t0, clip2, x1, y1, t1, clip2);
                }
                case 5: {
                    x0 = x1 + (x0 - x1) * (clip2 - y1) / (y0 - y1);
                    y0 = t0;
                    x2 = x1 + (x2 - x1) * (clip2 - y1) / (y2 - y1);
                    y2 = t2;
                    break;
                }
                case 6: {
                    x1 = x0 + (x1 - x0) * (clip2 - y0) / (y1 - y0);
                    y1 = t1;
                    x2 = x0 + (x2 - x0) * (clip2 - y0) / (y2 - y0);
                    y2 = t2;
                    break;
                }
                case 7: {
                    // All three vertices lie past clip2, so nothing is drawn.
                    return false;
                }
            }
            if (this.horizonLimit <= y0 || this.horizonLimit <= y1 || this.horizonLimit <= y2) return false;
            // After clipping, all three corners go through the projectCoords formula.
            float px0 = x0 / (float)this.width - 0.5f;
            float px1 = x1 / (float)this.width - 0.5f;
            float px2 = x2 / (float)this.width - 0.5f;
            float dy0 = y0 / (float)this.height - 0.3f;
            float dy1 = y1 / (float)this.height - 0.3f;
            float dy2 = y2 / (float)this.height - 0.3f;
            double f0 = 1.0 / (1.0 - dy0 * this.sinAngle);
            double f1 = 1.0 / (1.0 - dy1 * this.sinAngle);
            double f2 = 1.0 / (1.0 - dy2 * this.sinAngle);
            x0 = (float)((px0 * f0 + 0.5) * (double)this.width);
            x1 = (float)((px1 * f1 + 0.5) * (double)this.width);
            x2 = (float)((px2 * f2 + 0.5) * (double)this.width);
            y0 = (float)((dy0 * this.cosAngle * f0 + 0.3f) * (double)this.height);
            y1 = (float)((dy1 * this.cosAngle * f1 + 0.3f) * (double)this.height);
            y2 = (float)((dy2 * this.cosAngle * f2 + 0.3f) * (double)this.height);
        }
        return super.drawTriangle(g, x0, y0, x1, y1, x2, y2);
    }

    public final boolean drawSlantedBar(Graphics g, float x0, float y0, float x1, float y1, float halfBandSize, float halfLength) {
        if (this.enabled) {
            // Only the centerline is cut at clipLevel, in the same way as drawLine.
            int flags = 0;
            if (y0 > this.clipLevel) flags |= 1;
            if (y1 > this.clipLevel) flags |= 2;
            switch (flags) {
                case 1: {
                    x0 += (x1 - x0) * (this.clipLevel - y0) / (y1 - y0);
                    y0 = this.clipLevel;
                    break;
                }
                case 2: {
                    x1 += (x0 - x1) * (this.clipLevel - y1) / (y0 - y1);
                    y1 = this.clipLevel;
                    break;
                }
                case 3: {
                    return false;
                }
            }
            if (this.horizonLimit <= y0 || this.horizonLimit <= y1) return false;
            // The corners are each endpoint offset by (-halfBandSize, +halfLength) and by
            // (+halfBandSize, -halfLength). Each corner's x uses the factor of its own offset y,
            // which is why px00 pairs with f01. fillQuad receives the corners in the order start
            // minus, end minus, end plus, start plus, so the outline follows the centerline.
            float px00 = (x0 - halfBandSize) / (float)this.width - 0.5f;
            float px01 = (x0 + halfBandSize) / (float)this.width - 0.5f;
            float px10 = (x1 - halfBandSize) / (float)this.width - 0.5f;
            float px11 = (x1 + halfBandSize) / (float)this.width - 0.5f;
            float dy00 = (y0 - halfLength) / (float)this.height - 0.3f;
            float dy01 = (y0 + halfLength) / (float)this.height - 0.3f;
            float dy10 = (y1 - halfLength) / (float)this.height - 0.3f;
            float dy11 = (y1 + halfLength) / (float)this.height - 0.3f;
            double f00 = 1.0 / (1.0 - dy00 * this.sinAngle);
            double f01 = 1.0 / (1.0 - dy01 * this.sinAngle);
            double f10 = 1.0 / (1.0 - dy10 * this.sinAngle);
            double f11 = 1.0 / (1.0 - dy11 * this.sinAngle);
            float tx00 = (float)((px00 * f01 + 0.5) * (double)this.width);
            float tx01 = (float)((px01 * f00 + 0.5) * (double)this.width);
            float tx10 = (float)((px10 * f11 + 0.5) * (double)this.width);
            float tx11 = (float)((px11 * f10 + 0.5) * (double)this.width);
            float ty00 = (float)((dy00 * this.cosAngle * f00 + 0.3f) * (double)this.height);
            float ty01 = (float)((dy01 * this.cosAngle * f01 + 0.3f) * (double)this.height);
            float ty10 = (float)((dy10 * this.cosAngle * f10 + 0.3f) * (double)this.height);
            float ty11 = (float)((dy11 * this.cosAngle * f11 + 0.3f) * (double)this.height);
            this.fillQuad(g, tx00, ty01, tx10, ty11, tx11, ty10, tx01, ty00);
            // Once past the clip and horizon checks, the bar is always reported as drawn.
            return true;
        }
        return super.drawSlantedBar(g, x0, y0, x1, y1, halfBandSize, halfLength);
    }

    public final float scaleDepth(float depth) {
        return (float)this.warpDepth((double)depth);
    }

    /**
     * Gives the vertical gap between two source y values after projection. d0 and d1 are the
     * normalized dy*factor terms, so their difference times cos*height equals the distance between
     * the projected screen rows. Either value past clipLevel makes the distance infinite.
     */
    public final double distance(float v0, float v1) {
        if (this.enabled) {
            if (v0 > this.clipLevel || v1 > this.clipLevel) {
                return Double.POSITIVE_INFINITY;
            }
            double f0 = v0 / this.height - 0.3f;
            double f1 = v1 / this.height - 0.3f;
            double d0 = f0 / (1.0 - f0 * this.sinAngle);
            double d1 = f1 / (1.0 - f1 * this.sinAngle);
            return Math.abs(d0 - d1) * this.cosAngle * (double)this.height;
        }
        return Math.abs(v0 - v1);
    }

    /**
     * Same inverse as storeDoublePoint's y, but in fractions of the height. For example, depth 1.0
     * at 70 degrees gives 0.3 + 0.7/(0.342 + 0.658), about 1.0.
     */
    private double warpDepth(double depth) {
        if (this.enabled) {
            double adjusted = depth - 0.3f;
            return 0.3f + adjusted / (this.cosAngle + adjusted * this.sinAngle);
        }
        return depth;
    }

    /**
     * Source-space span between the rows that project to normalized y slope and to the bottom
     * edge, scaled by 0.7. At 70 degrees, warpDepth(1.0) is about 1.0 and warpDepth(0.167) about
     * -0.315, so the result is about 0.7*1.315*height, roughly 0.92*height.
     */
    public double getScaledLength() {
        if (this.enabled) {
            double value = this.warpDepth(this.slope);
            double warped = Math.abs(this.warpDepth(1.0) - value);
            return 0.7 * warped * this.height;
        }

        return 1.0 * this.height;
    }
}
