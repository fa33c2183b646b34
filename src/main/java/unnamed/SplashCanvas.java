/*
 * Draws a full-screen boot splash made of a background fill, a centred splash image and an
 * optional logo in the bottom-right corner. Title, subtitle and a status line set by setStatus are
 * stacked below it. Colours, title, images and logo visibility come from SplashSettings first;
 * otherwise they come from the constructor's hex strings and bundled resources. sizeChanged
 * computes the text layout from the height and, when a wide splash resource exists, swaps the
 * image on an orientation change; paint places the text from that layout. A non-empty animation
 * colour adds a gradient band across the bottom quarter.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is used for drawing the boot splash screen on a Canvas component.
 * 
 */
public class SplashCanvas extends Canvas {
	private static final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final Font subtitleFont = Font.getDefaultFont();
	private static final Font statusFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private int canvasWidth;
	private int canvasHeight;
	private int textY;
	private int textGap;
	private int subtitleGap;
	private int statusGap;
	private final int backgroundColor;

	/** Splash animation is enabled if this object is not null. */
	private GradientImage splashAnimation;
	private int animationColor;
	private Image splashImage;
	private boolean landscape;
	private final boolean wideSplash;
	private final Image logoImage;
	private final String title;
	private final String subtitle;
	private final int titleColor;
	private final int subtitleColor;
	private volatile String status;
	private final int statusColor;
	private final SplashSettings preferences;
	/**
	 * Stays false until the constructor has set every field, so a sizeChanged that arrives earlier
	 * only goes to the superclass and touches no layout state.
	 */
	private boolean ready;

	public SplashCanvas(final String title,
			final String subtitle,
			final String backgroundColor,
			final String titleColor,
			final String subtitleColor,
			final String statusColor,
			final String animationColor) {

		// Done first so the getWidth and getHeight calls below, which pick the orientation,
		// measure the full screen.
		setFullScreenMode(true);
		preferences = new SplashSettings();
		wideSplash = hasWideSplash();
		landscape = wideSplash && getWidth() > getHeight();
		splashImage = loadSplashImage(landscape);
		logoImage = loadLogo();
		this.backgroundColor = resolveBackgroundColor(backgroundColor);
		this.titleColor = resolveTitleColor(titleColor);
		this.subtitleColor = resolveSubtitleColor(subtitleColor);
		this.statusColor = resolveStatusColor(statusColor);
		this.title = resolveTitle(title);
		// An empty subtitle becomes null, which sizeChanged and paint treat as absent.
		this.subtitle = subtitle.length() > 0 ? subtitle : null;

		if (animationColor != null && animationColor.length() > 0) {
			splashAnimation = new GradientImage();
			// Parsed as hex, so "FF8800" gives 0xFF8800; a non-empty colour also turns the
			// gradient band on.
			this.animationColor = Integer.parseInt(animationColor, 16);
		}

		ready = true;
	}

	/**
	 * A stored title wins even when it is empty, so an empty stored value hides the title instead
	 * of falling back to the argument.
	 */
	private String resolveTitle(final String title) {
		final String value = preferences.getTitle();
		if (value != null) {
			return value.length() > 0 ? value : null;
		}
		return title.length() > 0 ? title : null;
	}

	private int resolveBackgroundColor(final String color) {
		final Integer value = preferences.getBackgroundColor();
		// The argument is parsed only when the settings give no colour, and it must then be hex or
		// parseInt throws NumberFormatException; the three methods that follow work the same way.
		return value != null ? value.intValue() : Integer.parseInt(color, 16);
	}

	private int resolveTitleColor(final String color) {
		final Integer value = preferences.getTitleColor();
		return value != null ? value.intValue() : Integer.parseInt(color, 16);
	}

	private int resolveSubtitleColor(final String color) {
		final Integer value = preferences.getSubtitleColor();
		return value != null ? value.intValue() : Integer.parseInt(color, 16);
	}

	private int resolveStatusColor(final String color) {
		final Integer value = preferences.getStatusColor();
		return value != null ? value.intValue() : Integer.parseInt(color, 16);
	}

	private boolean isLogoHidden() {
		final Boolean value = preferences.isLogoHidden();
		return value != null ? value.booleanValue() : false;
	}

	/**
	 * The wide resource is optional and any failure with it falls through to the portrait image;
	 * failing to load the portrait image is fatal.
	 */
	private Image loadSplashImage(final boolean landscape) {
		Image image = preferences.getSplashImage();
		if (image == null) {
			if (landscape) {
				InputStream input = null;
				try {
					input = getClass().getResourceAsStream("/res/gfx/splashw.png");
					if (input != null) {
						image = Image.createImage(input);
					}
				} catch (final Exception ex) {
					// Continue to load the portrait image below.
				} finally {
					Codec.closeQuietly(input);
				}
			}

			if (image == null) {
				InputStream input = null;
				try {
					input = getClass().getResourceAsStream("/res/gfx/splash.png");
					// There is no null check here, so a missing resource makes createImage throw,
					// and that becomes the RuntimeException prefixed "IMG".
					image = Image.createImage(input);
				} catch (final Exception ex) {
					throw new RuntimeException("IMG" + ex.getMessage());
				} finally {
					Codec.closeQuietly(input);
				}
			}
		}
		return image;
	}

	private Image loadLogo() {
		if (isLogoHidden()) {
			return null;
		}

		Image image = preferences.getLogoImage();
		if (image == null) {
			InputStream input = null;
			try {
				input = getClass().getResourceAsStream("/res/gfx/logo.png");
				if (input != null) {
					image = Image.createImage(input);
				}
			} catch (final Exception ex) {
				// The splash screen has no logo.
			} finally {
				Codec.closeQuietly(input);
			}
		}
		return image;
	}

