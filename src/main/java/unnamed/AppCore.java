/*
 * Owns the application's persisted setting records, all built over one AbstractStore in the
 * constructor, plus the AppStore created separately by initStore. initAll then loads each record
 * in a fixed sequence through runSafely, which turns a load failure into a reset and a message, so
 * construction must come before initAll. applyUpdates resets chosen records from a flag array and
 * can start online resyncs through InstallMenu. The routes tree and waypoint set are shared
 * between threads under one lock and persisted through two SettingsItem wrappers. As a Timed
 * object it periodically saves preferences, network counters and the odometer.
 */
package unnamed;

import java.io.IOException;

public class AppCore implements Timed {
    private AppStore store;
    private final DeviceStore gps;
    private final PoiFilterSettings routeDisplay;
    private final CategorySettings tracker;
    private final NodeTree routes;
    private final LayeredIdSet waypoints;
    private final ProfileCategorySettings voice;
    private final SettingsItem catalogSync;
    private final SettingsItem filterSync;
    private final MapListStore settings;
    private final TripSettings tripLog;
    private final Collector options;
    private final RecentPointsStore profile;
    private final PrefStore preferences;
    private final SoundSettings audio;
    private final NetworkStats connection;
    private final TripTypeStore tripHolder;
    private final WaypointStore navigator;
    private final Palette mapData;
    private final Odometer mapUpdater;
    private MetadataStore mainScreen;
    private final SettingsStore sensors;
    /**
     * Set by announceVoicePrompt and read by pickVoiceLine; volatile so a reader sees the latest
     * array reference without taking the lock.
     */
    private volatile String[] voiceLines;
    /**
     * Guards routes and waypoints together in restoreState, saveState and collectRoutes, so a
     * reader never sees one of them replaced without the other.
     */
    private final Object lock = new Object();

    public AppCore(AbstractStore store) {
        this.preferences = new PrefStore(store);
        this.audio = new SoundSettings(LocaleStrings.getString(345), LocaleStrings.getString(282), store);
        this.mapData = new Palette(store);
        this.mapUpdater = new Odometer(store);
        this.gps = new DeviceStore(store);
        this.settings = new MapListStore(store);
        this.routeDisplay = new PoiFilterSettings(store);
        this.tracker = new CategorySettings(store);
        this.routes = new NodeTree();
        this.waypoints = new LayeredIdSet();
        // These two wrappers persist the in-memory routes tree and waypoint set under the given
        // keys, so they must be created after routes and waypoints.
        this.catalogSync = new SettingsItem(this.routes, "nx.lan.cat", store);
        this.filterSync = new SettingsItem(this.waypoints, "nx.lnd.flt", store);
        this.voice = new ProfileCategorySettings(store);
        this.options = new Collector(store);
        this.profile = new RecentPointsStore(store);
        this.tripLog = new TripSettings(store);
        this.tripHolder = new TripTypeStore(store);
        this.navigator = new WaypointStore(store);
        this.connection = new NetworkStats(store);
        this.sensors = new SettingsStore(store);
        this.mainScreen = new MetadataStore(store);
    }

    /**
     * Loads every record; the two numbers passed with each are the info string shown on a format
     * error and the string reported on an I/O error. A load that fails with IOException or
     * RecordFormatException resets that record and does not stop the later ones.
     */
    public final void initAll(Container progress) {
        runSafely(progress, this.preferences, 517, 516);
        runSafely(progress, this.audio, 517, 516);
        runSafely(progress, this.connection, 517, 516);
        runSafely(progress, this.gps, 108, 107);
        runSafely(progress, this.routeDisplay, 108, 468);
        runSafely(progress, this.tracker, 470, 469);
        runSafely(progress, this.catalogSync, 470, 469);
        runSafely(progress, this.filterSync, 470, 469);
        runSafely(progress, this.voice, 478, 477);
        runSafely(progress, this.options, 842, 840);
        runSafely(progress, this.settings, 751, 750);
        runSafely(progress, this.profile, 842, 499);
        runSafely(progress, this.tripLog, 806, 156);
        // A loadMsg of -1 makes runSafely skip the info message on a format error for these two
        // records.
        runSafely(progress, this.tripHolder, -1, 157);
        runSafely(progress, this.navigator, -1, 157);
        runSafely(progress, this.mapData, 517, 516);
        runSafely(progress, this.mapUpdater, 420, 516);
        runSafely(progress, this.sensors, 517, 516);
        runSafely(progress, this.mainScreen, 517, 516);
    }

