/*
 * Callback that paints one data record at a position, optionally marked as selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

interface ItemPainter {
    void paintItem(Graphics graphics, int x, int y, DataRecord dataRecord, boolean selected);
}
