package unnamed;

public final class LayoutSize {
    private int width;
    private int height;

    public LayoutSize() {
    }

    public LayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void copyFrom(LayoutSize other) {
        this.width = other.width;
        this.height = other.height;
    }

    public void include(LayoutSize other) {
        this.width = Math.max(this.width, other.width);
        this.height = Math.max(this.height, other.height);
    }

    public boolean isEmpty() {
        return this.width <= 0 || this.height <= 0;
    }

    public int hashCode() {
        return 31 * (31 * 1 + this.width) + this.height;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof LayoutSize) {
            LayoutSize other = (LayoutSize) o;
            return this.width == other.width && this.height == other.height;
        } else {
            return false;
        }
    }
}
