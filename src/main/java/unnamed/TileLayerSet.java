/*
 * Manages seven tile layers, one renderer per key prefix, all sharing one pool of tile images.
 * load replaces the images, has each renderer read its own prefixed settings, and records a hash.
 * Tile images are wrapped lazily in cached resources when first drawn. Public members that touch
 * shared state synchronize on the instance. drawing and lookups need a successful load first,
 * because reset leaves the arrays null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TileLayerSet implements ImageSource
{
    private static final String[] prefixes = new String[]{"", "pt.", "poiMarker.", "listGroups.", "speed.limit.", "coupon.", "services."};
    private CimgImage[] tiles;
    private final TileRenderer[] groups;
    private CachedImageResource[] loaders;
    private Integer hash;

    public TileLayerSet()
    {
        int groupCount = prefixes.length;
        this.groups = new TileRenderer[groupCount];

        for(int i = 0; i < groupCount; ++i)
        {
            this.groups[i] = new TileRenderer(this);
        }

    }

    public synchronized void reset()
    {
        this.loaders = null;
        this.tiles = null;

        for(int i = 0; i < this.groups.length; ++i)
        {
            this.groups[i].reset();
        }

    }

    public synchronized boolean load(PropertySet props)
    {
        // An empty set is rejected before reset, so a previous load stays in effect.
        if(props.isEmpty())
        {
            return false;
        }
        else
        {
            this.reset();
            ResourceHandler[] images = props.getObjectArray("images");
            CimgImage[] tiles = new CimgImage[images.length];
            // Copies into a CimgImage array; System.arraycopy throws ArrayStoreException if any
            // element is not a CimgImage.
            System.arraycopy(images, 0, tiles, 0, tiles.length);
            this.tiles = tiles;

            for(int i = 0; i < this.groups.length; ++i)
            {
                this.groups[i].load(props, prefixes[i]);
            }

            this.hash = props.getInteger("hash");
            // One empty loader slot per tile, filled on demand by getLoader.
            this.loaders = new CachedImageResource[this.tiles.length];
            return true;
        }
    }

    public synchronized int getValue(int layer, int index)
    {
        return this.groups[layer].lookupValue(index);
    }

    public int getValue(int index)
    {
        // Layer 0 is the group with the empty prefix.
        return this.getValue(0, index);
    }

    private CachedImageResource getLoader(int index)
    {
        if(this.loaders[index] == null)
        {
            this.loaders[index] = new CachedImageResource(this, this.tiles[index]);
            // After wrapping, the raw tile reference is dropped, so the loader alone holds the
            // image.
            this.tiles[index] = null;
        }

        return this.loaders[index];
    }

    private void drawTiles(Graphics g, int x, int y, LimgImage limgImage, boolean scaled)
    {
        int pixelCount = limgImage.getPixelCount();

        for(int i = 0; i < pixelCount; ++i)
        {
            // Each pixel value is used as a tile index into the loaded images.
            CachedImageResource loader = this.getLoader(limgImage.getPixel(i));
            short dx = loader.getFirstShort();
            short dy = loader.getSecondShort();
            if(scaled)
            {
                // Offsets are halved for the scaled image. The arithmetic shift rounds down, so -3
                // becomes -2.
                dx = (short)(dx >> 1);
                dy = (short)(dy >> 1);
            }

            // 20 is Graphics.TOP | Graphics.LEFT, so each image's top-left corner is placed at the
            // offset point.
            g.drawImage(scaled?loader.getScaledImage():loader.getImage(), x + dx, y + dy, 20);
        }

    }

    public synchronized void drawLayer(Graphics g, int x, int y, int layer, int width, int height)
    {
        this.groups[layer].draw(g, x, y, width, height);
    }

    public synchronized LimgImage getTiles(int layer, int value, int time)
    {
        return this.groups[layer].getFrame(value, time);
    }

    public synchronized Integer getHash()
    {
        return this.hash;
    }

    /**
     * Static entry point into the private drawing routine. Unlike the public members, it does not
     * take the instance lock.
     */
    static void drawTilesFor(TileLayerSet layerSet, Graphics g, int x, int y, LimgImage limgImage, boolean scaled)
    {
        layerSet.drawTiles(g, x, y, limgImage, scaled);
    }
}
