/*
 * Holds the shared look of the interface as mutable static fields: ARGB colours, two-colour
 * gradients, cached font metrics and pixel sizes. Some values are fixed constants. Others come
 * from the renderer that ServiceFactory creates when the class loads, and the rest are derived
 * from metrics fetched with CachedFont.getMetrics. Static initialisers run in textual order, so
 * palette must come before every field that reads it, and each metrics object must come before the
 * sizes computed from it.
 */
package unnamed;

public final class Theme {
  /**
   * Must stay first, because later initialisers call its colour and size getters.
   */
  private static ItemRenderer palette = ServiceFactory.createImpl();

  public static CachedFont defaultInsets = CachedFont.getMetrics(0, 0);
  public static int backgroundColor = 0xFF222222;

  public static int whiteColor = 0xFFFFFFFF;
  public static int blackColor = 0xFF000000;
  /**
   * Uses blackColor, so it must follow that field.
   */
  public static ColorGradient primaryBorder = new ColorGradient(0xFF999999, blackColor);

  /**
   * Focus, pressed, selected and hover borders take their colours from the renderer at class load
   * and do not follow later changes to the colour fields.
   */
  public static ColorGradient focusBorder = new ColorGradient(palette.getTitleColor(), palette.getSubtitleColor());
  public static ColorGradient pressedBorder = new ColorGradient(palette.getSubtitleColor(), palette.getSubtitleColor());
  public static int textColor = 0xFFFFFFFF;
  public static ColorGradient disabledBorder = new ColorGradient(0xFFEAEBEA, 0xFF8D8D8D);
  public static ColorGradient selectedBorder = new ColorGradient(palette.getWarningColor(), palette.getDividerColor());
  public static ColorGradient hoverBorder = new ColorGradient(palette.getDividerColor(), palette.getDividerColor());

  public static int activeColor = blackColor;

  public static CachedFont titleInsets = CachedFont.getMetrics(1, 16);
  public static int titleColor = 0xFFFFFFFF;
  public static int subtitleColor = 0xFF808080;
  public static int subtitleShadow = blackColor;

  public static CachedFont bodyInsets = CachedFont.getMetrics(0, 8);
  public static int bodyColor = 0xFFCCCCCC;
  public static int bodyTextColor = 0xFFFFFFFF;
  /**
   * Copied from the title metrics' space width, so it must follow titleInsets.
   */
  public static int labelColor = titleInsets.spaceWidth;
  public static int labelGap = 10;
  public static int hintColor = 0xFFE5E5E5;

  public static int errorTextColor = 0xFFFFFFFF;
  public static int errorBgColor = blackColor;

  public static CachedFont buttonInsets = CachedFont.getMetrics(1, 16);
  public static int buttonTextColor = 0xFF808080;
  public static int buttonPad = 4;
  public static CachedFont buttonBorderInsets = CachedFont.getMetrics(2, 0);

  public static CachedFont noInsets = CachedFont.getMetrics(0, 0);
  /**
   * The shift halves the cap height and rounds down, so a cap height of 11 gives 5.
   */
  public static int halfHeight = noInsets.capHeight >> 1;
  public static CachedFont smallInsets = CachedFont.getMetrics(1, 0);
  public static int iconColor = 0xFFB2B5B4;
  public static int iconShadow = blackColor;
  public static ColorGradient gradientLight = new ColorGradient(0xFFE3E5E4, 0xFF696C6A);
  public static ColorGradient gradientDark = new ColorGradient(0xFF696C6A, 0xFFE3E5E4);
  public static CachedFont dividerInsets = CachedFont.getMetrics(1, 0);
  public static int dividerColor = blackColor;
  public static int dividerShadow = 0xFF808080;
  public static int dividerAccent = whiteColor;

  /**
   * Read once from the renderer when the class loads, like the borders above.
   */
  public static int fontHeight = palette.getHighlightColor();
  public static int listGap = 3;
  public static int listPad = 4;
  public static int listPadSmall = 4;
  public static int borderColor = palette.getBorderColor();
  public static int fontStyle = palette.getShadowColor();

  public static CachedFont menuInsets = CachedFont.getMetrics(0, 0);
  public static CachedFont menuPadInsets = CachedFont.getMetrics(0, 8);
  public static CachedFont menuBorderInsets = CachedFont.getMetrics(0, 8);
  public static int menuColor = 0xFFFFFFFF;
  public static int menuTextColor = 0xFFFFFFFF;

  // Tabs

  public static CachedFont tabInsets = CachedFont.getMetrics(1, 0);
  /**
   * Twice the space width and half the cap height, so a space width of 4 and a cap height of 11
   * give 8 and 5.
   */
  public static int tabWidth = tabInsets.spaceWidth << 1;
  public static int tabHeight = tabInsets.capHeight >> 1;

  public static CachedFont tabPadInsets = CachedFont.getMetrics(0, 8);
  public static int tabPadWidth = tabPadInsets.spaceWidth << 1;
  public static int tabPadHeight = tabPadInsets.capHeight >> 1;
  /**
   * Taken from the renderer's minimum height at class load.
   */
  public static int lineHeight = palette.getMinHeight();

  public static int scrollColor = blackColor;
  public static int scrollThumb = whiteColor;
  public static int scrollTrack = 0xFF999999;
  public static int scrollShadow = 0xFF808080;

  public static int alertColor = 0xFFFF0000;

  public static CachedFont sliderInsets = CachedFont.getMetrics(0, 0);
  public static CachedFont sliderBarInsets = CachedFont.getMetrics(2, 0);
  /**
   * Uses the slider metrics just above, so it must stay below sliderInsets.
   */
  public static int sliderWidth = sliderInsets.spaceWidth;
  public static CachedFont sliderThumbInsets = CachedFont.getMetrics(4, 0);
  public static int sliderThumbColor = whiteColor;
  public static int sliderTrackColor = 0xFF999999;
  public static int sliderFillColor = whiteColor;
  public static int sliderBorderColor = blackColor;
  public static int sliderShadow = 0xFF808080;

  public static CachedFont checkInsets = CachedFont.getMetrics(0, 0);
  /**
   * Doubles the check metrics' space width, so a space width of 3 gives 6.
   */
  public static int checkWidth = checkInsets.spaceWidth << 1;

}
