/*
 * Single-method interface that draws a MapInfo at given coordinates onto a Graphics, with a
 * compact flag and an icon id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

interface PoiLabelDrawer {
   void draw(Graphics g, int x, int y, MapInfo poi, boolean compact, int iconId);
}
