package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Pairs a displayable screen with a flags byte; flags default to zero and entries are never
 * transient.
 */
public class ScreenEntry implements ScreenProvider {
    private final Displayable screen;
    private final byte flags;

    public ScreenEntry(final Displayable screen, final byte flags) {
        this.screen = screen;
        this.flags = flags;
    }

    public ScreenEntry(final Displayable screen) {
        this(screen, (byte)0);
    }

    public byte getFlags() {
        return flags;
    }

    public Displayable getScreen() {
        return screen;
    }

    /**
     * Every entry reports itself as not transient.
     */
    public boolean isTransient() {
        return false;
    }
}
