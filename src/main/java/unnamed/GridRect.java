/*
 * Integer grid rectangle with inclusive minimum and maximum corners and a fixed origin.
 */
package unnamed;

public class GridRect {
    final int originX;
    final int originY;
    int minX;
    int minY;
    int maxX;
    int maxY;

    GridRect(int originX, int originY, int minX, int minY, int maxX, int maxY) {
        this.originX = originX;
        this.originY = originY;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public int getMinX() {
        return this.minX;
    }

    public int getMinY() {
        return this.minY;
    }

    /**
     * Bounds are inclusive, so minX 2 and maxX 5 give width 4.
     */
    public int getWidth() {
        return (this.maxX - this.minX) + 1;
    }

    public int getHeight() {
        return (this.maxY - this.minY) + 1;
    }

    public boolean contains(int x, int y) {
        return x >= this.minX && x <= this.maxX && y >= this.minY && y <= this.maxY;
    }

    /**
     * The point must be inside, with its y within maxDistance of the middle row rounded down; minY
     * 0, maxY 9 and distance 2 accept y 2 through 6.
     */
    public boolean containsNearCenterY(int x, int y, int maxDistance) {
        int meanY = (this.maxY + this.minY) / 2;
        return contains(x, y) && y >= meanY - maxDistance && y <= meanY + maxDistance;
    }
}