    /**
     * Creates the AppStore; on a first IOException it reports string 512 and tries once more,
     * turning any second failure into a RuntimeException whose message is string 511 followed by
     * 501 when the store is full, directly or as a SessionException cause, or by 504 otherwise.
     */
    public void initStore(Container progress) {
        try {
            this.store = new AppStore();
        } catch (IOException e) {
            ProtocolErrors.reportIoError(progress, e, 512);
            String fatal = LocaleStrings.getString(511);
            try {
                this.store = new AppStore();
            } catch (StoreFullException e2) {
                throw new RuntimeException(new StringBuffer().append(fatal).append(LocaleStrings.getString(501)).toString());
            } catch (SessionException e3) {
                if ((e3.cause instanceof StoreFullException)) {
                    throw new RuntimeException(new StringBuffer().append(fatal).append(LocaleStrings.getString(501)).toString());
                }
                throw new RuntimeException(new StringBuffer().append(fatal).append(LocaleStrings.getString(504)).toString());
            } catch (IOException e4) {
                throw new RuntimeException(new StringBuffer().append(fatal).append(LocaleStrings.getString(504)).toString());
            }
        }
    }

    /**
     * On IOException or RecordFormatException the record is reset to defaults so startup
     * continues; I/O errors are always reported with errorMsg, while format errors show loadMsg
     * only when it is not -1. Any other exception propagates to initAll.
     */
    private static void runSafely(Container progress, PersistentRecord state, int loadMsg, int errorMsg) {
        try {
            state.load();
        } catch (IOException e) {
            state.reset();
            ProtocolErrors.reportIoError(progress, e, errorMsg);
        } catch (RecordFormatException e2) {
            state.reset();
            if (loadMsg != -1) {
                progress.showInfo(LocaleStrings.getString(loadMsg));
            }
        }
    }

    public AppStore getStore() {
        return this.store;
    }

    public DeviceStore getGps() {
        return this.gps;
    }

    public MapListStore getSettings() {
        return this.settings;
    }

    public Collector getOptions() {
        return this.options;
    }

    public RecentPointsStore getProfile() {
        return this.profile;
    }

    public PrefStore getPreferences() {
        return this.preferences;
    }

    public WaypointStore getNavigator() {
        return this.navigator;
    }

    public Palette getMapData() {
        return this.mapData;
    }

    public Odometer getMapUpdater() {
        return this.mapUpdater;
    }

    /**
     * Resets the AppStore created by initStore; a SessionException from the reset is swallowed, so
     * callers learn nothing of its outcome.
     */
    public void refreshStore() {
        try {
            this.store.reset();
        } catch (SessionException e) {
        }
    }

    public TripSettings getTripLog() {
        return this.tripLog;
    }

    public PoiFilterSettings getRouteDisplay() {
        return this.routeDisplay;
    }

    public CategorySettings getTracker() {
        return this.tracker;
    }

    public NodeTree getRoutes() {
        return this.routes;
    }

    public LayeredIdSet getWaypoints() {
        return this.waypoints;
    }

