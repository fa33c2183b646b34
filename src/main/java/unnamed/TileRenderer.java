/*
 * Draws icons from a SpriteSet configured by a PropertySet. load reads the sprites plus parallel
 * ids and map arrays under a key prefix, and lookupValue maps an id to its value. draw paints an
 * icon with optional highlight, offset-copy and selection layers chosen by flag bits. Before load,
 * or after reset, the id array is null, so drawing does nothing and lookups return -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class TileRenderer {
    private int[] idList;
    private int[] valueList;
    private final SpriteSet spriteSet;
    private final TileLayerSet painter;

    TileRenderer(TileLayerSet painter) {
        this.painter = painter;
        this.spriteSet = new SpriteSet(painter);
    }

    void reset() {
        this.idList = null;
        this.valueList = null;
        this.spriteSet.reset();
    }

    void load(PropertySet reader, String s) {
        this.spriteSet.load(reader, s);
        // Keys are the prefix plus "ids" and "map". The two arrays are read as parallel, so the
        // value at each index belongs to the id at that index.
        this.idList = reader.getIntArray(new StringBuffer().append(s).append("ids").toString());
        this.valueList = reader.getIntArray(new StringBuffer().append(s).append("map").toString());
    }

    int lookupValue(int id) {
        if (this.idList != null) {
            for (int index = 0; index < this.idList.length; index++) {
                if (this.idList[index] == id) {
                    // Linear search in which the first matching id wins; -1 means the id was not
                    // found or nothing is loaded.
                    return this.valueList[index];
                }
            }
        }
        return -1;
    }

    void draw(Graphics graphics, int x, int y, int index, int flags) {
        if (this.idList != null) {
            // Bit 0x20 halves the origin offset and is passed on to drawTilesFor; bit 0x40 shifts
            // the position by the icon's origin.
            boolean centered = (flags & 0x20) != 0;
            int anchored = (flags & 0x40) != 0 ? 1 : 0;
            IconSet iconSet = this.spriteSet.iconSetFor(flags);
            LimgImage icon = iconSet.icons[index];
            if (anchored != 0) {
                short originX = icon.getOriginX();
                short originY = icon.getOriginY();
                if (centered) {
                    // For example, origin (20, 10) becomes (10, 5) when centered, so x moves left
                    // by 10 and y moves up by 5.
                    originX >>= 1;
                    originY >>= 1;
                }
                x -= originX;
                y -= originY;
            }
            // Layers are painted in a fixed order: highlight (bit 8), offset copy (bit 0x10), the
            // icon itself, then selection (bit 4) on top.
            if ((flags & 8) != 0) {
                TileLayerSet.drawTilesFor(this.painter, graphics, x, y, iconSet.highlight, centered);
            }
            if ((flags & 0x10) != 0) {
                // The extra copy is offset right and up by a tenth of the icon size; a 30x20 icon
                // gives +3 and -2.
                int widthStep = icon.getWidth() / 10;
                int heightStep = icon.getHeight() / 10;
                TileLayerSet.drawTilesFor(this.painter, graphics, x + widthStep, y - heightStep, icon, centered);
            }
            TileLayerSet.drawTilesFor(this.painter, graphics, x, y, icon, centered);
            if ((flags & 4) != 0) {
                TileLayerSet.drawTilesFor(this.painter, graphics, x, y, iconSet.selection, centered);
            }
        }
    }

    LimgImage getFrame(int index, int flags) {
        if (this.idList != null) {
            // index is not checked; null is returned only when nothing is loaded.
            return this.spriteSet.iconSetFor(flags).icons[index];
        }
        return null;
    }
}
