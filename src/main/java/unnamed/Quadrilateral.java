package unnamed;

public class Quadrilateral {

    /** Polygon in format [xA, yA], [xB, yB], [xC, yC], [xD, yD]. */
    private final double[] pts = new double[8];
    
    public boolean isSegmentOutside(double xA, double yA, double xB, double yB) {
        double x0 = pts[0];
        double y0 = pts[1];
        double x1 = pts[2];
        double y1 = pts[3];
        double dx0 = x1 - x0;
        double dy0 = y1 - y0;
        double crossA = (xA - x0) * dy0 - (yA - y0) * dx0;
        double crossB = (xB - x0) * dy0 - (yB - y0) * dx0;
        if ((crossA < 0 && crossB < 0)) {
            return true;
        }
        x0 = x1;
        y0 = y1;
        x1 = pts[4];
        y1 = pts[5];
        double dx1 = x1 - x0;
        double dy1 = y1 - y0;
        crossA = (xA - x0) * dy1 - (yA - y0) * dx1;
        crossB = (xB - x0) * dy1 - (yB - y0) * dx1;
        if ((crossA < 0 && crossB < 0)) {
            return true;
        }
        x0 = x1;
        y0 = y1;
        x1 = pts[6];
        y1 = pts[7];
        double dx2 = x1 - x0;
        double dy2 = y1 - y0;
        crossA = (xA - x0) * dy2 - (yA - y0) * dx2;
        crossB = (xB - x0) * dy2 - (yB - y0) * dx2;
        if ((crossA < 0 && crossB < 0)) {
            return true;
        }
        x0 = x1;
        y0 = y1;
        x1 = pts[0];
        y1 = pts[1];
        double dx3 = x1 - x0;
        double dy3 = y1 - y0;
        crossA = (xA - x0) * dy3 - (yA - y0) * dx3;
        crossB = (xB - x0) * dy3 - (yB - y0) * dx3;
        return (crossA < 0 && crossB < 0);
    } // isSegmentOutside()
        
    public boolean isPointOutside(double x, double y) {
        double x0 = pts[0];
        double y0 = pts[1];
        double x1 = pts[2];
        double y1 = pts[3];
        double cross = (x - x0) * (y1 - y0) - (y - y0) * (x1 - x0);
        if (cross < 0) {
            return true;
        }
        x0 = x1;
        y0 = y1;
        x1 = pts[4];
        y1 = pts[5];
        cross = (x - x0) * (y1 - y0) - (y - y0) * (x1 - x0);
        if (cross < 0) {
            return true;
        }
        x0 = x1;
        y0 = y1;
        x1 = pts[6];
        y1 = pts[7];
        cross = (x - x0) * (y1 - y0) - (y - y0) * (x1 - x0);
        if (cross < 0) {
            return true;
        }
        x0 = x1;
        y0 = y1;
        x1 = pts[0];
        y1 = pts[1];
        cross = (x - x0) * (y1 - y0) - (y - y0) * (x1 - x0);
        return cross < 0;
    }
    
    public void copyCornersTo(CanvasRenderer canvasRenderer, int[] xTwoYTwo) {
        canvasRenderer.copyPointsToDoubles(xTwoYTwo, pts);
    }
    
    public double[] transformCorners(Matrix2D transform) {
        double[] output = new double[pts.length];
        transform.transformPoints(pts, output);
        return output;
    }
    
}
