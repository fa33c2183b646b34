/*
 * Callback set for a view that adds stop, start, route, search, settings, refresh, error and
 * result events to ProgressListener2.
 */
package unnamed;

import java.util.Hashtable;

public interface ViewListener extends ProgressListener2 {

	void onStop();

	void onRoute(RouteTracker tracker);

	void onSearch(SegmentView view, ItemDispatcher dispatcher,
			RouteTracker2 tracker);

	void onSettings(Hashtable settings);

	void onRefresh();

	void onError(Action action);

	void onStart();

	void onResult(RouteResult result);
}
