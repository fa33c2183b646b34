package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorGradient {
	public final int startColor; // in RGB

	public final int endColor; // in RGB

	private int[] gradientColors = new int[0];

	/**
	 * Create a ColorGradient between the given start and end colors.
	 * 
	 * @param startColor
	 *            The gradient's starting color.
	 * @param endColor
	 *            The gradient's ending color.
	 */
	public ColorGradient(final int startColor, final int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	/**
	 * Fill the area with a vertical gradient of the given height and position
	 * from start color to end color. That is, draw the gradient so that any
	 * area above the gradient is in the start color and any area below the
	 * gradient is in the end color.
	 * 
	 * @param g
	 *            The graphics context in which to draw.
	 * @param x
	 *            The x-coordinate of the upper-lefthand corner of the area
	 *            which you are going to fill.
	 * @param y
	 *            The y-coordinate of the upper-lefthand corner of the area
	 *            which you are going to fill.
	 * @param w
	 *            The width of the gradient area.
	 * @param h
	 *            The height of the gradient area.
	 */
	public final void drawGradient(final Graphics g, final int x, final int y,
			final int w, final int h) {
		this.drawGradient(g, x, y, w, h, y, h);
	}

	/**
	 * Fill the area with a vertical gradient of the given height and position
	 * from start color to end color. That is, draw the gradient so that any
	 * area above the gradient is in the start color and any area below the
	 * gradient is in the end color.
	 * 
	 * @param g
	 *            The graphics context in which to draw.
	 * @param x
	 *            The x-coordinate of the upper-lefthand corner of the area
	 *            which you are going to fill.
	 * @param y
	 *            The y-coordinate of the upper-lefthand corner of the area
	 *            which you are going to fill.
	 * @param w
	 *            The width of the gradient area.
	 * @param h
	 *            The height of the gradient area.
	 * @param gradientY
	 *            The y-coordinate of the upper edge of the gradient.
	 * @param gradientH
	 *            The height of the gradient.
	 */
	public final void drawGradient(final Graphics g, final int x, int y,
			int w, final int h, final int gradientY,
			final int gradientH) {
		if (h != this.gradientColors.length) {
			// Recalculate the gradient colors
			final int startRed = ColorGradient.red(this.startColor), startGreen = ColorGradient
					.green(this.startColor), startBlue = ColorGradient
					.blue(this.startColor);
			final int deltaRed = ColorGradient.red(this.endColor)
					- startRed, deltaGreen = ColorGradient
					.green(this.endColor)
					- startGreen, deltaBlue = ColorGradient.blue(this.endColor)
					- startBlue;
			this.gradientColors = new int[gradientH];
			for (int i = 0; i < gradientH; ++i) {
				this.gradientColors[i] = ColorGradient.rgb(startRed + (deltaRed
								* i / gradientH), startGreen + (deltaGreen * i / gradientH),
								startBlue + (deltaBlue * i / gradientH));
			}
		}
		final int endY = y + h;	
		while (y < endY) {
			g.setColor(y < gradientY ? this.startColor
					: y >= gradientY + this.gradientColors.length ? this.endColor
							: this.gradientColors[y - gradientY]);
			g.drawLine(x, y, x + w - 1, y);
			++y;
		}
	}

	/**
	 * Get a RGB color value for the given red, green, and blue values. Blue is
	 * encoded in the lowest byte, green in the second byte, and red in the
	 * third byte, with the remaining byte set to 0. These colors are compatible
	 * with the <code>setColor</code> method of the <code>Graphics</code>
	 * class.
	 * 
	 * @param r
	 *            The red value, 0-255.
	 * @param g
	 *            The green value, 0-255.
	 * @param b
	 *            The blue value, 0-255.
	 * 
	 * @return The encoded color value.
	 */
	public static final int rgb(final int r, final int g, final int b) {
		return (b & 0xFF) | ((g & 0xFF) << 8) | ((r & 0xFF) << 16);
	}

	/**
	 * Get the blue component in a RGB color value. See the <code>rgb</code>
	 * method documentation for a description of the color encoding format.
	 * 
	 * @param c
	 *            The RGB color.
	 * 
	 * @return The blue value, 0-255.
	 */
	public static final int blue(final int c) {
		return c & 0xFF;
	}

	/**
	 * Get the green component in a RGB color value. See the <code>rgb</code>
	 * method documentation for a description of the color encoding format.
	 * 
	 * @param c
	 *            The RGB color.
	 * 
	 * @return The green value, 0-255.
	 */
	public static final int green(final int c) {
		return (c >> 8) & 0xFF;
	}

	/**
	 * Get the red component in a RGB color value. See the <code>rgb</code>
	 * method documentation for a description of the color encoding format.
	 * 
	 * @param c
	 *            The RGB color.
	 * 
	 * @return The red value, 0-255.
	 */
	public static final int red(final int c) {
		return (c >> 16) & 0xFF;
	}
}
