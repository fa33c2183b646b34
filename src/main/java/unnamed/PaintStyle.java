/*
 * Holds paint settings for an off and an on state and turns them into start and end color pairs.
 * Size and focus values are read from the wrapped palette. Both color methods write into a
 * two-element array supplied by the caller, either one flat color for both ends or a per-end blend
 * with a resolved id pair.
 */
package unnamed;

class PaintStyle {
    private final Palette source;
    private final int offColor;
    private final int onColor;
    private final int offShade;
    private final int onShade;
    final float offsetX;
    final float scale;
    final float spacing;
    final boolean underlined;
    private final float padding;
    private final boolean skipColorMap;
    private final boolean skipShadeMap;

    PaintStyle(int offColor, int onColor, int offShade, int onShade,
               float offsetX, float scale, boolean underlined, float spacing,
               Palette source, boolean skipColorMap, boolean skipShadeMap, float padding) {
        this.source = source;
        this.offColor = offColor;
        this.onColor = onColor;
        this.offShade = offShade;
        this.onShade = onShade;
        this.offsetX = offsetX;
        this.scale = scale;
        this.underlined = underlined;
        this.spacing = spacing;
        this.skipColorMap = skipColorMap;
        this.skipShadeMap = skipShadeMap;
        this.padding = padding;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Delegates to the palette's focus color for the given state.
     */
    public int getAdvance(boolean isOn) {
        return source.getFocusColor(isOn);
    }

    public int getWidth() {
        return source.getForegroundColor();
    }

    public int getHeight() {
        return source.getBackgroundColor();
    }

    /**
     * Fills both slots with one color when there is no usable id pair or the color map is skipped.
     * Otherwise each end blends its own id with the state's color. An array whose length is not 2
     * throws.
     */
    public void computeColors(boolean isOn, int[] colors, ResolvedIdPair textId, boolean passThrough) {
        if (colors.length != 2) {
            throw new IllegalArgumentException();
        }
        if (textId == null || !textId.hasId() || skipColorMap) {
            int color = isOn ? onColor : offColor;
            // passThrough is applied only on this flat path; the blended path ignores it.
            colors[0] = colors[1] = passThrough ? MapView3.passThrough(color) : color;
        } else {
            colors[0] = ColorMath.blendColor(textId.startId, isOn ? onColor : offColor);
            colors[1] = ColorMath.blendColor(textId.endId, isOn ? onColor : offColor);
        }
    }

    /**
     * Follows the same two paths as computeColors, but uses the shade values and is gated by
     * skipShadeMap.
     */
    public void computeShadowColors(boolean isOn, int[] colors, ResolvedIdPair textId, boolean passThrough) {
        if (colors.length != 2) {
            throw new IllegalArgumentException();
        }
        if (textId == null || !textId.hasId() || skipShadeMap) {
            int color = isOn ? onShade : offShade;
            colors[0] = colors[1] = passThrough ? MapView3.passThrough(color) : color;
        } else {
            // Each end is blended as in computeColors and then darkened by passing -25 to
            // adjustBrightness.
            colors[0] = ColorMath.adjustBrightness(ColorMath.blendColor(textId.startId,
                    isOn ? onShade : offShade), -25);
            colors[1] = ColorMath.adjustBrightness(ColorMath.blendColor(textId.endId,
                    isOn ? onShade : offShade), -25);
        }
    }

    public float getScale() {
        return scale;
    }

    public float getPadding() {
        return padding;
    }
}
