/*
 * Draws the entries of a TripInfoList as a horizontally centred boxed list, each row with an
 * optional icon and a right-aligned value, followed by a footer title box and, when the entries
 * outnumber rowCount, a scroll track. paint recomputes the inherited minX, maxX, minY and maxY
 * bounds on every call from the panel width, the nine-patch padding and the number of visible
 * rows. addItemListener and removeItemListener load a PropertySet into the model. The constructor
 * registers the panel as a model listener.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListPanel extends ScrollableList2
{
    TripInfoList model;

    public ListPanel(MapView4 mapView4)
    {
        super(mapView4);
        model = new TripInfoList();
        reset();
        model.addListener(this);
    }

    void paint(Graphics g)
    {
        Font oldFont = g.getFont();
        int oldColor = g.getColor();
        // An empty model returns before anything is changed, so the bounds fields keep their
        // values from the last non-empty paint and no restore is needed.
        if(model.isEmpty())
        {
            return;
        }
        NinePatch ninepatch = getScrollBar();
        // Shows at most rowCount rows: 3 entries with rowCount 5 give a box 3 * itemHeight tall.
        int visibleRows = Math.min(rowCount, model.getCount());
        // The text area takes two thirds of the width, e.g. 160 of 240 pixels. The nine-patch then
        // adds its padding around it.
        int textWidth = (2 * getWidth()) / 3;
        int listHeight = visibleRows * itemHeight;
        int boxWidth = ninepatch.getOuterWidth(textWidth);
        int boxHeight = ninepatch.getOuterHeight(listHeight);
        minX = (getWidth() - boxWidth) / 2;
        maxX = minX + boxWidth;
        // The box is drawn at defaultItemHeight with anchor TOP|LEFT (20), so rows start below its
        // top padding.
        minY = defaultItemHeight + ninepatch.getPaddingTop();
        maxY = minY + listHeight;
        ninepatch.drawAnchored(g, minX, defaultItemHeight, boxWidth, boxHeight, 20);
        g.setColor(0xffffff);
        g.setFont(FontCatalog.smallBoldFontAlt2);
        // The clip is saved so the rows can be clipped to the text area and the footer drawn
        // unclipped afterwards.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int iconX = minX + ninepatch.getPaddingLeft();
        int textX = iconX + textWidth;
        g.clipRect(iconX, minY, textWidth, listHeight);
        int scrollPos = scrollHelper.getPosition();
        // The scroll offset splits into a first row and a pixel shift: itemHeight 20 and position
        // 45 give row 2, drawn 5 pixels above minY.
        int firstRow = scrollPos / itemHeight;
        int basePos = minY - (scrollPos % itemHeight);
        int textOffset = (itemHeight - g.getFont().getHeight()) / 2;
        int lastIndex = model.getCount() - 1;
        Container container = getDisplayContext();
        // One extra row is drawn because a partly scrolled list shows a sliver of the next row.
        // Indices past the last entry are skipped.
        for(int j = 0; j < visibleRows + 1; j++)
        {
            int rowY = basePos + j * itemHeight;
            int index = j + firstRow;
            if(index > lastIndex)
                continue;
            Image image = null;
            // A field id of -1 marks a row without an icon.
            if(model.getFieldId(index) != -1)
                image = container.getImage(model.getFieldId(index));
            if(image != null)
                g.drawImage(image, iconX, rowY + itemHeight / 2, 6);
            // Anchor TOP|RIGHT (24) right-aligns the value against textX, the right edge of the
            // clipped area.
            g.drawString(model.getFieldValue(index), textX, rowY + textOffset, 24);
            // The separator is only drawn between rows, and white is restored for the next row's
            // text.
            if(index < lastIndex)
            {
                g.setColor(0x707070);
                g.drawLine(iconX, rowY + itemHeight, textX, rowY + itemHeight);
                g.setColor(0xffffff);
            }
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        String title2 = new StringBuffer().append(LocaleStrings.getString(794)).append(" > '").append(LocaleStrings.getString(40)).append('\'').toString();
        // A title at least as wide as the text area switches to mediumFontAlt2. The footer is
        // drawn with whichever font is then set.
        if(FontCatalog.smallBoldFontAlt2.stringWidth(title2) >= textWidth)
            g.setFont(FontCatalog.mediumFontAlt2);
        int footerY = defaultItemHeight + boxHeight;
        // The footer is at least as tall as the nine-patch allows.
        int footerHeight = Math.max(itemHeight, ninepatch.getMinHeight());
        ninepatch.drawAnchored(g, minX, footerY, boxWidth, footerHeight, 20);
        g.drawString(title2, getWidth() / 2, footerY + (footerHeight - g.getFont().getHeight()) / 2, 17);
        if(isActive())
        {
            // Three one-pixel grey lines form the track, centred on the scroll bar's preferred
            // width, before scrollHelper paints at the same origin.
            int barX = maxX + 2;
            int barBottom = maxY - 1;
            int lineX = barX + ScrollBar.getPreferredWidth() / 2 - 1;
            g.setColor(0xc0c0c0);
            g.drawLine(lineX, minY, lineX, barBottom);
            lineX++;
            g.setColor(0x808080);
            g.drawLine(lineX, minY, lineX, barBottom);
            lineX++;
            g.setColor(0x404040);
            g.drawLine(lineX, minY, lineX, barBottom);
            scrollHelper.paint(g, barX, minY, container);
        }
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public void addItemListener(PropertySet tripInfoList)
    {
        // A null set is ignored here.
        if(tripInfoList != null)
        {
            model.loadTrip(tripInfoList);
        }
    }

    public void removeItemListener(PropertySet tripInfoList)
    {
        // The argument goes to the model unchecked.
        model.loadPublicTransport(tripInfoList);
    }

    protected final boolean isActive()
    {
        // For example, 6 entries with rowCount 5 need scrolling.
        return model.getCount() > rowCount;
    }

    public int getCount()
    {
        // Returns the content height in pixels, not the entry count: 8 entries of 20 pixels give
        // 160.
        return itemHeight * model.getCount();
    }

    public TripInfoList getModel()
    {
        return model;
    }
}
