/*
 * Lays out an image with wrapped text either to its right or below it. The lines and content
 * height are cached at construction and drawn in paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends DrawableElement {

	private String[] lines;
	private int contentHeight;
	int width;

	public TextItem(String text, ImageLayer layer, int containerWidth, Font font) {
		this.font = font;
		if (text != null && !"".equals(text)) {
			int lineHeight = font.getHeight();
			int minSpacing = layer.getWidth2() + 3;
			// With containerWidth 240 and an image 90 wide, minSpacing is 93, which exceeds 80, so
			// the text goes below the image over 237 pixels and the height gains one extra line.
			boolean wrapBelow = minSpacing > containerWidth / 3;
			if (wrapBelow){
				lines = GraphicsUtil.wrapText(text, containerWidth - 3, font);
				contentHeight = layer.getHeight3() + lines.length * lineHeight + lineHeight;
			}
			else{
				lines = GraphicsUtil.wrapText(text, containerWidth - minSpacing, font);
				contentHeight = Math.max(layer.getHeight3(), lines.length * lineHeight);
			}
		} else {
			contentHeight = layer.getHeight3();
			lines = new String[0];
		}
		this.width = containerWidth;
		this.imageLayer = layer;
	}

	public int paint(Graphics g, int x, int y, int clipWidth, int clipHeight) {
		imageLayer.paint(g, x, y);
		int minSpacing = imageLayer.getWidth2() + 3;
		int imageHeight = imageLayer.getHeight3();
		int lineHeight = font.getHeight();
		int textX;
		int textY;
		// This repeats the constructor's test on clipWidth, so it matches the cached lines only
		// when clipWidth equals the width used there.
		if (minSpacing > clipWidth / 3){
			textX = x;
			textY = y + imageHeight;
		}else{
			textX = x + minSpacing;
			textY = lines.length == 1 ? y + (imageHeight - lineHeight) / 2 : y;
		}
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			// A line reading "---" becomes a horizontal rule inset on each side by two thirds of
			// the line height.
			if (line.equals("---")) {
				int indent = 2 * lineHeight / 3;
				int lineY = textY + (lineHeight / 2);
				g.drawLine(textX + indent, lineY, clipWidth - 1 - indent, lineY);
			} else {
				g.drawString(line, textX, textY, 0);
			}
			textY += lineHeight;
		}
		return y + Math.max(imageHeight, textY - y);

	}

	public int getWidth() {
		return contentHeight;
	}

}
