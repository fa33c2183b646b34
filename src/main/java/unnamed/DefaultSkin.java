/*
 * A fixed light skin. It paints item backgrounds, selection bars and gradient bars with constant
 * colours, and returns constant ints from every getter. drawForeground reuses the background fill.
 * drawLine and drawBorder use the same gradient colours but different painters and edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DefaultSkin extends ItemRenderer
{
  /**
   * drawLine and drawBorder each fill their own GradientImage, so a fill in one method never
   * overwrites the gradient the other draws.
   */
  private final GradientImage normalPainter = new GradientImage();
  private final GradientImage pressedPainter = new GradientImage();

  public void drawBackground(Graphics g, int x, int y, int width, int height, Container container)
  {
    g.setColor(16777215);
    g.fillRect(x, y, width, height);
  }

  public void drawForeground(Graphics g, int x, int y, int width, int height, Container container)
  {
    drawBackground(g, x, y, width, height, container);
  }

  public void drawOverlay(Graphics g, int x, int y, int width, int height, Container container)
  {
    g.setColor(2960685);
    g.fillRect(x, y, width, height);
  }

  public void drawSelected(Graphics g, int x, int y, int width, int height, boolean selected, boolean focused, Container container)
  {
    // A selected item takes the selected fill even when it is also focused. An item that is
    // neither gets no fill, only the edge lines.
    if (selected)
    {
      g.setColor(11776947);
      g.fillRect(x, y, width, height);
    }
    else if (focused)
    {
      g.setColor(14869218);
      g.fillRect(x, y, width, height);
    }
    // Both edge lines are drawn in every state: a black top line and a coloured bottom line, each
    // spanning x to x + width - 1.
    g.setColor(0);
    g.drawLine(x, y, x + width - 1, y);
    g.setColor(6601034);
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
  }

  public void drawLine(Graphics g, int x, int y, int width, int height)
  {
    // The gradient width passes through clampToUnit, but the result is drawn across the full
    // width.
    normalPainter.fillGradient(clampToUnit(width), height, 6601034, 16777215, false, false);
    normalPainter.draw(g, x, y, width);
    g.setColor(-6601035);
    // width - 1 and height - 1 keep the outline inside the filled area, because drawRect covers
    // one pixel more than its size.
    g.drawRect(x, y, width - 1, height - 1);
  }

  public void drawBorder(Graphics g, int x, int y, int width, int height)
  {
    pressedPainter.fillGradient(clampToUnit(width), height, 6601034, 16777215, false, false);
    pressedPainter.draw(g, x, y, width);
    g.setColor(-6601035);
    // Unlike drawLine, only the bottom edge gets a line here.
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
  }

  public void drawShadow(Graphics g, int x, int y, int width, int height)
  {
    g.setColor(16777215);
    g.fillRect(x, y, width, height);
  }

  public int getWidth()
  {
    // Returns the same constant that drawSelected uses as its selected fill colour.
    return 11776947;
  }

  public int getHeight()
  {
    return 0;
  }

  public int getMinHeight()
  {
    return 0;
  }

  public int getPadding()
  {
    return -10176182;
  }

  public int getNaturalHeight()
  {
    return -10176182;
  }

  public int getAccentColor()
  {
    return -10176182;
  }

  public int getBorderColor()
  {
    return -16777216;
  }

  public int getHighlightColor()
  {
    return -10176182;
  }

  public int getTitleColor()
  {
    return -10031044;
  }

  public int getSubtitleColor()
  {
    return -10176182;
  }

  public int getWarningColor()
  {
    return -5640045;
  }

  public int getDividerColor()
  {
    return -12003323;
  }

  public int getIconSize()
  {
    // Returns the same constant that drawSelected and the gradients use as a colour.
    return 6601034;
  }
}
