/*
 * Exposes a state code, showing and enabled setters that return a boolean, a KeyTable for each
 * main view, and editor-mode checks.
 */
package unnamed;

public interface ViewStateProvider {
    int getState();

    boolean setShowing(boolean showing);

    boolean setEnabledFlag(boolean enabled);

    KeyTable getHomeView();

    KeyTable getSearchView();

    KeyTable getRouteView();

    KeyTable getMapView();

    KeyTable getTripView();

    KeyTable getHelpView();

    KeyTable getSettingsView();

    boolean hasEditorMode(int mode);
}
