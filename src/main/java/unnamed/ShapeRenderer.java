/*
 * Static helpers that draw polylines and indexed triangles through a ConeProjection onto a
 * Graphics. Points are float pairs taken from a PointBuffer. Triangle vertex indexes are read as
 * variable-length ints until the current record of a PackedStreamReader runs out. Each method
 * returns true if at least one draw call reported drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ShapeRenderer {

    /**
     * stepSize is the number of points used, not a stride. Stepsize 3 draws segments 0-1 and 1-2,
     * and stepSize 1 reads point 0 but draws nothing.
     */
    public static boolean drawPolyline(Graphics graphics, ConeProjection projection, PointBuffer points, int stepSize) {
        if (stepSize < 1) {
            return false;
        }


        boolean modified = false;
        float[] point = points.get(0);
        float fromX = point[0];
        float fromY = point[1];
        for (int i = 1; i < stepSize; ++i) {
            point = points.get(i);
            float toX = point[0];
            float toY = point[1];
            if (projection.drawLine(graphics, fromX, fromY, toX, toY)) {
                modified = true;
            }
            fromX = toX;
            fromY = toY;
        }
        return modified;
    }

    private static boolean drawTriangleAt(Graphics graphics, ConeProjection projection, int p1_idx, int p2_idx, int p3_idx, PointBuffer points) {
        // skip degenerate triangles
        if ((p1_idx == p2_idx) || (p2_idx == p3_idx) || (p3_idx == p1_idx))
            return false;

        float[] p1 = points.get(p1_idx);
        float[] p2 = points.get(p2_idx);
        float[] p3 = points.get(p3_idx);
        return projection.drawTriangle(graphics, p1[0], p1[1], p2[0], p2[1], p3[0], p3[1]);
    }

    public static boolean drawTriangles(Graphics graphics, ConeProjection projection, PackedStreamReader stream, PointBuffer points) {
        boolean modified = false;
        // Every three indexes form one independent triangle.
        while (stream.hasRemainingInRecord()) {
            int indexFirst = stream.readVarInt();
            int indexSecond = stream.readVarInt();
            int indexThird = stream.readVarInt();
            modified |= drawTriangleAt(graphics, projection, indexFirst, indexSecond, indexThird, points);
        }
        return modified;
    }

    /**
     * With isStrip, each new index forms a triangle with the two before it, so a, b, c, d draws
     * abc then bcd. Without it, the first index stays fixed as in a fan, so the same input draws
     * abc then acd. The first two indexes only set up state and draw nothing.
     */
    public static boolean drawStrip(Graphics graphics, ConeProjection projection, PackedStreamReader stream, PointBuffer points, boolean isStrip) {
        boolean modified = false;
        int indexOne = -1;
        int indexTwo = -1;

        while (stream.hasRemainingInRecord()) {
            int indexThree = stream.readVarInt();
            if (indexOne == -1) {
                indexOne = indexThree;
                continue;
            } else if (indexTwo != -1) {
                modified |= drawTriangleAt(graphics, projection, indexOne, indexTwo, indexThree, points);
                if (isStrip) {
                    indexOne = indexTwo;
                }
            }
            indexTwo = indexThree;
        }
        return modified;
    }
}
