package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextImageLayout {

	private final Font defaultFont;
	/**
	 * The way in which text and images are arrange Valid values: TOP, BOTTOM,
	 * LEFT, RIGHT
	 */
	private int layout;
	private Font font;

	private final Container imageList;

	public TextImageLayout(Container imageList) {

		this.defaultFont = MainController.getInstance().getNavigation().getFont(16);
		this.layout = RIGHT;

		this.imageList = imageList;
		this.font = defaultFont;
	}

	public boolean setLayout(int layout) {
		if (this.layout != layout) {
			this.layout = layout;
			return true;
		}
		return false;
	}

	/**
	 * Paints TextImage stuff properly within the specified bounds
	 * @param state State of the object to paint
	 * @param g Graphics Object
	 * @param x0 Starting Point
	 * @param y0 Starting Point
	 * @param w Width
	 * @param h Height
	 */
	public void paint(IndexState state, Graphics g, int x0, int y0, int w, int h) {
		g.setFont(font);
		g.setColor(0xffffff);

		int additionalX = 0;
		int additionalY = 0;
		int width = 0;
		int height = 0;
		int textWidth = 0;
		int textHeight = 0;

		String text = state.getText();
		String[] lines = null;

		boolean hasText = text != null && text.length() > 0;
		if (hasText) {
			textWidth = font.stringWidth(text);
			textHeight = font.getHeight();
			width += textWidth;
			height += textHeight;
		}

		int imageWidth = 0;
		int imageHeight = 0;
		Image image = null;
		int imageID = state.getPrimaryIndex();
		if (imageID != -1) {

			image = imageList.getImage(imageID);
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();

			switch (layout) {
			case TOP:
				// Text goes below the image
				additionalY += imageHeight;
				break;
			case LEFT:
				additionalX += imageWidth;
			case RIGHT:
				additionalY += Math.max((imageHeight - textHeight) / 2, 0);
				width += imageWidth;
				height = Math.max(imageHeight, textHeight);
				break;
			default:
				break;
			}

			if (layout == TOP || layout == BOTTOM) {
				width = Math.max(imageWidth, textWidth);
				// If text is too long, then adjust image to cater for wrapping
				// if necessary.
				if (width > w) {
					// Wrap text
					lines = GraphicsUtil.wrapText(text, w, g.getFont());
					// Text is not laid out from current X,Y. Advance to centre
					// horiz
					textWidth = 0;
					textHeight = 0;
					for (int i = 0; i < lines.length; ++i) {
						textWidth = Math.max(textWidth, font.stringWidth(lines[i]));
						textHeight += g.getFont().getHeight();
					}
					// Text is laid out from X,Y+additionalY
					width = Math.max(imageWidth, textWidth);
					height = textHeight;
				}
				height += imageHeight;
				// Centre the text under or above the image
				additionalX += Math.max((imageWidth - textWidth) / 2, 0);
			}
		}

		// Position it
		x0 += (w - width) / 2;
		y0 += (h - height) / 2;

		if (hasText) {
			if (lines != null) {
				for (int i = 0; i < lines.length; ++i) {
					g.drawString(lines[i], x0 + additionalX, y0 + additionalY, 0);
					additionalY += g.getFont().getHeight();
				}
			} else {
				g.drawString(text, x0 + additionalX, y0 + additionalY, 0);
			}
		}

		if (image != null) {
			switch (layout) {
			case BOTTOM:
				y0 += textHeight;
			case TOP:
				x0 += Math.max((textWidth - imageWidth) / 2, 0);
				break;
			case RIGHT:
				x0 += textWidth;
			case LEFT:
				y0 += Math.max((textHeight - imageHeight) / 2, 0);
				break;
			default:
				break;
			}
			if (state.getSecondaryIndex() != 0) {
				g.drawRegion(image, 0, 0, imageWidth, imageHeight, state.getSecondaryIndex(), x0, y0,
						0);
			} else {
				g.drawImage(image, x0, y0, 0);
			}
		}
	}

	/**
	 * Determines how big the frame is if the text and image were layed out in the required arrangement
	 * @param state State of the object we're measuring
	 * @param dim Physical Size
	 */
	public void measure(IndexState state, LayoutSize dim) {
		int width = 0;
		int height = 0;
		int textWidth = 0;
		int textHeight = 0;

		String text = state.getText();
		boolean hasText = text != null && text.length() > 0;
		if (hasText) {
			textWidth = font.stringWidth(text);
			textHeight = font.getHeight();
			width += textWidth;
			height += textHeight;
		}

		int imageWidth = 0;
		int imageHeight = 0;
		Image image = null;
		int imageID = state.getPrimaryIndex();
		if (imageID != -1) {

			image = imageList.getImage(imageID);
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();

			switch (layout) {
			case TOP:
			case BOTTOM:
				height += imageHeight;
				width = Math.max(imageWidth, textWidth);
				break;
			case LEFT:
			case RIGHT:
				width += imageWidth;
				height = Math.max(imageHeight, textHeight);
				break;
			}
		}
		dim.setSize(width, height);
	}

	/**
	 * Used when the text and image are above each other
	 */
	private static final int TOP = 1;
	private static final int BOTTOM = 8;

	/**
	 * Used when the text and image are beside each other
	 */
	private static final int LEFT = 2;
	private static final int RIGHT = 4;

}
