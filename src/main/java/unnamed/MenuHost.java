package unnamed;

/**
 * Receives the items chosen in an {@link OptionMenu}.
 */
public interface MenuHost {
    void onMenuAction(OptionMenu menu, int action);

    void onFocusChange(DualButtonBar panel, int command);

    boolean isPointerActive();
}
