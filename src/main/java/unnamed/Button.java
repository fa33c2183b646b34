package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A UI control for one command. It can be in a normal and a pressed state.
 */
public class Button {
    /** Width. */
    int width;
    /** Height. */
    int height;
    /** X coordinate of the position. */
    int x;
    /** Y coordinate of the position. */
    int y;
    /** The key value in normal state. */
    private int normalValue;
    /** The key value in pressed state. */
    private int pressedValue;
    /** The label. */
    protected String text;
    /** The pressed state label. */
    protected String pressedText;
    /** The icon. */
    protected Image icon;
    /** The button type. */
    final int type;
    /** The font to use. */
    public CachedFont font;
    /** True if the button is highlighted in normal state. */
    boolean directional;
    /** True if the button is highlighted in pressed state. */
    boolean toggled;
    /** True if currently in pressed state. */
    public boolean pressed;

    /**
     * Constructor for a standard button.
     * 
     * @param text the label
     * @param value key value
     */
    public Button(final String text, final int value) {
        this(text, text, value, value, 1);
    }
    
    public Button(final String text, final int value, final boolean directional) {
        this(text, text, value, value, 1, directional, directional);
    }

    /**
     * Constructor for a standard button.
     * 
     * @param text the label
     * @param pressedText the pressed state label
     * @param normalValue key value
     * @param pressedValue key value
     */
    public Button(final String text, final String pressedText, final int normalValue, final int pressedValue) {
        this(text, pressedText, normalValue, pressedValue, 1);
    }

    /**
     * Constructor for a standard button with highlight flags.
     * 
     * @param text the label
     * @param pressedText the pressed state label
     * @param normalValue key value
     * @param pressedValue key value
     * @param directional - true if highlighted in normal state
     * @param toggle - true if highlighted in pressed state
     */
    public Button(final String text, final String pressedText, final int normalValue, final int pressedValue,
            final boolean directional, final boolean toggle) {
        this(text, pressedText, normalValue, pressedValue, 1, directional, toggle);
    }

    /**
     * Constructor a button of the specified type.
     * 
     * @param text the label
     * @param value key value
     * @param type the type
     */
    public Button(final String text, final int value, final int type) {
        this(text, text, value, value, type);
    }

    /**
     * Constructor for a button of the specified type with highlight flag.
     * 
     * @param text the label
     * @param value key value
     * @param type the type
     * @param directional - true if highlighted in both states
     */
    public Button(final String text, final int value, final int type, final boolean directional) {
        this(text, text, value, value, type, directional, directional);
    }

    /**
     * Constructor for a button of the specified type.
     * 
     * @param text the label
     * @param pressedText the pressed state label
     * @param normalValue key value
     * @param pressedValue key value
     * @param type the type
     */
    public Button(final String text, final String pressedText, final int normalValue, final int pressedValue,
            final int type) {
        this(text, pressedText, normalValue, pressedValue, type, false, false);
    }

    /**
     * Constructor for a button of the specified type.
     * 
     * @param text the label
     * @param pressedText the pressed state label
     * @param normalValue key value
     * @param pressedValue key value
     * @param type the type
     * @param directional - true if highlighted in normal state
     * @param toggle - true if highlighted in pressed state
     */
    public Button(final String text, final String pressedText, final int normalValue, final int pressedValue,
            final int type, final boolean directional, final boolean toggle) {
        this.text = text;
        this.pressedText = pressedText;
        this.type = type;
        this.normalValue = normalValue;
        this.pressedValue = pressedValue;
        this.directional = directional;
        toggled = toggle;
    }

    /**
     * Returns the label.
     * 
     * @param p True if pressed state
     * @return the current state's label
     */
    public String getLabel(final boolean p) {
        return p ? pressedText : text;
    }

    /**
     * @param p True if pressed state
     * @return the current state's key value
     */
    public int getValue(final boolean p) {
        return p ? pressedValue : normalValue;
    }