    /**
     * Each flag index selects a group of resets: 0 the DeviceStore, 1 the Collector, 2 the recent
     * points, 3 the preference-related records plus the event bus's server time offset, 4 the trip
     * settings, 8 the odometer, 9 the lazy holder's entries. Indexes 6 and 7 rerun the navigation
     * and landscape syncs, and index 5 runs both after everything else, so with 5 and 6 set
     * applyNavigationUi runs twice. The array needs at least ten elements.
     */
    public void applyUpdates(boolean[] updateState) {
        if (updateState[0]) {
            this.gps.reset();
        }
        if (updateState[1]) {
            this.options.reset();
        }
        if (updateState[2]) {
            this.profile.reset();
        }
        if (updateState[3]) {
            this.preferences.reset();
            this.audio.reset();
            this.connection.reset();
            this.routeDisplay.reset();
            this.sensors.reset();
            MainController.getInstance().getEventBus().clearServerTimeOffset();
        }
        if (updateState[4]) {
            this.tripLog.reset();
        }
        if (updateState[6]) {
            applyNavigationUi();
        }
        if (updateState[7]) {
            applyLandscapeMode();
        }
        if (updateState[8]) {
            this.mapUpdater.reset();
        }
        if (updateState[9]) {
            MainController.getInstance().getLazyHolder().clearEntries();
        }
        if (updateState[5]) {
            applyNavigationUi();
            applyLandscapeMode();
        }
    }

    /**
     * Clears both persisted lists and enables map.landscape.enabled, then, only when syncOnline
     * returns 0, queues a MessageCodec task on the canvas under code 122; any other result leaves
     * the lists reset.
     */
    private void applyLandscapeMode() {
        this.filterSync.reset();
        this.catalogSync.reset();
        this.preferences.setBoolean("map.landscape.enabled", true);
        MainController controller = MainController.getInstance();
        Container progress = controller.getCanvas();
        InstallMenu mainController = new InstallMenu(controller);
        switch (mainController.syncOnline()) {
            case 0:
                progress.runTask(122, new MessageCodec());
                return;
            default:
                return;
        }
    }

    /**
     * Clears the category settings and, only when syncOnline returns 0, queues three tasks under
     * code 122 and then calls getCategories on the freshly reset tracker.
     */
    private void applyNavigationUi() {
        this.tracker.reset();
        MainController controller = MainController.getInstance();
        Container progress = controller.getCanvas();
        InstallMenu mainController = new InstallMenu(controller);
        switch (mainController.syncOnline()) {
            case 0:
                progress.runTask(122, new SyncTask());
                progress.runTask(122, new IconCacheSync());
                progress.runTask(122, new ExchangeCommand(this.tracker));
                this.tracker.getCategories();
                return;
            default:
                return;
        }
    }

    public RouteList getTripData() {
        return this.tripHolder.getTripTypeList();
    }

    /**
     * Stores the new list, then keeps the saved user.trip_type only if some route in the list has
     * that id, otherwise writes 0; the list's current index is the default when no preference
     * exists. A saved 7 against ids 3 and 7 stays 7, against ids 3 and 5 becomes 0. The list
     * itself is saved last, after the preference.
     */
    public void applyTripType(RouteList tripData) throws SessionException {
        this.tripHolder.setTripTypeList(tripData);
        // The stored long is cast to int, so ids are compared in int range.
        int selected = (int) this.preferences.getLong("user.trip_type", tripData.getCurrentIndex());
        boolean selectedIsOk = false;
        TripRequest[] routes = tripData.getRoutes();
        for (int i = 0; i < routes.length; i++) {
            if (routes[i].getId() == selected) {
                selectedIsOk = true;
                break;
            }
        }
        PrefStore prefStore = this.preferences;
        String str = "user.trip_type";
        long j = 0;
        if (selectedIsOk) {
            j = selected;
        }
        prefStore.setLong(str, j);
        this.tripHolder.save();
    }

    public SoundSettings getAudio() {
        return this.audio;
    }

    public NetworkStats getConnection() {
        return this.connection;
    }

    public SettingsStore getSensors() {
        return this.sensors;
    }

    /**
     * Builds a byte fingerprint from the store identifier followed by whichever of the four
     * platform properties are defined, with no separators between them. String.getBytes uses the
     * platform default encoding, so non-ASCII values can give different bytes on different
     * devices.
     */
    public byte[] getDeviceInfo() {
        String[] properties = new String[]{"microedition.platform", "microedition.encoding", "microedition.configuration", "microedition.profiles"};
        StringBuffer buffer = new StringBuffer(this.store.getIdentifier());
        for (int i = 0; i < properties.length; i++) {
            String property = System.getProperty(properties[i]);
            if (property != null) {
                buffer.append(property);
            }
        }
        return buffer.toString().getBytes();
    }

