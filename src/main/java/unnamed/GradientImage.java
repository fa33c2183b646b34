package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GradientImage {

  private Image image;

  public GradientImage() {
  }

  public void fillGradient(int width, int height, int topColor, int bottomColor, boolean linear, boolean reversed) {
    if (this.image != null && this.image.getWidth() == width
        && this.image.getHeight() == height) {
      return;
    }
    int pixels[] = new int[width * height];
    int topRed = topColor >> 16 & 0xff;
    int topGreen = topColor >> 8 & 0xff;
    int topBlue = topColor >> 0 & 0xff;
    int bottomRed = bottomColor >> 16 & 0xff;
    int bottomGreen = bottomColor >> 8 & 0xff;
    int bottomBlue = bottomColor >> 0 & 0xff;
    // non-linear gradients follow the square of the row index
    int divisor = (height - 1) * (!linear ? height - 1 : 1);
    for (int y = 0; y < height; y++) {
      int ratio = ((y * (!linear ? y : 1)) * 255) / divisor;
      int weight = !reversed ? ratio : 255 - ratio;
      int inverse = 255 - weight;
      int color = ((inverse * topRed + weight * bottomRed) / 255) << 16
          | ((inverse * topGreen + weight * bottomGreen) / 255) << 8 | ((inverse * topBlue + weight * bottomBlue) / 255) << 0
          | 0xff000000;
      int rowStart = y * width;
      for (int x = 0; x < width; x++) {
        pixels[rowStart + x] = color;
      }
    }
    this.image = Image.createRGBImage(pixels, width, height, false);
  }

  public void fillAlphaGradient(int width, int height, int color, boolean linear, boolean reversed) {
    if (this.image != null && this.image.getWidth() == width
        && this.image.getHeight() == height) {
      return;
    }
    int pixels[] = new int[width * height];
    int rgb = color & 0xffffff;
    int divisor = (height - 1) * (!linear ? height - 1 : 1);
    for (int y = 0; y < height; y++) {
      int ratio = ((y * (!linear ? y : 1)) * 255) / divisor;
      int alpha = !reversed ? ratio : 255 - ratio;
      int argb = alpha << 24 | rgb;
      int rowStart = y * width;
      for (int x = 0; x < width; x++) {
        pixels[rowStart + x] = argb;
      }
    }
    this.image = Image.createRGBImage(pixels, width, height, true);
  }

  public void draw(Graphics g, int x, int y, int length) {
    tileHorizontal(g, x, y, length, this.image);
  }

  public static void tileHorizontal(Graphics g, int x, int y, int length, Image image) {
    int tileWidth = image.getWidth();
    int count = length / tileWidth;
    for (int i = 0; i < count; i++) {
      g.drawImage(image, x + i * tileWidth, y, 0);
    }

    int remainder = length % tileWidth;
    if (remainder != 0) {
      g.drawRegion(image, 0, 0, remainder, image.getHeight(), 0, x + count * tileWidth, y,
          0);
    }
  }

  public static void tileVertical(Graphics g, int x, int y, int length, Image image) {
    int tileHeight = image.getHeight();
    int count = length / tileHeight;
    for (int i = 0; i < count; i++) {
      g.drawImage(image, x, y + i * tileHeight, 0);
    }

    int remainder = length % tileHeight;
    if (remainder != 0) {
      g.drawRegion(image, 0, 0, image.getWidth(), remainder, 0, x, y + count * tileHeight,
          0);
    }
  }
}
