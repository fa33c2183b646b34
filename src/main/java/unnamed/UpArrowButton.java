/*
 * Button labelled "^" that is also drawn as pressed during key repeat.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class UpArrowButton extends Button {

    public UpArrowButton() {
        super("^", 15, true);
    }

    UpArrowButton(int duration) {
        super("^", 15, duration, true);
    }

    public void paint(Graphics g, boolean keyPressed, boolean repeated, boolean itemDown, boolean pointerHeld) {
        // Repeated is ORed into pressed only while super.paint runs, then the real flag is
        // restored, so painting leaves the button's state unchanged.
        boolean pressed = this.pressed;
        this.pressed |= repeated;
        super.paint(g, keyPressed, repeated, itemDown, pointerHeld);
        this.pressed = pressed;
    }
}
