package unnamed;

/**
 * Informed by a component when its area has to be repainted or when it has
 * changed as a whole.
 */
public interface ChangeObserver {

    void onAreaChanged(UiComponent component, int x, int y, int width, int height);

    void onChanged(UiComponent component);
}
