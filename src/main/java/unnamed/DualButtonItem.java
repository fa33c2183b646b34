/*
 * Paints a pair of equal-width labelled buttons, one at each side, with a NinePatch frame. The
 * font is chosen to fit the space. The item is 26 pixels tall, or zero and unpainted when
 * disabled. paint uses its width argument as the vertical offset and its height argument as the
 * horizontal span.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DualButtonItem extends BaseItem
{
  private final NinePatch layoutHelper;
  private final boolean fullWidth;

  public DualButtonItem(Container common, String leftLabel, String rightLabel, boolean fullWidth)
  {
    super(common, leftLabel, rightLabel);
    layoutHelper = new NinePatch(133, common);
    this.fullWidth = fullWidth;
  }

  public int getHeight()
  {
    return disabled ? 0 : 26;
  }

  public void paint(Graphics g, int width, int height)
  {
    int totalHeight = getHeight();
    if ((!disabled) && (height > 0) && (totalHeight > 0))
    {
      // A third of the span is the largest width the font is fitted to, and also the minimum
      // button width when fullWidth is false.
      int third = height / 3;
      int lineHeight = totalHeight - layoutHelper.getPaddingTop();
      Font font = Container.fitFont(third, lineHeight, labels, labels.length);
      String leftLabel = labels[0];
      String rightLabel = labels[1];
      int leftLabelWidth = font.stringWidth(leftLabel);
      int rightLabelWidth = font.stringWidth(rightLabel);
      // Both buttons take the frame width of the wider label, so they match. Example: a span of
      // 240 gives a third of 80. A frame width of 60 is then raised to 80, and the right button
      // starts at 160.
      int pw = layoutHelper.getOuterWidth(Math.max(leftLabelWidth, rightLabelWidth));
      if (!fullWidth)
        pw = Math.max(pw, third);
      int h = Math.max(totalHeight, layoutHelper.getOuterHeight(font.getHeight()));
      int boxHeight = h + layoutHelper.getMinHeight();
      int boxWidth = pw + layoutHelper.getMinWidth();
      layoutHelper.drawAnchored(g, pw, width, boxWidth, boxHeight, 24);
      layoutHelper.drawAnchored(g, height - pw, width, boxWidth, boxHeight, 20);
      g.setFont(font);
      g.setColor(theme.getBackgroundColor());
      // Records the right edge of the left button and the left edge of the right button in the
      // inherited index fields.
      lastIndex = pw;
      firstIndex = (height - pw);
      // Centres the text vertically within the box height h.
      int textY = width + (h - font.getHeight()) / 2;
      g.drawString(leftLabel, (pw - leftLabelWidth) / 2, textY, 20);
      g.drawString(rightLabel, firstIndex + (pw - rightLabelWidth) / 2, textY, 20);
    }
  }
}
