/*
 * Draws a text summary of a PoiModel, one line per fact, in an area sized for seven lines.
 * setFixInfo passes the old and new model to rebind before storing it, and paintContent reads the
 * stored model on every paint, so a model must be set before the first paint. The priority value
 * decides which optional lines follow the title and status lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GpsInfoItem
    extends FontListView
{
    private PoiModel fixInfo;

    public GpsInfoItem(Container container) {
        super(container);
    }

    public void setFixInfo(PoiModel fixInfo) {
        rebind(this.fixInfo, fixInfo);
        this.fixInfo = fixInfo;
    }

    public int getCount()
    {
        // Seven is the most lines paintContent draws: title, status, longitude, latitude,
        // satellites, timestamp and description.
        return 7 * lineHeight();
    }

    /**
     * Paint the item.
     */
    protected void paintContent(Graphics g, int x, int y, int width, int height, int scrollY)
    {
        g.setColor(theme.getMinHeight());
        g.setFont(this.font);

        // Paint the info 
        int yPos = y - scrollY;

        final int fontHeight = this.font.getHeight();
        final StringBuffer buf = new StringBuffer();

        boolean hasCoordinates = false, hasAccuracy = false, hasTimestamp = false;
        buf.append(LocaleStrings.getString(103)).append(this.fixInfo.getTitle());
        g.drawString(buf.toString(), x, yPos, 0);
        yPos += fontHeight;

        buf.setLength(0);

        buf.append(LocaleStrings.getString(778));
        // Priorities 1 to 4 show only the status text, and 5 adds the description line; any other
        // value, such as 0, also adds coordinates, satellites and timestamp.
        switch (this.fixInfo.getPriority()) {
            case 1:
                buf.append(LocaleStrings.getString(205));
                break;
            case 2:
                buf.append(LocaleStrings.getString(214));
                break;
            case 3:
                buf.append(LocaleStrings.getString(77));
                break;
            case 4:
                buf.append(LocaleStrings.getString(219));
                break;
            case 5:
                buf.append(LocaleStrings.getString(228));
                hasAccuracy = true;
                break;
            default:
                buf.append(LocaleStrings.getString(224));
                hasAccuracy = true;
                hasCoordinates = true;
                hasTimestamp = true;
                break;
        }
        g.drawString(buf.toString(), x, yPos, 0);
        yPos += fontHeight;

        if (hasCoordinates) {
            final GeoPoint2 latLong = new GeoPoint2();
            this.fixInfo.fillLocation(latLong);

            buf.setLength(0);
            buf.append(LocaleStrings.getString(292));
            Utils.appendLongitude(buf, latLong.longitude);
            g.drawString(buf.toString(), x, yPos, 0);
            yPos += fontHeight;

            buf.setLength(0);
            buf.append(LocaleStrings.getString(290));
            Utils.appendLatitude(buf, latLong.latitude);
            g.drawString(buf.toString(), x, yPos, 0);
            yPos += fontHeight;

            buf.setLength(0);
            buf.append(LocaleStrings.getString(557));
            final int satelliteCount = this.fixInfo.getKind();
            // A count of zero or less prints the placeholder instead of a number.
            if (satelliteCount > 0) buf.append(satelliteCount); else buf.append("<-?->");
            g.drawString(buf.toString(), x, yPos, 0);
            yPos += fontHeight;
        }

        // A time of zero or less counts as unset, and its line is skipped, so fewer than seven
        // lines can be drawn.
        if (hasTimestamp && this.fixInfo.getTimestamp().getTime() > 0) {
            buf.setLength(0);
            buf.append(LocaleStrings.getString(230));
            buf.append(Utils.formatDateTimeSeconds(this.fixInfo.getTimestamp()));
            g.drawString(buf.toString(), x, yPos, 0);
            yPos += fontHeight;
        }

        if (hasAccuracy) {
            buf.setLength(0);
            buf.append(LocaleStrings.getString(496));
            buf.append(truncateName(this.fixInfo.getDescription()));
            g.drawString(buf.toString(), x, yPos, 0);
            yPos += fontHeight;
        }
    }

    public void onEvent(LayoutSize size)
    {
        // One unit wide and getCount high; for example, with a lineHeight of 12 this is 84.
        size.setSize(1, getCount());
    }

    public void accept(ListenerSupport items)
    {
        notifyChanged();
    }

    /**
     * Null or empty names become the placeholder; longer names keep their first 15 characters, so
     * "abcdefghijklmnopqrst" becomes "abcdefghijklmno".
     */
    private String truncateName(String name) {
        if (name == null || name.length() == 0) {
            return "<-?->";
        } else {
            return name.substring(0, Math.min(15, name.length()));
        }
    }
}
