package unnamed;

/**
 * The canvas a {@link TouchController} draws its touch handler on.
 */
public interface CanvasHost {
    /**
     * @return whether the canvas takes no slide handler now
     */
    boolean isLocked();

    void updateState();

    void redraw();

    void requestRepaint();
}
