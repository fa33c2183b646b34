/*
 * Font-based list view that paints six lines of values from a GPS fix, inset by a 3-pixel margin.
 * setStats swaps the bound fix through rebind, and accept repaints on any notification. onEvent
 * reports a size of 1 by getCount. paintContent requires setStats to have been called with a
 * non-null fix.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A view listing the values of a GPS fix
 */
public class StatsPanel extends FontListView {
    private GpsFix2 stats;

    public StatsPanel(Container host) {
        super(host);
    }

    public int getCount() {
        // Pixel height: a 3-pixel margin plus six text lines. For example, a font height of 12
        // gives 3 + 72 = 75.
        return 3 + 6 * this.font.getHeight();
    }

    protected void paintContent(Graphics graphics, int x, int y, int width, int height, int scrollY) {
        graphics.setColor(theme.getMinHeight());
        graphics.setFont(this.font);
        x += 3;
        y += 3;
        // Subtracting the scroll offset moves the content up as the view scrolls.
        y -= scrollY;
        int lineHeight = this.font.getHeight();
        String distanceSuffix = LocaleStrings.getString(282);
        String speedSuffix = LocaleStrings.getString(284);
        StringBuffer acc = new StringBuffer();
        acc.append(LocaleStrings.getString(434));
        // The value is divided by 1000.0 before formatting with two decimals; for example, 12345
        // becomes 12.345. Unit 282 follows it.
        LocaleStrings.appendDouble( acc, stats.getLatitude() / 1000.0, 2).append(distanceSuffix);
        graphics.drawString(acc.toString(), x, y, 0);
        y += lineHeight;
        // One buffer is reused for every line by resetting its length after each drawString.
        acc.setLength(0);
        acc.append(LocaleStrings.getString(428));
        LocaleStrings.appendDouble( acc, stats.getLongitude() / 1000.0, 2).append(distanceSuffix);
        graphics.drawString(acc.toString(), x, y, 0);
        y += lineHeight;
        acc.setLength(0);
        acc.append(LocaleStrings.getString(433));
        // Integer division by 1000 drops the remainder before the value is formatted.
        acc.append(Utils.formatDurationFull(stats.getTimestamp() / 1000L));
        graphics.drawString(acc.toString(), x, y, 0);
        y += lineHeight;
        acc.setLength(0);
        acc.append( LocaleStrings.getString(427));
        // Speed, accuracy and altitude all take suffix 284, with 0, 2 and 0 decimals respectively.
        LocaleStrings.appendDouble( acc, stats.getSpeed(), 0).append(speedSuffix);
        graphics.drawString(acc.toString(), x, y, 0);
        y += lineHeight;
        acc.setLength(0);
        acc.append(LocaleStrings.getString(425));
        LocaleStrings.appendDouble( acc, stats.getAccuracy(), 2).append(speedSuffix);
        graphics.drawString(acc.toString(), x, y, 0);
        y += lineHeight;
        acc.setLength(0);
        acc.append(LocaleStrings.getString(431));
        LocaleStrings.appendDouble( acc, stats.getAltitude(), 0).append(speedSuffix);
        graphics.drawString(acc.toString(), x, y, 0);
        y += lineHeight;
    }

    public void setStats(GpsFix2 _stats) {
        // rebind receives the old and new fix before the field is overwritten.
        rebind(this.stats, _stats);
        this.stats = _stats;
    }

    public void accept(ListenerSupport data) {
        notifyChanged();
    }

    public void onEvent(LayoutSize size) {
        size.setSize(1, this.getCount());
    }
}
