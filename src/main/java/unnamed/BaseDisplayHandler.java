/*
 * Supplies default behaviour for a display handler that concrete subclasses refine: empty
 * lifecycle callbacks, "no key" answers of -1, fixed soft key codes, new storage, audio and cache
 * objects per call, and built-in key tables. Subclasses must supply the view, model and screen
 * factories, and can change the key tables in one place by overriding getInputMode, which every
 * numeric key table passes to KeyTable. Several defaults are linked: getWarningLevel returns
 * whatever getState returns, and isPasswordMode compares the fixed mask character with
 * getDefaultMaskChar, so overriding one of these changes the result of the other.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.media.MediaException;

/**
 * Base implementation of the display handler with default keys, key tables and factories.
 */
public abstract class BaseDisplayHandler implements ViewStateProvider, DisplayExtras {

    public BaseDisplayHandler() {
    }

    public void onActivityChanged(boolean isActive) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onNavigate(String input, String output) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void buzz() {
        // Vibrates for 25 ms and then sleeps for the same 25 ms, so the calling thread is held for
        // the length of the pulse. If the sleep is interrupted, the method returns early and the
        // interrupt is not passed on.
        MainController.getInstance().getDisplayHandle().vibrate(25);
        try {
            Thread.sleep(25);
        } catch (InterruptedException ex) {
        }
    }

    public int mapKey(int code) {
        // Returns -1 for every code by default, so a subclass must override this to report any key
        // mapping.
        return -1;
    }

    public int getOkKey() {
        return -1;
    }

    public int getMenuKey() {
        return -1;
    }

    public boolean hasPointerEvents() {
        return false;
    }

    public AbstractStore createInput(String text) {
        // The text argument is ignored; each call returns a new RMS-backed store.
        RmsFileSystemProvider store = new RmsFileSystemProvider();
        return store;
    }

    public AudioPlayer createHelper() {
        return new DefaultHelper();
    }

    public final ResultListener getCurrentProfile() {
        // Looks up the profile registered under the language code from the current settings
        // record, so the result follows whatever language is stored there when the call is made.
        ResultListener profile = ProviderRegistry2.findByName(MainController.getInstance().getSettingsRecord().getLanguageCode());
        return profile;
    }

    public final ResourceCache wrapProfile(ResultListener profile) {
        SoundLoader cache = new SoundLoader(profile);
        return cache;
    }

    public SoundPlayer wrap(ThreadPool pool) throws MediaException {
        SoundPlayer player = new SoundPlayer(pool);
        return player;
    }

    public GraphicsPainter getOverlay() {
        return null;
    }

    public int getState() {
        return 20;
    }

    public boolean setShowing(boolean value) {
        return false;
    }

    public int getLevel() {
        return -1;
    }

    public boolean isMuted() {
        return false;
    }

    public int getWarningLevel() {
        // Delegates to getState, so a subclass that overrides getState changes the warning level
        // too unless it also overrides this method.
        return getState();
    }

    public abstract MessageShareForm createView();

    public abstract ServiceRegistry createModel();

    public abstract FileStorage createScreen();

    protected int getInputMode() {
        return 42;
    }

    public boolean setEnabledFlag(boolean value) {
        return true;
    }

    public KeyTable getHomeView() {
        // The codes 48 to 57 and 35 match the Canvas KEY_NUM0 to KEY_NUM9 and KEY_POUND constants,
        // and each one lines up with the string at the same position. Each call builds a new
        // table.
        KeyTable table = new KeyTable("", new int[]{48, 49, 50, 51, 52,
                53, 54, 55, 56, 57, 35}, new String[]{"0+", "", "", "", "", "", "", "", "", "",
                " #*"}, getInputMode());
        return table;
    }

    public KeyTable getSearchView() {
        // Same table as the home view, built separately so each caller gets its own instance.
        KeyTable table = new KeyTable("", new int[]{48, 49, 50, 51, 52,
                53, 54, 55, 56, 57, 35}, new String[]{"0+", "", "", "", "", "", "", "", "", "",
                " #*"}, getInputMode());
        return table;
    }

    public KeyTable getRouteView() {
        // Same table as the home and search views.
        KeyTable table = new KeyTable("", new int[]{48, 49, 50, 51, 52,
                53, 54, 55, 56, 57, 35}, new String[]{"0+", "", "", "", "", "", "", "", "", "",
                " #*"}, getInputMode());
        return table;
    }

    public KeyTable getMapView() {
        // Holds a single code, 42, which matches Canvas KEY_STAR, paired with one string of
        // operator characters.
        KeyTable table = new KeyTable("123", new int[]{42}, new String[]{"+-*/()"}, getInputMode());
        return table;
    }

    public KeyTable getTripView() {
        KeyTable table = new KeyTable("", new int[]{}, new String[]{"", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                ""}, -1);
        return table;
    }

    public KeyTable getHelpView() {
        KeyTable table = new KeyTable("", new int[]{}, new String[]{"*#", "_$", "%&", "-+", "()", "@!", "\"'", ":;", "/?", ",."}, -1);
        return table;
    }

    public KeyTable getSettingsView() {
        KeyTable table = new KeyTable("", new int[]{}, new String[]{" 0", "", "", "", "", "",
                "", "", "", "", "", "#",
                "", "", "", "", "", "", "",
                ""},
                -1);
        return table;
    }

    public boolean hasEditorMode(int mode) {
        return false;
    }

    public final boolean isPasswordMode() {
        // getMaskChar is final and getDefaultMaskChar returns it by default, so this is false
        // unless a subclass overrides getDefaultMaskChar to return a different character.
        return (getMaskChar() != getDefaultMaskChar());
    }

    public final char getMaskChar() {
        return '\u25cf';
    }

    public char getDefaultMaskChar() {
        return getMaskChar();
    }

    public DialogFactory getDialogFactory() {
        return null;
    }

    public int getKeyLeft() {
        return -3;
    }

    public int getKeyRight() {
        return -4;
    }

    public int getKeyClear() {
        return -8;
    }

    public ExtResourceStore wrapText(AbstractStore store) {
        // Each call wraps the given store in a new ExtResourceStore.
        return new ExtResourceStore(store);
    }

    public Metric wrapCanvas(Canvas canvas) {
        return null;
    }

    public SessionControl getWidgetFactory() {
        return null;
    }

    public boolean handleCommand(Command command) {
        return false;
    }

    public String getTitle() {
        return null;
    }

    public long getIdleTimeout() {
        return 0;
    }

    public Settings getLayoutInfo() {
        return null;
    }

}
