/*
 * Builds PaintStyle objects through a chain of createItem overloads that fill in defaults and pass
 * on until one of the last two forms constructs the style. A missing height copies the single
 * size, and a missing offset becomes 0. A missing accent color becomes the getLighterShade of the
 * main color. Missing text and outline colors become the darker shade in palette mode 0, and white
 * and black otherwise. Both boolean flags default to false.
 */
package unnamed;

public class LabelFactory {

    PaintStyle createItem(int color, int accentColor, float size, boolean filled, float weight, Palette palette, float offset) {
        return this.createItem(color, accentColor, size, size, filled, weight, palette, offset);
    }

    PaintStyle createItem(int color, int accentColor, float size, boolean filled, float weight, Palette palette) {
        return this.createItem(color, accentColor, size, size, filled, weight, palette, 0.0F);
    }

    PaintStyle createItem(int color, int accentColor, float width, float height, boolean filled, float weight, Palette palette, float offset) {
        // In mode 0, both text and outline use getDarkerShade. Otherwise they start as 0xFFFFFF
        // and 0, which the next overload also forces for any non-zero mode.
        return this.createItem(color, accentColor, palette.getMode() == 0 ? this.getDarkerShade(color) : 16777215, palette.getMode() == 0 ? this.getDarkerShade(color) : 0, width, height, filled, weight, palette, offset);
    }

    PaintStyle createItem(int color, float width, float height, boolean filled, float weight, Palette palette) {
        return this.createItem(color, width, height, filled, weight, palette, 0.0F);
    }

    PaintStyle createItem(int color, float width, float height, boolean filled, float weight, Palette palette, float offset) {
        return this.createItem(color, this.getLighterShade(color), width, height, filled, weight, palette, offset);
    }

    PaintStyle createItem(int color, float size, boolean filled, float weight, Palette palette) {
        return this.createItem(color, size, filled, weight, palette, 0.0F);
    }

    PaintStyle createItem(int color, float size, boolean filled, float weight, Palette palette, float offset) {
        return this.createItem(color, size, size, filled, weight, palette, offset);
    }

    PaintStyle createItem(int color, int accentColor, int textColor, int outlineColor, float width, float height, boolean filled, float weight, Palette palette, float offset) {
        // Any non-zero palette mode replaces the caller's text and outline colors with white and
        // black, so these arguments matter only in mode 0.
        if (palette.getMode() != 0) {
            textColor = 0xFFFFFF;
            outlineColor = 0;
        }

        return this.createItem(color, accentColor, textColor, outlineColor, width, height, filled, weight, palette, false, false, offset);
    }

    /**
     * Skips the mode override, so the caller's colors survive in every mode; the single size is
     * used for both width and height.
     */
    PaintStyle createItem(int color, int accentColor, int textColor, int outlineColor, float size, boolean filled, float weight, Palette palette) {
        return this.createItem(color, accentColor, textColor, outlineColor, size, size, filled, weight, palette, false, false, 0.0F);
    }

    PaintStyle createItem(int color, int accentColor, int textColor, int outlineColor, float size, boolean filled, float weight, Palette palette, boolean primaryFlag, boolean secondaryFlag, float offset) {
        return new PaintStyle(color, accentColor, textColor, outlineColor, size, size, filled, weight, palette, primaryFlag, secondaryFlag, offset);
    }

    PaintStyle createItem(int color, int accentColor, int textColor, int outlineColor, float width, float height, boolean filled, float weight, Palette palette, boolean primaryFlag, boolean secondaryFlag, float offset) {
        return new PaintStyle(color, accentColor, textColor, outlineColor, width, height, filled, weight, palette, primaryFlag, secondaryFlag, offset);
    }

    /**
     * Both shade helpers pass a negative step to ColorMath.adjustBrightness: -25 for the mode-0
     * text and outline default, and -89 for the accent default.
     */
    int getDarkerShade(int color) {
        return ColorMath.adjustBrightness(color, -25);
    }

    int getLighterShade(int color) {
        return ColorMath.adjustBrightness(color, -89);
    }
}
