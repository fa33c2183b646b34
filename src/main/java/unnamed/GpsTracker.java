/*
 * Provides location from a GPS receiver, a cell-based location cache and saved last-known
 * coordinates. The constructor wires the pieces together. The cell tracker sends updates to the
 * position reporter and to a PositionRefreshTask, whose listeners are the map updater, a track
 * recorder and this object. The receiver notifies the same task, and the cell tracker is scheduled
 * on the shared timer. Lookups fall back from a live fix to a cached cell entry, then to the
 * stored last-known point.
 */
package unnamed;

public class GpsTracker implements TripListener, LocationSource {
   private final CellInfoSource orientation;
   private PositionReporter trackLayer;
   private final PositionRefreshTask listeners;
   private final PrefStore settings;
   private float heading = Float.NaN;
   private final GpsReceiver locator;
   /**
    * Updated in place by onUpdate, and findLocation can return this same instance to callers.
    */
   private final GeoPoint2 lastLocation = new GeoPoint2();

   public GpsTracker(PrefStore settings, ServerConnection server, ServiceRegistry registry, StateCheck state) {
      this.settings = settings;
      this.trackLayer = new PositionReporter(this.settings, registry.getContext());
      this.orientation = new CellLocationTracker(registry);
      TrackRecorder recorder = new TrackRecorder(state);
      this.locator = this.createLocator();
      this.listeners = new PositionRefreshTask(this);
      this.listeners.addListener(MainController.getInstance().getUserStore().getMapUpdater());
      this.listeners.addListener(recorder);
      this.listeners.addListener(this);
      if (registry.getContext().isEmpty()) {
      }

      server.addListener(recorder);
      server.addListener(this.trackLayer);
      this.orientation.addListener(this.trackLayer);
      this.orientation.addListener(this.listeners);
      TimerThread timer = MainController.getInstance().getTimer();
      timer.schedule((Timed) this.orientation);
      this.locator.setNotifier(this.listeners);
   }

   private GpsReceiver createLocator() {
      GpsReceiver receiver = Debug.createHandler();
      // Auto-start is on when the user.auto_gps key is absent. A start failure is ignored and the
      // receiver is still returned.
      if (this.settings.getBoolean("user.auto_gps", true)) {
         try {
            receiver.ensureRunning();
         } catch (AppException ignored) {
         }
      }

      return receiver;
   }

   public LocationFix cachedLocation() {
      return this.trackLayer.findCacheEntry(this.orientation.getCellInfo());
   }

   @Override
   public void onUpdate(boolean valid, GeoPoint2 pos, float speed, float accuracy, GpsDataSource source) {
      // Only valid fixes that pass isSignificantMove are kept, which limits writes to preferences.
      if (valid && this.isSignificantMove(pos)) {
         // Coordinates are stored as long bit patterns under two keys in one putLongs call, and
         // getLastKnownLocation reverses this with fromBits.
         long[] values = new long[]{Numbers.toBits(pos.longitude), Numbers.toBits(pos.latitude)};
         String[] keys = new String[]{"gps.LastKnownLon", "gps.LastKnownLat"};
         this.settings.putLongs(keys, values);
         this.lastLocation.copyFrom(pos);
      }

   }

   private boolean isSignificantMove(GeoPoint2 newLocation) {
      boolean significant = false;
      // While no valid point is stored, the first valid fix is always accepted.
      if (!this.lastLocation.isValid()) {
         significant = true;
      } else {
         // Each coordinate's absolute change is compared with 0.005. For example, latitude moving
         // from 50.000 to 50.004 is not significant, while a move to 50.010 is.
         double threshold = 0.005;
         double diffLat = Math.abs(this.lastLocation.latitude - newLocation.latitude);
         double diffLon = Math.abs(this.lastLocation.longitude - newLocation.longitude);
         significant = diffLat >= threshold || diffLon >= threshold;
      }

      return significant;
   }
   public void onKey(int key, GpsDataSource source) {}
   public void onText(String text, GpsDataSource source) {}


   public void release() {
      if (this.locator != null) {
         this.locator.dispose();
      }

   }

   public void onPause() {
      this.locator.onPause();
   }

   public void onResume() {
      this.locator.onResume();
   }

   public GpsReceiver getLocator() {
      return this.locator;
   }

