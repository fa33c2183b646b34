/*
 * Scrollable panel that draws trip statistics as sixteen fixed text lines: a header and three
 * labelled values for each of three groups, divider rows and a closing line. The lines are rebuilt
 * from TripStats on every paint. getCount and onEvent report that fixed height, so adding or
 * removing a line means changing the 16.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class InfoPanel extends FontListView
{
  private TripStats stats;

  public InfoPanel(Container common)
  {
    super(common);
  }

  public void setStats(TripStats stats)
  {
    // rebind is given the old and new stats before the field is replaced, so it still sees the
    // previous object.
    rebind(this.stats, stats);
    this.stats = stats;
  }

  public int getCount()
  {
    return 16 * lineHeight();
  }

  protected void paintContent(Graphics g, int x, int y, int w, int h, int offset)
  {
    Vector lines = new Vector();
    lines.addElement(LocaleStrings.getString(656));
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(659)).append(stats.getTotalTime()).append(LocaleStrings.getString(758)).toString());
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(658)).append(stats.getTotalDistance()).append(LocaleStrings.getString(758)).toString());
    // The third value in each group is the sum of the two above it, e.g. time 30 and distance 12
    // show 42.
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(660)).append(stats.getTotalTime() + stats.getTotalDistance()).append(LocaleStrings.getString(758)).toString());
    lines.addElement("---");
    lines.addElement(LocaleStrings.getString(655));
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(659)).append(stats.getAvgSpeed()).append(LocaleStrings.getString(758)).toString());
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(658)).append(stats.getMaxSpeed()).append(LocaleStrings.getString(758)).toString());
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(660)).append(stats.getAvgSpeed() + stats.getMaxSpeed()).append(LocaleStrings.getString(758)).toString());
    lines.addElement("---");
    lines.addElement(LocaleStrings.getString(654));
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(659)).append(stats.getAltitudeLoss()).append(LocaleStrings.getString(758)).toString());
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(658)).append(stats.getAltitudeGain()).append(LocaleStrings.getString(758)).toString());
    lines.addElement(new StringBuffer().append(LocaleStrings.getString(660)).append(stats.getAltitudeLoss() + stats.getAltitudeGain()).append(LocaleStrings.getString(758)).toString());
    lines.addElement("---");
    lines.addElement(LocaleStrings.getString(657));
    // Subtracting the scroll offset moves every line up, so rows above the viewport are drawn at
    // negative y.
    int top = y - offset;
    int padding = 3;
    x += padding;
    g.setColor(theme.getMinHeight());
    g.setFont(font);
    int lineHeight = lineHeight();
    Enumeration it = lines.elements();
    while (it.hasMoreElements())
    {
      String s = (String)it.nextElement();
      if ("---".equals(s))
      {
        // Dividers are inset by two thirds of the font height on each side and drawn through the
        // middle of their row. A 15-pixel font gives an inset of 10.
        int v = 2 * font.getHeight() / 3;
        int ly = top + lineHeight / 2;
        g.drawLine(x + v, ly, x + w - 1 - v, ly);
      }
      else
      {
        // Text is indented by the padding twice: once in x above and once here, 6 pixels in total.
        g.drawString(s, x + padding, top, 0);
      }
      top += lineHeight;
    }
  }

  public void accept(ListenerSupport visitor)
  {
    notifyChanged();
  }

  public void onEvent(LayoutSize size)
  {
    size.setSize(1, getCount());
  }
}
