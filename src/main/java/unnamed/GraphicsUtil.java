/*
 * Static drawing and image helpers for the MIDP lcdui API. Text helpers draw outlined strings,
 * wrap text to a pixel width using Font measurements, and shorten strings with an ellipsis. Image
 * helpers read pixels with getRGB into an int array, transform them in ARGB form and build a new
 * image with createRGBImage, with alpha kept. Among them are grayscale, rotation, half-size
 * shrinking with optional averaging, and solid fills. None of the methods keeps state between
 * calls.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GraphicsUtil {
   /**
    * The eight offset copies in the outline color are drawn first, and the text color is drawn on
    * top last. Drawing in the other order would cover the text with its outline.
    */
   public static void drawOutlinedText(Graphics g, int textColor, int outlineColor, String text, int x, int y, int anchor) {
      g.setColor(outlineColor);
      g.drawString(text, x - 1, y - 1, anchor);
      g.drawString(text, x, y - 1, anchor);
      g.drawString(text, x + 1, y - 1, anchor);
      g.drawString(text, x - 1, y, anchor);
      g.drawString(text, x + 1, y, anchor);
      g.drawString(text, x - 1, y + 1, anchor);
      g.drawString(text, x, y + 1, anchor);
      g.drawString(text, x + 1, y + 1, anchor);
      g.setColor(textColor);
      g.drawString(text, x, y, anchor);
   }

   /**
    * Passes true, so empty lines between consecutive newlines are dropped from the result.
    */
   public static String[] wrapText(String text, int availWidth, Font font) {
      return wrapTextSkipBlank(text, availWidth, font, true);
   }

   public static String[] wrapTextSkipBlank(String text, int availWidth, Font font, boolean digitOptimization) {
      // Starting guess for characters per line, using the width of '|'. For example, width 100 and
      // a '|' 4 pixels wide give 25. The max keeps the guess at 1 or more when the width is
      // smaller than one character.
      int estimatedCharsPerLine = Math.max(availWidth / font.charWidth('|'), 1);
      Vector wrappedLines = new Vector(10, 20);
      int lineStart = 0;
      int lineEnd;
      // Each newline-separated segment is wrapped on its own. With the flag true, empty segments
      // are skipped; with it false, wrapLine turns each one into an "" line.
      for (lineEnd = text.indexOf('\n'); lineEnd != -1; lineEnd = text.indexOf('\n', lineStart)) {
         if (!digitOptimization || lineStart != lineEnd) {
            wrapLine(text, lineStart, lineEnd, font, availWidth, estimatedCharsPerLine, wrappedLines);
         }
         lineStart = lineEnd + 1;
      }
      int end = text.length();
      // Text after the last newline is wrapped only if it is not empty, so a trailing newline adds
      // no extra line.
      if (lineStart != end) {
         wrapLine(text, lineStart, end, font, availWidth, estimatedCharsPerLine, wrappedLines);
      }
      String[] result = new String[wrappedLines.size()];
      wrappedLines.copyInto(result);
      return result;
   }

   /**
    * Appends to out the pixel-width-limited pieces of text[start, end), skipping whitespace (any
    * char up to ' ') at the start of each piece.
    */
   private static void wrapLine(String text, int start, int end, Font font, int wrapWidth, int charsPerLine, Vector out) {
      while (start < end && text.charAt(start) <= ' ') {
         start++;
      }
      // A segment that is all whitespace still gives one empty line, which keeps blank lines in
      // the output.
      if (end == start) {
         out.addElement("");
      }
      while (true) {
         int remaining = end - start;
         int guess = Math.min(charsPerLine, remaining);
         // The loop ends only here, once the whole segment has been used.
         if (guess == 0) {
            return;
         }
         // Grows the guess one character at a time while the prefix still fits. It stops at the
         // end of the segment or one character past the widest prefix that fits.
         while (guess < remaining && font.substringWidth(text, start, guess) <= wrapWidth) {
            guess++;
         }
         int breakIndex = start + guess;
         if (font.substringWidth(text, start, guess) > wrapWidth) {
            boolean foundWhitespace = false;
            // Looks backward for the last whitespace whose preceding prefix fits, so breaks fall
            // between words when possible.
            for (int i = breakIndex - 1; i >= start; i--) {
               if (text.charAt(i) <= ' ' && font.substringWidth(text, start, i - start) <= wrapWidth) {
                  breakIndex = i;
                  foundWhitespace = true;
                  break;
               }
            }
            if (!foundWhitespace) {
               // No whitespace fits: binary search for the longest prefix that fits.
               int lo = 1;
               int hi = guess;
               while (lo < hi) {
                  // The search stops early on an exact width match. Otherwise it narrows lo and hi
                  // around the fitting limit.
                  int pivot = lo + hi >> 1;
                  int width = font.substringWidth(text, start, pivot);
                  if (width < wrapWidth) {
                     lo = pivot + 1;
                     continue;
                  }
                  if (width > wrapWidth) {
                     hi = pivot - 1;
                     continue;
                  }
                  hi = pivot;
                  break;
               }
               // The max of hi and 1 forces at least one character per line. Without it, a single
               // glyph wider than the width would produce empty lines forever.
               breakIndex = start + Math.max(hi, 1);
            }
         }
         String line = text.substring(start, breakIndex);
         out.addElement(line);
         start = breakIndex;
         // Whitespace after the break is skipped, so the next line does not start with the space
         // that was broken on.
         while (start < end && text.charAt(start) <= ' ') {
            start++;
         }
      }
   }

   public static Image toGrayscale(Image src) {
      int width = src.getWidth();
      int height = src.getHeight();
      int[] rgb = new int[width * height];
      src.getRGB(rgb, 0, width, 0, 0, width, height);
      for (int i = 0; i < rgb.length; i++) {
         int pixel = rgb[i];
         // The mask keeps the top alpha byte unchanged.
         int alpha = pixel & -16777216;
         int r = pixel >> 16 & 255;
         int g = pixel >> 8 & 255;
         int b = pixel & 255;
         // Integer luma weights 77, 150 and 29 sum to 256, so the shift by 8 divides by 256. For
         // example, pure white gives 255*256 >> 8 = 255.
         int luminance = ((g * 150 + b * 29) + r * 77) >> 8;
         rgb[i] = alpha | luminance << 16 | luminance << 8 | luminance;
      }
      return Image.createRGBImage(rgb, width, height, true);
   }

   public static Image rotateImage(Image image, double angle) {
      int width = image.getWidth();
      int height = image.getHeight();
      int[] srcPixels = new int[width * height];
      image.getRGB(srcPixels, 0, width, 0, 0, width, height);
      // The output is a square whose side is the source diagonal, so the image fits at any angle.
      // For example, a 30x40 source gives a 50x50 output.
      int size = (int) Math.ceil(Math.sqrt(width * width + height * height));
      int[] dstPixels = new int[size * size];
      int dstIndex = 0;
      double cos = Math.cos(angle);
      double sin = Math.sin(angle);
      // These offsets centre the rotated sampling grid on the source. Pixels that map outside the
      // source keep color 0, which is fully transparent.
      double ox = (width - size * (cos - sin)) / 2.0;
      double oy = (height - size * (sin + cos)) / 2.0;
      double rx = 0.0;
      double ry = 0.0;
      for (int y = 0; y < size; y++) {
         double sx = 0.0;
         double sy = 0.0;
         for (int x = 0; x < size; x++) {
            int color = 0;
            // Source coordinates advance by adding cos and sin on each step instead of multiplying
            // by x and y: sx and sy move along the row, and rx and ry move per row.
            double rotatedX = sx - rx;
            double rotatedY = sy + ry;
            double adjustedX = rotatedX + ox;
            double adjustedY = rotatedY + oy;
            int lowX = (int) Math.floor(adjustedX);
            int highX = (int) Math.ceil(adjustedX);
            int lowY = (int) Math.floor(adjustedY);
            int highY = (int) Math.ceil(adjustedY);
            if (0 <= lowX && lowX < width && 0 <= lowY && lowY < height) {
               int p00 = srcPixels[lowX + lowY * width];
               double fracYHigh = highY - adjustedY;
               // When a coordinate is whole, floor equals ceil, so only one or two neighbours are
               // blended instead of four.
               if (lowX == highX) {
                  if (lowY == highY) {
                     color = p00;
                  } else if (0 <= highY && highY < height) {
                     int p01 = srcPixels[lowX + highY * width];
                     color = blendColors(p00, p01, Math.abs(fracYHigh));
                  }
               } else if (0 <= highX && highX < width) {
                  int p10 = srcPixels[highX + lowY * width];
                  double fracXHigh = highX - adjustedX;
                  if (lowY == highY) {
                     color = blendColors(p00, p10, Math.abs(fracXHigh));
                  } else if (0 <= highY && highY < height) {
                     double fracXLow = lowX - adjustedX;
                     double fracYLow = lowY - adjustedY;
                     // Each of the four weights is one minus the absolute product of that corner's
                     // offsets, divided by 3. The clampChannel calls keep the result within 0 to
                     // 255.
                     double wA = (1.0 - Math.abs(fracXLow * fracYLow)) / 3.0;
                     double wB = (1.0 - Math.abs(fracXHigh * fracYLow)) / 3.0;
                     double wC = (1.0 - Math.abs(fracXLow * fracYHigh)) / 3.0;
                     double wD = (1.0 - Math.abs(fracXHigh * fracYHigh)) / 3.0;
                     int p01 = srcPixels[lowX + highY * width];
                     int p11 = srcPixels[highX + highY * width];
                     int alpha = clampChannel(getAlpha(p00) * wA + getAlpha(p10) * wB + getAlpha(p01) * wC + getAlpha(p11) * wD);
                     int red = clampChannel(getRed(p00) * wA + getRed(p10) * wB + getRed(p01) * wC + getRed(p11) * wD);
                     int green = clampChannel(getGreen(p00) * wA + getGreen(p10) * wB + getGreen(p01) * wC + getGreen(p11) * wD);
                     int blue = clampChannel(getBlue(p00) * wA + getBlue(p10) * wB + getBlue(p01) * wC + getBlue(p11) * wD);
                     color = alpha << 24 | red << 16 | green << 8 | blue;
                  }
               }
            }
            dstPixels[dstIndex++] = color;
            sx += cos;
            sy += sin;
         }
         rx += sin;
         ry += cos;
      }
      return Image.createRGBImage(dstPixels, size, size, true);
   }

   private static int getAlpha(int pixel) {
      return pixel >> 24 & 255;
   }

   private static int getRed(int pixel) {
      return pixel >> 16 & 255;
   }

   private static int getGreen(int pixel) {
      return pixel >> 8 & 255;
   }

   private static int getBlue(int pixel) {
      return pixel & 255;
   }

   /**
    * fracHigh is the distance from the high neighbour, so it weights colorLow, and the nearer
    * pixel counts more. For example, 0.25 gives a quarter of colorLow and three quarters of
    * colorHigh.
    */
   private static int blendColors(int colorLow, int colorHigh, double fracHigh) {
      double fracLow = 1.0 - fracHigh;
      int alpha = clampChannel(getAlpha(colorLow) * fracHigh + getAlpha(colorHigh) * fracLow);
      int red = clampChannel(getRed(colorLow) * fracHigh + getRed(colorHigh) * fracLow);
      int green = clampChannel(getGreen(colorLow) * fracHigh + getGreen(colorHigh) * fracLow);
      int blue = clampChannel(getBlue(colorLow) * fracHigh + getBlue(colorHigh) * fracLow);
      return alpha << 24 | red << 16 | green << 8 | blue;
   }

   /**
    * The value is clamped to 0 to 255 before the int cast, so a channel can never spill into the
    * next byte when packed.
    */
   private static int clampChannel(double value) {
      return (int) Math.max(0.0, Math.min(value, 255.0));
   }

   public static Image shrinkHalf(Image image, boolean smooth) {
      return shrinkHalfSampled(image, smooth, false);
   }

   public static Image shrinkHalfSampled(Image image, boolean smooth, boolean flipColor) {
      int srcWidth = image.getWidth();
      int srcHeight = image.getHeight();
      int[] srcPixels = new int[srcWidth * srcHeight];
      image.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
      // Rounds up, so odd sizes keep their last row and column. For example, 5x3 becomes 3x2.
      int dstWidth = (srcWidth + 1) / 2;
      int dstHeight = (srcHeight + 1) / 2;
      int[] dstPixels = new int[dstWidth * dstHeight];
      int srcRowOffset = 0;
      int dstRowOffset = 0;
      int rowStep = srcWidth << 1;
      int lastColumn = srcWidth - 1;
      // With the flag set, alpha becomes sum*7/(count*8), or 7/8 of the average. For example, four
      // samples at 255 give 1020*7/32 = 223. Without the flag, the shift is 0 and the multiplier
      // is 1, so alpha is the plain average.
      int colorMultiplier = flipColor ? 7 : 1;
      int colorDivisor = flipColor ? 3 : 0;
      for (int y = 0; y < dstHeight; y++) {
         int srcYHigh = y + y + 1;
         int srcRowIndex = srcRowOffset;
         for (int x = 0; x < dstWidth; x++) {
            int sampleCount = 1;
            int pixel = srcPixels[srcRowIndex];
            int alphaSum = pixel >> 24 & 255;
            int redSum = pixel >> 16 & 255;
            int greenSum = pixel >> 8 & 255;
            int blueSum = pixel & 255;
            if (smooth) {
               // Average the 2x2 block, skipping samples past the right or bottom edge.
               if (srcYHigh < srcHeight) {
                  pixel = srcPixels[srcRowIndex + srcWidth];
                  alphaSum += pixel >> 24 & 255;
                  redSum += pixel >> 16 & 255;
                  greenSum += pixel >> 8 & 255;
                  blueSum += pixel & 255;
                  sampleCount++;
               }
               // Checks the column inside the current source row, so the right-hand neighbour is
               // not taken from the start of the next row.
               if (srcRowIndex - srcRowOffset < lastColumn) {
                  pixel = srcPixels[srcRowIndex + 1];
                  alphaSum += pixel >> 24 & 255;
                  redSum += pixel >> 16 & 255;
                  greenSum += pixel >> 8 & 255;
                  blueSum += pixel & 255;
                  sampleCount++;
                  if (srcYHigh < srcHeight) {
                     pixel = srcPixels[srcRowIndex + srcWidth + 1];
                     alphaSum += pixel >> 24 & 255;
                     redSum += pixel >> 16 & 255;
                     greenSum += pixel >> 8 & 255;
                     blueSum += pixel & 255;
                     sampleCount++;
                  }
               }
            }
            alphaSum = alphaSum * colorMultiplier / (sampleCount << colorDivisor);
            redSum /= sampleCount;
            greenSum /= sampleCount;
            blueSum /= sampleCount;
            dstPixels[dstRowOffset + x] = alphaSum << 24 | redSum << 16 | greenSum << 8 | blueSum;
            // Moves two source columns for each output column, and srcRowOffset moves two source
            // rows for each output row.
            srcRowIndex += 2;
         }
         dstRowOffset += dstWidth;
         srcRowOffset += rowStep;
      }
      return Image.createRGBImage(dstPixels, dstWidth, dstHeight, true);
   }

   public static Image shrinkMirrored(Image image, boolean smooth) {
      return shrinkMirroredSampled(image, smooth, false);
   }

   public static Image shrinkMirroredSampled(Image image, boolean smooth, boolean flipColor) {
      // Mirrors the image left to right with Sprite.TRANS_MIRROR, then halves it with the same
      // options.
      return shrinkHalfSampled(Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR), smooth, flipColor);
   }

   /**
    * Created with alpha processing on, so the top byte of color sets the transparency of every
    * pixel.
    */
   public static Image createSolidImage(int color, int width, int height) {
      int[] pixels = new int[width * height];
      for (int i = 0; i < pixels.length; i++) {
         pixels[i] = color;
      }
      return Image.createRGBImage(pixels, width, height, true);
   }

   /**
    * For example, "Hello world" with maxChars 8 becomes "Hello" plus "...", which is 8 characters.
    * Null and short strings are returned unchanged.
    */
   public static String truncateText(String text, int maxChars) {
      if (text != null && text.length() > maxChars) {
         return text.substring(0, maxChars - 3).trim().concat("...");
      }
      return text;
   }

   public static String truncateToWidth(String text, Font font, int availWidth) {
      // Three pixels are taken off the width first, and both the first test and the loop use the
      // reduced width.
      availWidth -= 3;
      if (text != null && font.stringWidth(text) > availWidth) {
         String ellipsed;
         // Drops one trailing character at a time until the text plus "..." fits. If the text runs
         // out, "..." alone is returned even if it is still too wide.
         while (font.stringWidth(ellipsed = new StringBuffer().append(text).append("...").toString()) > availWidth) {
            if (text.length() == 0) {
               break;
            }
            text = text.substring(0, text.length() - 1);
         }
         return ellipsed;
      }
      return text;
   }
}
