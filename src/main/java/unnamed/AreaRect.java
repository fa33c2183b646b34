/*
 * Mutable rectangle made of a public left/top corner plus a LayoutSize holding width and height.
 * The width and height accessors delegate to that size, and equals and hashCode combine all four
 * values.
 */
package unnamed;

public final class AreaRect {
    public int left;
    public int top;
    private final LayoutSize size;

    public AreaRect() {
        this.size = new LayoutSize();
    }

    public AreaRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.size = new LayoutSize(width, height);
    }

    /**
     * The no-arg constructor runs first so that size exists before copyFrom writes into it.
     */
    public AreaRect(AreaRect other) {
        this();
        copyFrom(other);
    }

    public void copyFrom(AreaRect other) {
        this.left = other.left;
        this.top = other.top;
        this.size.copyFrom(other.size);
    }

    public int getWidth() {
        return this.size.getWidth();
    }

    public void setWidth(int width) {
        this.size.setWidth(width);
    }

    public int getHeight() {
        return this.size.getHeight();
    }

    public void setHeight(int height) {
        this.size.setHeight(height);
    }

    public boolean isEmpty() {
        return this.size.isEmpty();
    }

    /**
     * Half-open test that excludes the right and bottom edges: left 10 with width 5 contains x 10
     * through 14 but not 15.
     */
    public boolean contains(int x, int y) {
        return this.left <= x && x < this.left + getWidth() && this.top <= y && y < this.top + getHeight();
    }

    public int hashCode() {
        int prime = 31;
        // Standard 31-multiplier chain over left, top and the size's hash, consistent with equals.
        return 31 * (31 * (31 * 1 + this.left) + this.top) + this.size.hashCode();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof AreaRect) {
            AreaRect other = (AreaRect) o;
            return this.left == other.left && this.top == other.top && size.equals(other.size);
        } else {
            return false;
        }
    }
}
