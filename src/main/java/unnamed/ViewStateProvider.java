package unnamed;

public interface ViewStateProvider {
    int getState();

    boolean setShowing(boolean showing);

    boolean setEnabledFlag(boolean enabled);

    AppView getHomeView();

    AppView getSearchView();

    AppView getRouteView();

    AppView getMapView();

    AppView getTripView();

    AppView getHelpView();

    AppView getSettingsView();
}
