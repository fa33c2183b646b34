/*
 * Holds the map zoom value and draws it as on-screen text. applyValue is the one place that stores
 * the value, and on a change it re-renders the text and bounds. Manual zoomIn and zoomOut move one
 * entry along the shared levels table and reset the auto-mode target. In auto mode, stepBy scales
 * a requested zoom by a tilt factor; stepTowards then lowers the value at once but raises it only
 * on every fourth request, capped by target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ZoomControl extends CanvasElement {

    private static final float[] levels = FontCatalog.scaleSteps;
    /**
     * The third and fourth table entries, so the table needs at least four entries.
     */
    private static final float minLevel = levels[2];
    private static final float maxLevel = levels[3];
    /**
     * Upper bound for auto-zoom; manual zooms move it, but never below maxLevel.
     */
    private float target = maxLevel;
    /**
     * Counts increase requests in auto mode.
     */
    private int step;
    private boolean auto;
    /**
     * Widest text width so far; bounds never shrink, so a longer old label is fully covered.
     */
    private int cursor;
    private String text;
    private float value;
    /**
     * Time of the last manual zoom, read by isStale.
     */
    private long lastChange;
    private double tiltX, tiltY;

    public ZoomControl(MapView4 owner) {
        super(owner);
        // Auto mode comes from a stored preference and is on by default.
        auto = MainController.getInstance().getUserStore().getPreferences().getBoolean("settings.auto.zoom", true);
    }

    public boolean setLevel(float newLevel) {
        return applyValue(newLevel);
    }

    void paint(Graphics g) {
        if (text == null) {
            return;
        }

        int x = 4 + getIndex();
        int y = getHeight() - 4;
        int normal = 0;
        int hilite = 0xFFFFFF;

        // invert colors if item is focused
        if (isFocused()) {
            // Swaps the two colours without a temporary, giving normal 0xFFFFFF and hilite 0.
            normal ^= hilite;
            hilite ^= normal;
            normal ^= hilite;
        }

        g.setFont(FontCatalog.mediumBoldFontAlt);
        GraphicsUtil.drawOutlinedText(g, normal, hilite, text, x, y, Graphics.BOTTOM | Graphics.LEFT);
    }

    private boolean applyValue(float zoom) {
        // Exact float comparison: storing the current value again returns false and skips the text
        // update.
        boolean changed = zoom != value;
        value = zoom;
        if (changed) {
            updateText(value);
        }

        return changed;
    }

    public void updateText(double zoomValue) {
        String s = LocaleStrings.formatDouble(zoomValue);
        // In auto mode the formatted text is shown in parentheses.
        text = auto ? "(" + s + ")" : s;
        cursor = Math.max(FontCatalog.mediumBoldFontAlt.stringWidth(text), cursor); // clear old text
        int h = FontCatalog.mediumBoldFontAlt.getHeight();
        // The label sits 4 pixels above the bottom edge, using the widest width so far and the
        // font height.
        super.setBounds(4 + getIndex(), getHeight() - h - 4, cursor, h);
    }

    private boolean stepTowards(float newZoom) {
        // only in auto mode
        if (!auto) {
            return false;
        }

        // clamp between the minimum level and the current target
        newZoom = Math.min(Math.max(minLevel, newZoom), target);

        // Increases are throttled, decreases are not.
        if (newZoom > value) {
            ++step;
            // step cycles 1, 2, 3, 0, so the level is applied only on every fourth increase
            // request.
            if (4 == step) {
                step = 0;
            }
            // increase only on every fourth call
            if (step % 4 == 0) {
                // The request is snapped up to a table entry before it is stored.
                return applyValue(levels[findIndex(newZoom)]);
            }
        } else if (newZoom < value) {
            // A decrease is applied at once, snapped to a table entry.
            return applyValue(levels[findIndex(newZoom)]);
        }
        return false;
    }

    /**
     * Returns the first index whose level is not below zoomLevel, stopping at the last index; with
     * levels 1, 2, 4 a zoom of 3 gives 2, 0.5 gives 0, and 9 gives 2.
     */
    private int findIndex(float zoomLevel) {
        int j = 0;
        for (; j + 1 < levels.length && levels[j] < zoomLevel; ++j) {
        }
        return j;
    }

    public float getLevel() {
        return value;
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isStale() {
        // True only in auto mode with no manual zoom for over 5 seconds; setAuto zeroes
        // lastChange, which makes it stale at once.
        return auto && (System.currentTimeMillis() - lastChange > 5000);
    }

    public void toggleAuto() {
        auto = !auto;
        updateText(value);
    }

    public boolean zoomOut() {
        float v;
        // A value above the top entry drops to the top entry; otherwise it goes one entry below
        // the snapped index, staying at index 0.
        if (value > levels[levels.length - 1]) {
            v = levels[levels.length - 1];
        } else {
            int j = findIndex(value);
            if (j > 0) {
                --j;
            }
            v = levels[j];
        }
        markChanged();

        // adjust target in auto mode
        if (auto) {
            // target follows the manual choice but stays at least maxLevel.
            target = Math.max(maxLevel, v);
        }
        resetStep();
        return applyValue(v);
    }

    private void resetStep() {
        step = 0;
    }

    public boolean zoomIn() {
        // One entry above the snapped index, capped at the last entry.
        int j = 1 + findIndex(value);
        if (j >= levels.length) {
            j = levels.length - 1;
        }

        markChanged();

        // adjust target in auto mode
        if (auto) {
            target = Math.max(maxLevel, levels[j]);
        }
        resetStep();
        return applyValue(levels[j]);
    }

    public boolean setLevelClamped(float zoom) {
        // Clamps to the first and last entries but does not snap values in between to the table.
        return (levels[0] > zoom) ? applyValue(levels[0]) :
                (levels[levels.length - 1] < zoom) ? applyValue(levels[levels.length - 1]) :
                applyValue(zoom);
    }

    public void setAuto(boolean autoState) {
        auto = autoState;
        lastChange = 0;
        updateText(value); // update label
    }

    public void markChanged() {
        lastChange = System.currentTimeMillis();
    }

    public void setTiltX(double x) {
        tiltX = x;
    }

    public void setTiltY(double y) {
        tiltY = y;
    }

    public boolean stepBy(float newZoom) {
        // factor: the target if no tilt value is in (0, PI/2], else the smallest such tilt value
        float tilt;
        // Example: tiltX 0.3 and tiltY 2.0 take the third branch, so stepTowards receives newZoom
        // times 0.3; both tilts outside the range use target as the factor.
        if (((tiltX > 0.5 * Math.PI) || (tiltX <= 0.0)) && ((tiltY > 0.5 * Math.PI) || (tiltY <= 0.0))) {
            tilt = target;
        } else if ((tiltX <= 0.5 * Math.PI) && (tiltX > 0.0) && (tiltY <= 0.5 * Math.PI) && (tiltY > 0.0)) {
            tilt = (float) Math.min(tiltX, tiltY);
        } else if ((tiltX <= 0.5 * Math.PI) && (tiltX > 0.0)) {
            tilt = (float) tiltX;
        } else {
            tilt = (float) tiltY;
        }

        return stepTowards(newZoom * tilt);
    }

    void layout(int width, int height) {
    }

    public boolean isAtMin() {
        // Exact equality holds because zoomIn, zoomOut and the clamping store table entries
        // themselves.
        return value == levels[0];
    }

    public boolean isAtMax() {
        return value == levels[levels.length - 1];
    }

    public void setText(double newZoom) {
        updateText(newZoom);
    }
}
