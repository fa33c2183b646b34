/*
 * Static helpers for packed ARGB ints: one scales the RGB channels by a brightness offset, the
 * other composites a color over a second one using the first color's alpha.
 */
package unnamed;

public class ColorMath {
    public static int adjustBrightness(int color, int brightness) {
        int alpha = color >> 24 & 255;
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color >> 0 & 255;
        // Brightness is an offset from 256 in 1/256 steps. For example, brightness -128 gives
        // factor 128, so red 200 becomes 200*128>>8 = 100. Each channel is clamped to 0..255, and
        // alpha passes through unchanged.
        int factor = 256 + brightness;
        return (alpha << 24)
            | (Math.max(0, Math.min(red * factor >> 8, 255)) << 16)
            | (Math.max(0, Math.min(green * factor >> 8, 255)) << 8)
            | (Math.max(0, Math.min(blue * factor >> 8, 255)) << 0);
    }

    public static int blendColor(int target, int source) {
        int alpha = target >> 24 & 255;
        switch (alpha) {
            case 0: {
                // A fully transparent target lets the source show through, and the result is
                // forced opaque.
                return 0xff000000 | source;
            }
            case 255: {
                return target;
            }
            default: {
                int tr = target >> 16 & 255;
                int tg = target >> 8 & 255;
                int tb = target >> 0 & 255;
                int sr = source >> 16 & 255;
                int sg = source >> 8 & 255;
                int sb = source >> 0 & 255;
                // This case mixes the channels weighted by the target's alpha. For example, alpha
                // 128 with target red 255 over source red 0 gives (255*128 + 0)/255 = 128.
                int ai = 255 - alpha;
                return 0xff000000
                    | ((tr * alpha + sr * ai) / 255 << 16)
                    | ((tg * alpha + sg * ai) / 255 << 8)
                    | ((tb * alpha + sb * ai) / 255 << 0);
            }
        }
    }
}
