/*
 * An event filter that adds the provider index to the set whenever the event is a looping
 * RoutePoint. It never rejects an event.
 */
package unnamed;

class SelectionHandler implements EventFilter {
    private final IndexSet listener;
    private final RouteTracker2 owner;

    SelectionHandler(RouteTracker2 owner, IndexSet listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public boolean onEvent(SelectionListener event, int provider, Object index) {
        if (((RoutePoint) event).isLoop()) {
            this.listener.add(provider);
        }
        return true;
    }
}