   public synchronized LocationFix2 getLastKnownLocation() {
      // Reloads from preferences only while the in-memory point is invalid, so an accepted live
      // update takes precedence over the saved values.
      if (!this.lastLocation.isValid() && this.settings.contains("gps.LastKnownLon") && this.settings.contains("gps.LastKnownLat")) {
         this.lastLocation.latitude = Numbers.fromBits(this.settings.getLong("gps.LastKnownLat", 0L));
         this.lastLocation.longitude = Numbers.fromBits(this.settings.getLong("gps.LastKnownLon", 0L));
      }

      return new LocationFix(this.lastLocation, Double.POSITIVE_INFINITY);
   }

   /**
    * Tries to start the receiver, ignoring failure. It then tries a live fix, the cell cache when
    * isGpsUsable holds, the stored last-known point, and finally the controller's initial
    * position.
    */
   public LocationFix2 getBestLocation() {
      try {
         this.locator.ensureRunning();
      } catch (AppException ignored) {

      }

      GeoPoint2 fix = new GeoPoint2();
      if (this.locator.getCurrentLocation(fix)) {
         return fix;
      } else if (this.isGpsUsable()) {
         return this.cachedLocation();
      } else if (this.hasLastKnownLocation()) {
         fix.copyFrom(this.lastLocation);
         return new LocationFix(fix, Double.POSITIVE_INFINITY);
      } else {
         MainController.getInstance().applyInitialPosition(fix);
         return new LocationFix(fix, Double.POSITIVE_INFINITY);
      }
   }

   /**
    * No fallback is tried, so the point stays as constructed when the receiver has no fix.
    */
   public GeoPoint2 fetchCurrentLocation() {
      GeoPoint2 fix = new GeoPoint2();
      this.locator.getCurrentLocation(fix);
      return fix;
   }
   public LocationFix2 getLocation() {
      return this.findLocation(true);
   }

   /**
    * Tries a live fix, then in interactive mode a valid cell-cache entry, then a LocationWaiter
    * request with 30000. If that answer is non-null but invalid, a second request with -1 and the
    * last-known flag decides the result.
    */
   private LocationFix2 findLocation(boolean interactive) {
      Container container = MainController.getInstance().getCanvas();
      GeoPoint2 localFix = new GeoPoint2();
      if (this.locator.getCurrentLocation(localFix)) {
         return localFix;
      } else {
         LocationFix fix;
         if (interactive && this.isGpsUsable()) {
            fix = this.cachedLocation();
            if (fix.isValid()) {
               return fix;
            }
         }

         LocationFix2 result;
         LocationWaiter waiter = new LocationWaiter(this.locator, interactive);
         LocationFix2 main = waiter.requestLocation(container, 30000);
         boolean bestLocation = this.hasLastKnownLocation();
         // A null first answer is returned as is, without a second request.
         if (main != null && !main.isValid()) {
            LocationFix2 backup = waiter.requestLocation(container, -1, bestLocation, true);
            if (backup != null) {
               // An invalid backup gives null.
               result = backup.isValid() ? backup : null;
            } else {
               // backup is null here, so without a last-known point the result is null.
               result = bestLocation ? this.lastLocation : backup;
            }
         } else {
            result = main;
         }

         return result;
      }
   }

   private boolean isGpsEnabled() {
      return MainController.getInstance().isTrue();
   }

   public boolean hasLastKnownLocation() {
      return this.getLastKnownLocation().isValid();
   }

   public boolean isGpsUsable() {
      // The cell fallback needs both an available cell source and cached entries in the reporter.
      return this.orientation.isAvailable() && this.trackLayer.hasCachedEntries();
   }

   public Persistable2 getLayer() {
      return this.trackLayer;
   }

   public void onEvent(LocationFix2 locationFix) {
   }

   public boolean canLocate() {
      return this.isGpsUsable() || this.isGpsEnabled();
   }

   public boolean hasFix() {
      return this.isGpsUsable() || this.hasPositionFix();
   }

   public void addListener(TripListener listener) {
      this.listeners.addListener(listener);
   }

   public void removeListener(TripListener listener) {
      this.listeners.removeListener(listener);
   }

   public boolean hasPositionFix() {
      return this.locator.isPositionFixed();
   }

   public String toString() {
      return super.toString();
   }
   @Override
   public void onProgress(float speed) {
     this.heading = speed;

   }
   @Override
   public float getHeading() {
      return heading;
   }

   public float getSpeed() {
      // The speed is NaN when the receiver can't be started.
      try {
         this.locator.ensureRunning();
         return this.locator.getCurrentSpeed();
      } catch (AppException e) {
         return Float.NaN;
      }
   }
}
