package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Defines a visible component that can be drawn into a graphics context.
*/
public interface UiComponent {

    /**
     * Draws the component to a specific graphics context.
     *
     * @param  g  The output destination.
     */
    void paint(Graphics g);

    /**
     * Handles a key code.
     *
     * @param  keyCode  The key code to dispatch.
     *
     * @return  Whether the event was dispatched to a component.
     */
    boolean dispatchKey(int keyCode);

    /**
     * Returns the component hit at the given coordinates.
     *
     * @param  x  The targeted horizontal coordinate.
     * @param  y  The targeted vertical coordinate.
     *
     * @return  The component being hit, {@code null} otherwise.
     */
    UiComponent findTarget(int x, int y);

    /**
     * Returns a listener that should be informed about changes to this
     * component's environment.
     *
     * @return  An update handler for changes in this component's environment.
     */
    ItemHandler getListener();

    void setObserver(ChangeObserver observer);

    /**
     * Notification about a change in bounds.
     *
     * @param  bounds  The component's new bounds.
     */
    void setArea(AreaRect bounds);

    /**
     * Handles a layout event.
     *
     * @param  data  The layout environment.
     */
    void onEvent(LayoutSize data);

    /**
     * Returns whether this component should be shown.
     *
     * @return  A value indicating if this widget can be or is drawn.
     */
    boolean isVisible();
}
