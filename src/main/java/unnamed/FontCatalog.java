/*
 * Shared font constants, each fetched once through Font.getFont when the interface is initialized.
 * Many names request the same face, style and size combination. baseIndex and a list of scale
 * steps sit alongside them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public interface FontCatalog {
   /**
    * The arguments are face, style and size. In MIDP, face 64 is FACE_PROPORTIONAL, style 0 or 1
    * is PLAIN or BOLD, and size 0, 8 or 16 is MEDIUM, SMALL or LARGE.
    */
   Font smallFont = Font.getFont(64, 0, 0);
   Font mediumFont = Font.getFont(64, 0, 8);
   Font smallBoldFont = Font.getFont(64, 1, 0);
   Font mediumBoldFont = Font.getFont(64, 1, 8);
   Font smallBoldFontAlias = Font.getFont(64, 1, 0);
   Font largeBoldFont = Font.getFont(64, 1, 16);
   Font mediumFontAlias = Font.getFont(64, 0, 8);
   Font mediumBoldFontAlias = Font.getFont(64, 1, 8);
   Font mediumBoldFontAlt = Font.getFont(64, 1, 8);
   Font largeFont = Font.getFont(64, 0, 16);
   Font smallBoldFontAlt = Font.getFont(64, 1, 0);
   Font smallFontAlias = Font.getFont(64, 0, 0);
   Font mediumFontAlt = Font.getFont(64, 0, 8);
   Font mediumFontAlt2 = Font.getFont(64, 0, 8);
   Font defaultFont = Font.getDefaultFont();
   Font smallBoldFontAlt2 = Font.getFont(64, 1, 0);
   Font mediumFontAlt3 = Font.getFont(64, 0, 8);
   Font smallBoldFontAlt3 = Font.getFont(64, 1, 0);
   Font plainSystemFont = Font.getFont(0, 0, 0);
   Font smallFontAlt = Font.getFont(64, 0, 0);
   Font smallBoldFontAlt4 = Font.getFont(64, 1, 0);
   Font smallBoldFontAlt5 = Font.getFont(64, 1, 0);
   Font systemMediumFont = Font.getFont(0, 0, 8);
   Font smallBoldFontAlt6 = Font.getFont(64, 1, 0);
   Font mediumBoldFontAlt2 = Font.getFont(64, 1, 8);
   Font mediumBoldFontAlt3 = Font.getFont(64, 1, 8);
   /**
    * Always 0, because baseIndexValue returns a constant.
    */
   int baseIndex = baseIndexValue();
   /**
    * The steps rise from 0.1 to 1000. defaultScale takes index 1, which is 0.2.
    */
   float[] scaleSteps = new float[]{0.1F, 0.2F, 0.5F, 1.0F, 2.0F, 3.0F, 5.0F, 10.0F, 20.0F, 50.0F, 100.0F, 200.0F, 500.0F, 1000.0F};
   float defaultScale = FontCatalog.scaleSteps[1];

   static int baseIndexValue() {
      return 0;
   }

}
