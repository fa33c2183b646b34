/*
 * Joins delimiter-separated, trimmed parts with ", " until the measured width would pass maxWidth.
 * It stops at the first part that does not fit.
 */
package unnamed;

public class TextFitter {
   public static String fitText(String text, char delimiter, int maxWidth, CachedFont font) {
      String[] parts = StringUtil.split(text, delimiter);
      int usedWidth = 0;
      StringBuffer buffer = new StringBuffer();
      String separator = ", ";
      int separatorWidth = font.measureString(", ");

      for(int i = 0; parts != null && i < parts.length; ++i) {
         String part = parts[i].trim();
         int partWidth = font.measureString(part);
         // The first part carries no separator width. With limit 50, parts of width 20, 20 and 10
         // and a separator of 6, the total goes 20, then 46, then 62, which stops.
         if (usedWidth + partWidth + (i == 0 ? 0 : separatorWidth) > maxWidth) {
            break;
         }

         usedWidth += partWidth + (i == 0 ? 0 : separatorWidth);
         if (buffer.length() > 0) {
            buffer.append(", ");
         }

         buffer.append(part);
      }

      return buffer.toString();
   }
}