    /**
     * Sets the button dimensions and position.
     * 
     * @param w Width
     * @param h Height
     * @param newX New x coordinate
     * @param newY New y coordinate
     */
    public void layout(final int w, final int h, final int newX, final int newY) {
        width = w;
        height = h;
        x = newX;
        y = newY;

        final int height1 = h - 2;
        final int width1 = w - 2;
        CachedFont m = CachedFont.getMetrics(0, 16);
        if ((height1 > m.height) && (null != text) && (m.measureString(text) < width1)) {
            font = m;
        } else {
            m = CachedFont.getMetrics(0, 0);
            if ((height1 > m.height) && (null != text) && (m.measureString(text) < width1)) {
                font = m;
            } else {
                m = CachedFont.getMetrics(0, 8);
                font = m;
            }
        }
    }

    public void paint(final Graphics g, final boolean p, final boolean selected, final boolean horizontal,
            final boolean vertical) {
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipH = g.getClipHeight();
        final int clipW = g.getClipWidth();

        if ((x + width < clipX) || (x > clipX + clipW) || (y + height < clipY) || (y > clipY + clipH)) {
            return;
        }

        g.clipRect(x, y, width, height);
        final int borderX = horizontal ? x : (x - (height >> 2));
        final int borderWidth = horizontal || vertical ? width + (height >> 2) : width + (height >> 1);

        final boolean focus = (directional && !p) || (toggled && p);
        final ColorGradient borderM = focus ? (pressed ? Theme.selectedBorder : Theme.focusBorder)
                : (pressed ? Theme.disabledBorder : Theme.primaryBorder);
        final ColorGradient borderH = focus ? (pressed ? Theme.hoverBorder : Theme.pressedBorder)
                : (pressed ? Theme.disabledBorder : Theme.primaryBorder);

        // Draw border.
        g.setColor(borderM.startColor);
        g.fillRoundRect(borderX, y, borderWidth, height >> 1, height >> 1, height >> 1);
        g.setColor(borderH.endColor);
        g.fillRoundRect(borderX, y + (height >> 1), borderWidth, height >> 1, height >> 1, height >> 1);
        if (focus) {
            final int hRatioMark = (height * 153) >> 9;
            borderM.drawGradient(g, borderX, y + (height >> 2), borderWidth, hRatioMark);
            borderH.drawGradient(g, borderX, y + (height >> 2) + hRatioMark, borderWidth, (height >> 1) - hRatioMark);
        } else {
            borderM.drawGradient(g, borderX, y + (height >> 2), borderWidth, height >> 1);
        }

        g.setColor(pressed ? Theme.activeColor : Theme.textColor);
        if (text != null) {
            if (pressedValue == normalValue && normalValue == 32) {
                // Draw a space symbol for the space key value.
                final int length = width >> 2;
                final int height_2 = length >> 2;
                final int x1 = x + ((width - length) >> 1);
                final int x2 = x1 + length;
                final int y1 = y + ((height + font.capHeight) >> 1) + 1;
                g.drawLine(x1, y1, x2, y1);
                g.drawLine(x1, y1, x1, y1 - height_2);
                g.drawLine(x2, y1, x2, y1 - height_2);
            } else {
                font.drawString(g, getLabel(p), x + (width >> 1), y + (height >> 1) + 1, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else if (icon != null) {
            g.drawImage(icon, x + (width >> 1), y + (height >> 1) + 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public String toString() {
        return text + " [" + x + ", " + y + ", " + width + ", " + height + "] pressed: " + pressed;
    }

    /**
     * Tells whether this button includes a point.
     * 
     * @param X X coordinate
     * @param Y Y coordinate
     * @return true, if this contains the specified point
     */
    public boolean contains(final int X, final int Y) {
        return (X >= x) && (X <= x + width) && (Y >= y) && (Y <= y + height);
    }
}
