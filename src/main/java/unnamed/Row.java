/*
 * Holds image-like dimensions and sample data that load lazily from the Record base.
 */
package unnamed;

public class Row extends Record
{
    int width;

    int depth;

    int height;

    int pitch;

    int offset;

    int limit;
    byte[] pixels;
    float scale;
    int count;

    /**
     * Each accessor calls ensureLoaded first, so its fields are filled before they are read.
     */
    public int getWidth()
    {
        ensureLoaded();
        return width;
    }

    public int getHeight()
    {
        ensureLoaded();
        return height;
    }

    public PackedStreamReader createIterator()
    {
        ensureLoaded();
        return new PackedStreamReader(this);
    }

    public LocationProvider2 build()
    {
        ensureLoaded();
        return new DeltaSampleIterator(scale, data, count, size);
    }
}
