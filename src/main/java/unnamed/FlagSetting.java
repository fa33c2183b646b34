package unnamed;

public class FlagSetting implements Tagged {
    boolean value;

    public FlagSetting(boolean value) {
        this.value = value;
    }
    public boolean isEnabled() {
        return value;
    }
}