    /**
     * Copies the given tree and set into this object's own instances and persists both while
     * holding the lock; a SessionException from either save leaves the in-memory copies already
     * replaced.
     */
    public void restoreState(NodeTree routes, LayeredIdSet waypoints) throws SessionException {
        synchronized (this.lock) {
            this.routes.copyFrom(routes);
            this.waypoints.copyFrom(waypoints);
            this.catalogSync.save();
            this.filterSync.save();
        }
    }

    /**
     * The reverse direction of restoreState: fills the caller's objects from this object's copies
     * under the same lock, without touching storage.
     */
    public void saveState(NodeTree routes, LayeredIdSet waypoints) {
        synchronized (this.lock) {
            routes.copyFrom(this.routes);
            waypoints.copyFrom(this.waypoints);
        }
    }

    public ProfileCategorySettings getVoice() {
        return this.voice;
    }

    /**
     * Filters route names by the waypoint set under the lock, so a concurrent restoreState cannot
     * change either in between.
     */
    public String[] collectRoutes() {
        String[] r;
        synchronized (this.lock) {
            r = this.routes.filterNames(this.waypoints);
        }
        return r;
    }

    /**
     * Remembers the lines for later picks, then, if the platform supplies layout settings, takes
     * the line current at this half-second without the question prefix, splits it on commas and,
     * with at least three fields, stores a four-line quoted prompt under VOICE_PROMPT. For "a, b,
     * c" that is string 9, then "a", then string 11 with b, then string 12 with c; with fewer
     * fields the setting is left unchanged.
     */
    public void announceVoicePrompt(String[] query) {
        this.voiceLines = query;
        Settings traffic = MainController.getInstance().getPlatform().getLayoutInfo();
        if (traffic != null) {
            String[] prompt = StringUtil.split(pickVoiceLine(false), ',');
            if (prompt.length >= 3) {
                StringBuffer question = new StringBuffer();
                question.append(LocaleStrings.getString(9)).append('\n');
                question.append('\"').append(prompt[0].trim()).append('\"').append('\n');
                question.append('\"').append(LocaleStrings.getString(11)).append(' ').append(prompt[1].trim()).append('\"').append('\n');
                question.append('\"').append(LocaleStrings.getString(12)).append(' ').append(prompt[2].trim()).append('\"');
                traffic.putSetting("VOICE_PROMPT", question.toString());
            }
        }
    }

    public long getTimeout() {
        return 15000;
    }

    /**
     * Called through the Timed interface together with the 15000 from getTimeout; saves
     * preferences, flushes network counters and updates the odometer.
     */
    public void onTimeout() {
        this.preferences.saveQuietly();
        this.connection.flush();
        this.mapUpdater.updateQuietly();
    }

    public PropertySet getSensorReading() {
        return this.sensors.getTvSettings();
    }

    public String getVoiceLine() {
        return pickVoiceLine(true);
    }

    /**
     * Uses the lines from announceVoicePrompt, or string 186 split on newlines when none were set
     * or the array is empty. The index advances every 500 ms: at 12,345 ms with three lines, 12345
     * / 500 = 24 and 24 % 3 = 0 picks the first line. With question true the line is prefixed by
     * string 183 and a space.
     */
    public String pickVoiceLine(boolean question) {
        String[] lines = this.voiceLines;
        if (lines == null || lines.length == 0) {
            lines = StringUtil.split(LocaleStrings.getString(186), '\n');
        }
        int len = lines.length;
        if (len == 0) {
            return "";
        }
        // rotates through the lines every half second
        return new StringBuffer().append(question ? new StringBuffer().append(LocaleStrings.getString(183)).append(" ").toString() : "").append(lines[(int) ((System.currentTimeMillis() / 500) % len)]).toString();
    }

    /**
     * The same MetadataStore is exposed here as a SegmentStore and by getDisplay as a
     * BinarySerializable.
     */
    public SegmentStore getMainScreen() {
        return this.mainScreen;
    }

    public BinarySerializable getDisplay() {
        return this.mainScreen;
    }
}