	/**
	 * Only checks that the wide resource exists; the stream is closed without being decoded.
	 */
	private boolean hasWideSplash() {
		InputStream input = null;
		try {
			input = getClass().getResourceAsStream("/res/gfx/splashw.png");
			return input != null;
		} catch (final Exception ex) {
			return false;
		} finally {
			Codec.closeQuietly(input);
		}
	}

	public void setStatus(final String status) {
		this.status = status;
		repaint();
	}

	protected void sizeChanged(final int w, final int h) {
		canvasWidth = w;
		canvasHeight = h;

		if (!ready) {
			super.sizeChanged(w, h);
		} else {
			if (wideSplash) {
				final boolean wideCanvas = w > h;
				if (wideCanvas != landscape) {
					// Drops the old image before decoding the new one, so both are not held at
					// once.
					splashImage = null;
					landscape = wideCanvas;
					splashImage = loadSplashImage(landscape);
				}
			}

			// The text area starts at 70% of the height. With h=320, a status font of 20, a title
			// font of 16 and no subtitle: textY=224, textHeight=76-16=60, segments=11,
			// statusGap=60/11=5, textGap=(60-0-5)/2=27.
			textY = 7 * h / 10;

			final int fontHeight = statusFont.getHeight();
			int textHeight = h - fontHeight - textY;
			// With a subtitle there are thirteen shares: the subtitle gap takes two and the status
			// gap one, and half of what remains goes above the title.
			int segments = 7 + 2 + 2;

			if (title != null) {
				textHeight -= titleFont.getHeight();
			}

			if (subtitle != null) {
				segments += 2;
				textHeight -= subtitleFont.getHeight();
				// Set only when a subtitle exists; because the subtitle is final, the gap
				// otherwise stays 0.
				subtitleGap = Math.max(0, 2 * textHeight / segments);
			}

			statusGap = Math.max(0, 1 * textHeight / segments);
			textGap = (textHeight - subtitleGap - statusGap) / 2;
		}
	}

	protected void showNotify() {
		// Recomputes the layout each time the canvas is shown, so the gaps are current even if no
		// size change followed construction.
		sizeChanged(getWidth(), getHeight());
		super.showNotify();
	}

	/**
	 * Draws the text in the background colour at each of the 24 offsets within two pixels, then
	 * once in the foreground colour, so a two-pixel outline keeps it readable over the image.
	 */
	private static void drawOutlinedText(final Graphics graphics,
			final String text,
			final int x,
			final int y,
			final int anchor,
			final int foreground,
			final int background) {
		graphics.setColor(background);
		final int radius = 2;
		for (int dx = -radius; dx <= radius; ++dx) {
			for (int dy = -radius; dy <= radius; ++dy) {
				if ((dx | dy) != 0) {
					graphics.drawString(text, x - dx, y - dy, anchor);
				}
			}
		}

		graphics.setColor(foreground);
		graphics.drawString(text, x, y, anchor);
	}

	/**
	 * Paints the splash screen, potentially the splash gradient as well.
	 */
	protected void paint(final Graphics graphics) {
		graphics.setColor(backgroundColor);
		graphics.fillRect(graphics.getClipX(), graphics.getClipY(),
				graphics.getClipWidth(), graphics.getClipHeight());

		// With a logo the text is left-aligned from x=0; without one it is centred on width/2.
		final int anchor = logoImage == null ? Graphics.TOP | Graphics.HCENTER
				: Graphics.TOP | Graphics.LEFT;
		final int width = getWidth();
		final int height = getHeight();
		int x = width / 2;
		final int y = height / 2;

		if (splashAnimation != null) {
			final int h = height / 4;
			graphics.drawImage(splashImage, x, height / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			// The gradient is refilled on every paint at a quarter of the current height and drawn
			// flush with the bottom edge.
			splashAnimation.fillAlphaGradient(width, h, animationColor, false, false);
			splashAnimation.draw(graphics, 0, height - h, width);
		} else {
			graphics.drawImage(splashImage, x, y, Graphics.VCENTER | Graphics.HCENTER);
		}

		if (logoImage != null) {
			graphics.drawImage(logoImage, width, height, Graphics.BOTTOM | Graphics.RIGHT);
			x = 0;
		}

		int ypos = textY;

		if (title != null) {
			ypos += textGap;
			graphics.setFont(titleFont);
			drawOutlinedText(graphics, title, x, ypos, anchor, titleColor, backgroundColor);

			ypos += titleFont.getHeight();
		}

		if (subtitle != null) {
			ypos += subtitleGap;
			graphics.setFont(subtitleFont);
			drawOutlinedText(graphics, subtitle, x, ypos, anchor, subtitleColor, backgroundColor);
			ypos += subtitleFont.getHeight();
		}

		final String text = this.status;
		if (text != null) {
			ypos += statusGap;
			graphics.setFont(statusFont);
			drawOutlinedText(graphics, text, x, ypos, anchor, statusColor, backgroundColor);
		}
	}

	/**
	 * Returns the splash height and width, then the logo height and width, with zeros for a hidden
	 * or missing logo.
	 */
	public int[] getImageSizes() {
		return logoImage != null ? new int[] { splashImage.getHeight(),
				splashImage.getWidth(),
				logoImage.getHeight(), logoImage.getWidth() } : new int[] {
				splashImage.getHeight(), splashImage.getWidth(), 0, 0 };
	}

	public int getCanvasWidth() {
		return canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}
}
