/*
 * Holds the mutable state of one map view: a session context, a snapshot store, two chains of item
 * listeners, an event hub, a segment source, route points and segment records, an anchor, flags
 * and an expiry deadline. The constructor builds the store, both listener chains and the hub, so
 * these are never null, while the session, source, points, segments and anchor stay null until
 * their setters run. Methods that reach into the session or store (applyFlags, getStoreIndex,
 * lookupIndices) delegate to those objects, and applyFlags needs setSession to have been called
 * first.
 */
package unnamed;

public class MapModel {

    private ScreenContext session;
    private final SnapshotState store;
    private final ChainedCollection primaryListeners;
    private final ChainedCollection secondaryListeners;
    private final StatefulCopy eventHub;
    private SegmentView source;
    private boolean dirty;
    private boolean ready;
    private GeoPoint2[] points;
    private DataRecord[] segments;
    private DataRecord[] alternateSegments;
    private String label;
    private GeoPoint2 anchor;
    /**
     * Starts at Long.MAX_VALUE so isValid reports true for any current time from zero up to just
     * below that value until setDeadline is called.
     */
    private long deadline;

    public MapModel() {
        store = new SnapshotState();
        primaryListeners = new ChainedCollection();
        secondaryListeners = new ChainedCollection();
        eventHub = new StatefulCopy();
        deadline = Long.MAX_VALUE;
    }

    public void setSession(ScreenContext context) {
        session = context;
    }

    public Session getStore() {
        return store;
    }

    public ScreenContext getSession() {
        return session;
    }

    public void addStoreItem(Session item) {
        store.copyFrom(item);
    }

    public void addPrimaryListener(ItemDispatcher listener) {
        primaryListeners.addChild(listener);
    }

    public void addSecondaryListener(ItemDispatcher listener) {
        secondaryListeners.addChild(listener);
    }

    public void addEventHandler(Named handler) {
        eventHub.copyFrom(handler);
    }

    public BoundingBox getStoreIndex() {
        return store.getSettings();
    }

    public SegmentView getSource() {
        return source;
    }

    public boolean hasSource() {
        return source != null;
    }

    public void setSource(SegmentView segments) {
        source = segments;
    }

    /**
     * Clears every flag in the session's node list, then sets only the listed indices. For
     * example, with size 4 and flags {1, 3}, nodes 1 and 3 end true and 0 and 2 false, and a
     * repeated index has no extra effect. The session must be set and its second element must be a
     * PackedNodeList, or the cast or call fails.
     */
    public void applyFlags(short[] flags) {
        PackedNodeList nodes = (PackedNodeList) session.getSecond();
        int size = nodes.getSize();
        for (int i = 0; i < size; i++) {
            nodes.setFlag(i, false);
        }
        for (int i = 0; i < flags.length; i++) {
            nodes.setFlag(flags[i], true);
        }
    }

    public ItemDispatcher getSecondaryListeners() {
        return secondaryListeners;
    }

    public ItemDispatcher getPrimaryListeners() {
        return primaryListeners;
    }

    public Named getEventHub() {
        return eventHub;
    }

    public void setLabel(String s) {
        label = s;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public GeoPoint2 getAnchor() {
        return anchor;
    }

    public void setAnchor(GeoPoint2 anchor) {
        this.anchor = anchor;
    }

    public GeoPoint2[] getPoints() {
        return points;
    }

    public void setPoints(GeoPoint2[] points) {
        this.points = points;
    }

    public void setSegments(DataRecord[] records) {
        segments = records;
    }

    public DataRecord[] getSegments() {
        return segments;
    }

    public void setAlternateSegments(DataRecord[] records) {
        alternateSegments = records;
    }

    public DataRecord[] getAlternateSegments() {
        return alternateSegments;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    /**
     * Example: deadline 1000 gives true for now 999 (difference 1) and false for now 1000
     * (difference 0), so the model expires exactly at the deadline.
     */
    public boolean isValid(long now) {
        return deadline - now > 0L;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Passes key and strict unchanged to the store's navigator and returns its tile index array as
     * is.
     */
    public int[] lookupIndices(int key, boolean strict) {
        return store.getNavigator().getTileIndices(key, strict);
    }
}
