/*
 * Holds a boolean flag and resolves a pointer-events setting, preferring this object's own value
 * over the shared canvas.
 */
package unnamed;

public abstract class FlagSetting extends ScreenView implements Tagged {
    boolean value;

    public FlagSetting() {
    }

    public FlagSetting(boolean value) {
        this.value = value;
    }
    public boolean isEnabled() {
        return value;
    }

    public boolean resolveFlag() {
        final Boolean userPreference = hasPointerEvents();
        // A null preference means unset, so the main controller's canvas supplies the answer.
        return null != userPreference ? userPreference.booleanValue()
                : MainController.getInstance().getCanvas().hasPointerEvents();
    }
}
