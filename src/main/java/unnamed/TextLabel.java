/*
 * Draws a single-line caption in one of two theme fonts, chosen by the padded flag, and aligns it
 * inside the widget's bounds using bit fields in gapX. getKind measures the hint rather than the
 * caption, and getStyle reports the chosen font's height. loadTextFieldSetting sets the highlight
 * and onPointer clears it, and each change triggers a redraw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Widget shows text; can display optional "hint".
 */
public class TextLabel extends Widget2 {
    protected String caption;
    protected String hint;
    private final boolean padded;
    /** True while the pointer is pressed on this label. */
    protected boolean highlighted;
    /** The action bound to this label, if any. */
    protected Object action;

    public TextLabel(Container container, String caption, boolean padded) {
        // The caption doubles as the hint.
        this(container, caption, caption, padded);
    }

    public TextLabel(Container container, String caption, String hint) {
        this(container, caption, hint, false);
    }

    public TextLabel(Container container, String caption, String hint,
            boolean padded) {
        super(container);
        // A null caption or hint becomes an empty string, so these constructors leave neither
        // field null.
        this.caption = caption == null ? "" : caption;
        this.hint = hint == null ? "" : hint;
        this.padded = padded;
    }

    public final void setCaption(String caption) {
        // The hint is replaced by the caption as well; the comparison is by reference, so only a
        // different String object triggers a redraw.
        if (this.hint != caption) {
            this.hint = caption;
            requestRedraw();
        }
        this.caption = caption;
    }

    public final String getCaption() {
        return caption;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
        requestRedraw();
    }

    public int getStyle() {
        return padded ? Theme.menuPadInsets.height : Theme.menuInsets.height;
    }

    public int getKind() {
        return (padded ? Theme.menuPadInsets : Theme.menuInsets)
                .measureString(hint);
    }

    /**
     * Returns false, so key actions are not consumed by the label.
     */
    public boolean handleAction(boolean pressed, boolean repeat) {
        return false;
    }

    protected void loadTextFieldSetting(int pointerX, int pointerY) {
        super.loadTextFieldSetting(pointerX, pointerY);
        highlighted = true;
        requestRedraw();
    }

    protected void onPointer(int pointerX, int pointerY, boolean dragged) {
        highlighted = false;
        requestRedraw();
    }

    protected void paint(Graphics g, boolean focused) {
        g.setColor(Theme.menuColor);
        paintText(g, padded ? Theme.menuPadInsets : Theme.menuInsets);
    }

    protected final void paintText(Graphics g, CachedFont font) {
        int top;
        // The low two bits of gapX set the vertical position: 1 is top, 2 is bottom, and anything
        // else is centred.
        switch (gapX & 3) {
        case 1:
            top = y;
            break;
        case 2:
            top = y + height - font.height;
            break;
        default:
            top = y + ((height - font.height) >> 1);
            break;
        }
        // Bits 2 and 3 set horizontal alignment: 4 is left, 8 is right, and anything else is
        // centred. For example, gapX 6 draws at the bottom left.
        switch (gapX & 0xc) {
        case 4:
            font.drawString(g, caption, x, top, Graphics.LEFT | Graphics.TOP);
            break;
        case 8:
            font.drawString(g, caption, x + width, top, Graphics.RIGHT
                    | Graphics.TOP);
            break;
        default:
            font.drawString(g, caption, x + (width >> 1), top, Graphics.HCENTER
                    | Graphics.TOP);
            break;
        }
    }

    /**
     * Makes the same font choice as paint, exposed statically.
     */
    public static CachedFont getFont(boolean padded) {
        return padded ? Theme.menuPadInsets : Theme.menuInsets;
    }
}
