/*
 * Central controller of the MIDlet. Construction builds the thread pool, the timer and the server
 * connection. onMidletStart takes the MIDlet, settings and splash screen, and the first onResume
 * creates the canvas and render thread; initialize needs both, so it must run after them and then
 * wires the remaining services. Other code reaches these services through the static instance that
 * initialize publishes. A one-element boolean array guards shutdown, so whichever of an error
 * alert or an exit request comes first starts the single teardown. That teardown stops the
 * services and finally tells the MIDlet it is destroyed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public final class MainController implements CommandListener, MidletListener {

  /**
   * Set only inside initialize, after registration is read; getInstance throws until then.
   */
  private static MainController instance;
  private MIDlet midlet;
  private Hashtable settings;
  private SplashCanvas progressReporter;
  private Display display;
  private Container canvas;
  private final BaseDisplayHandler platform;
  private AbstractStore profile;
  private MainMenuThread renderThread;
  private NavigationController navigation;
  private final ServerConnection network;
  private AppCore appCore;
  private GpsTracker gpsTracker;
  private ThreadPool threadPool;
  private SoundPlayer sound;
  private PlaybackController playback;
  private SessionControl session;
  private SpeedLimitWarning speedWarning;
  private TimerThread timer;
  private CountryBorders countryBorders;
  private ServerTimeSync serverTime;
  private MessageShareForm messageForm;
  private String[] registration;
  private PhoneNumberFormatter phoneFormatter;
  /**
   * Single-element array used both as the lock and as the flag for shutdown; it is created in
   * onMidletStart, so showError and requestExit need that call first.
   */
  private boolean[] shutdownGuard;
  /**
   * Replaced as a whole by loadInfo; null when the per-language resource is absent or empty.
   */
  private volatile FlagInfo[] flags;
  private FontCache fontCache;
  private UpdateChecker updateChecker;
  private ItemStore itemStore;
  private LocaleManager locale;
  private SoundStore soundStore;

  private byte flagByteA = Byte.MIN_VALUE;
  private byte flagByte = Byte.MIN_VALUE;
  /**
   * Image sizes reported by the splash screen during initialize.
   */
  private int[] options;
  private int xPosition, yPosition;

  public int getXPosition() {
    return xPosition;
  }

  public int getYPosition() {
    return yPosition;
  }

  public void setPosition(int x, int y) {
    this.xPosition = x;
    this.yPosition = y;
  }


  /**
   * Sets up only what does not depend on the MIDlet: the platform handler, a timer that is started
   * later in initialize, the "main" pool, and the server connection bound to that pool.
   */
  public MainController() {
    this.platform = Debug.createInstance();
    this.platform.onVisibilityChanged(true);

    TimerThread backgroundTimer = new TimerThread(100L);
    this.timer = backgroundTimer;

    ThreadPool pool = new ThreadPool("main");
    this.threadPool = pool;

    this.network = new ServerConnection(this, pool);
  }

  /**
   * Stores the MIDlet context and builds the locale, strings, profile store, shutdown guard and
   * sound store; the splash reporter kept here is used by initialize and released near its end.
   */
  public void onMidletStart(MIDlet newMIDlet, Hashtable newSettings, SplashCanvas newProgressReporter)
          throws IOException {
    this.midlet = newMIDlet;
    this.settings = newSettings;
    this.progressReporter = newProgressReporter;
    this.display = Display.getDisplay(newMIDlet);

    this.locale = new LocaleManager(newSettings);

    // Strings are loaded before the profile is opened; the layout info, when non-null, receives
    // the prompt table.
    this.loadStrings(this.platform.getLayoutInfo());

    this.profile = this.platform.createInput(newMIDlet.getAppProperty("MIDlet-Name"));
    this.shutdownGuard = new boolean[1];

    this.soundStore = new SoundStore();
  }

  /**
   * Reads the table at /res/i18n/<language code>/strings.table (for code "en",
   * /res/i18n/en/strings.table), installs it in LocaleStrings and, when a callback is given,
   * passes it the prompt table before closing the stream.
   */
  public void loadStrings(Settings callback) throws IOException {
    String code = this.locale.getLanguageCode();
    InputStream is = this.getClass().getResourceAsStream("/res/i18n/" + code + "/strings.table");
    LocaleStrings.init(Codec.readStrings(is));
    if (callback != null) {
      callback.loadSettings(LocaleStrings.createPromptTable());
    }
    is.close();
  }

  /**
   * The first call builds playback, the canvas and the render thread, and initialize depends on
   * that canvas, so a resume must come before it. Later calls only resume playback. GPS and sound
   * are resumed only once they have been created.
   */
  public void onResume() {
    if (this.platform != null) {
      this.platform.onResume();
    }
    if (this.profile != null) {
      this.profile.onResume();
    }

    if (this.renderThread == null) {
      this.playback = new PlaybackController(this.platform.createHelper());
      this.canvas = new Container(this.display, this.playback, false, false);
      this.renderThread = new MainMenuThread(this, this.canvas);
      this.renderThread.start();
    } else if (this.playback != null) {
      this.playback.onResume();
    }

    if (this.gpsTracker != null) {
      this.gpsTracker.onResume();
    }

    if (this.sound != null) {
      this.sound.onResume();
    }
  }

  /**
   * Pauses in roughly the reverse order of onResume; queued sounds are cleared rather than kept
   * across the pause.
   */
  public void onPause() {
    if (this.sound != null) {
      this.sound.clearQueues();
      this.sound.onPause();
    }

    if (this.gpsTracker != null) {
      this.gpsTracker.onPause();
    }
    if (this.playback != null) {
      this.playback.onPause();
    }
    if (this.profile != null) {
      this.profile.onPause();
    }
    if (this.platform != null) {
      this.platform.onPause();
    }
  }

  /**
   * Any focus change ends the application through the silent exit path, and any throwable from it
   * is swallowed.
   */
  public void onFocusChanged(boolean isLaunching) {
    try {
      requestExit(true);
    }
    catch (Throwable t) {
    }
  }

  /**
   * Runs the startup sequence while the splash screen is showing, stepping its status from "..."
   * down to null. If platform creation, the border data or registration fails, the error alert is
   * shown and CfmException is thrown, leaving shutdown to that alert.
   */
  public void initialize() throws CfmException {
    long startTime = System.currentTimeMillis();
    try {
      this.platform.onCreate();
    }
    catch (Throwable t) {
      showError(t.getMessage());
      throw new CfmException();
    }
    try {
      this.countryBorders = new CountryBorders();
    }
    catch (IOException e) {
      showError("CS");
      throw new CfmException();
    }

    this.readRegistration();

    // Published only after registration succeeds, so getInstance still throws if startup aborts
    // earlier.
    instance = this;
    this.timer.start();

    this.options = this.progressReporter.getImageSizes();

    this.progressReporter.setStatus("...");

    this.appCore = new AppCore(this.profile);

    PrefStore pref = this.appCore.getPreferences();

    this.fontCache = new FontCache(pref);

    // Store and settings are initialised against the canvas before fonts reload and icons are
    // fetched; only then is appCore scheduled on the timer.
    this.appCore.initStore(this.canvas);
    this.appCore.initAll(this.canvas);
    this.fontCache.reloadFonts();
    IconCacheSync.fetchIcons(this.canvas.getIconCache(), this.profile);
    timer.schedule(this.appCore);

    this.session = this.platform.getWidgetFactory();

    // Brightness defaults to the playback capacity. The state is 2 when backlight shutdown is set,
    // else 1 when keep-backlight is set (true by default), else 0; with neither key stored the
    // state is 1.
    this.playback.seek((int) pref.getLong("user.backlight_brightness", this.playback.getCapacity()));
    if (pref.getBoolean("user.backlight_shutdown", false)) {
      this.playback.setState(2);
    } else if (pref.getBoolean("user.keep_backlight", true)) {
      this.playback.setState(1);
    } else {
      this.playback.setState(0);
    }

    this.serverTime = new ServerTimeSync(this);

    this.updateChecker = new UpdateChecker(this.canvas, pref, this.midlet);
    this.updateChecker.checkUpdateInfo(false);

    this.progressReporter.setStatus("..");

    this.itemStore = new ItemStore(this.profile);

    WaypointStore factory = this.appCore.getNavigator();
    this.navigation = new NavigationController(factory, this);

    this.gpsTracker = new GpsTracker(pref, this.network, platform.createModel(), this.navigation);

    this.network.start();

    this.getEventBus().setLocationOrDefault(this.getConnectionManager().getLastKnownLocation());

    this.getMapLayer().addListener(this.getEventBus());

    this.messageForm = this.platform.createView();
    // A message saved for later decoding is retried. Both stored keys are cleared only when the
    // form reports it handled the message; otherwise they stay for the next start.
    String pendingPayload = this.appCore.getPreferences().getString("monapi.msg.to.decode", null);
    if (pendingPayload != null) {
      String configUrl = this.appCore.getPreferences().getString("monapi.sender.to.decode", "");
      if (this.messageForm.tryHandleMessage(configUrl, pendingPayload)) {
        this.appCore.getPreferences().setString("monapi.sender.to.decode", null);
        this.appCore.getPreferences().setString("monapi.msg.to.decode", null);
      }
    }

    this.speedWarning = new SpeedLimitWarning();
    if (this.speedWarning.isActive()) {
      this.speedWarning.start();
    }

    // The first-run message is read only while the first.run preference is still true; that flag
    // is cleared near the end of this method.
    boolean autoConnected = false;
    String firstRunMessage = null;
    if (pref.getBoolean("first.run", true)) {
      firstRunMessage = this.readFirstRunMessage();
    }

    this.loadInfo();
    // the splash screen stays up for at least three seconds
    long elapsed = System.currentTimeMillis() - startTime;
    // Example: if startup took 1200 ms, the thread sleeps the remaining 1800 ms; an interrupt only
    // cuts the wait short.
    if (elapsed < 3000) {
      try {
        Thread.sleep(3000 - elapsed);
      }
      catch (InterruptedException e) {
      }
    }

    // Runs only when nobody is logged in and the wizard has never been passed. A ConfigException
    // stores the message back for a later decode and shows a fixed notice instead. In either
    // failure case the message is dropped so it is not delivered again further down.
    if (!appCore.getStore().isLoggedIn()
            && pref.getLong("user.wizard_passed", 0) == 0) {
      if (firstRunMessage != null) {
        try {
          this.canvas.showInfo(this.messageForm.getDisplayText(firstRunMessage));
        }
        catch (IOException e) {
          firstRunMessage = null;
        }
        catch (ConfigException e) {
          this.appCore.getPreferences().setString("monapi.msg.to.decode", firstRunMessage);
          this.canvas.showInfo(348);
          firstRunMessage = null;
        }
      }
      // autoConnected records whether a server was chosen. The wizard is marked passed (1) only if
      // a connection actually started, so otherwise this branch runs again at the next start.
      AutoConnectTask task = new AutoConnectTask(this);
      task.execute();
      task.isFinished();
      autoConnected = task.isServerChosen();
      if (task.isConnectionStarted()) {
        pref.setLong("user.wizard_passed", 1);
      }
    }

    // Login state is read again here, after the auto-connect step. When no server was auto-chosen,
    // external resources are loaded, and a store task runs when they need a reload or fail to
    // read.
    boolean hasStore = appCore.getStore().isLoggedIn();
    if (hasStore) {
      if (pref.getBoolean("user.auto.server.connection", true)) {
        this.network.requestForcedSync();
      }
      if (!autoConnected) {
        this.progressReporter.setStatus(".");
        ExtResourceStore extResStore = this.platform.wrapText(this.profile);
        try {
          extResStore.loadResources();
          if (extResStore.needsReload()) {
            this.runStoreTask(extResStore);
          }
        }
        catch (IOException e) {
          this.runStoreTask(extResStore);
        }
      }
    }

    this.progressReporter.setStatus(null);
    // Posts a StartupSignal holding a one-element flag to the canvas, then waits in one-second
    // slices until the flag is true; an interrupt stops the wait early.
    final boolean[] localPositionLoad = new boolean[1];
    this.canvas.runLater(new StartupSignal(localPositionLoad));
    synchronized (localPositionLoad) {
      while (!localPositionLoad[0]) {
        try {
          localPositionLoad.wait(1000);
        }
        catch (InterruptedException e) {
          break;
        }
      }
    }
    // The splash dimensions are captured before the reporter is released; nothing after this line
    // may use progressReporter.
    this.setPosition(progressReporter.getCanvasWidth(), progressReporter.getCanvasHeight());
    this.progressReporter = null;
    this.profile.delete("mp.backgroundmap");
    // Sound and map work happen only for a logged-in user. A map load is queued when the first
    // background map record exists; otherwise network availability is checked.
    if (hasStore) {
      this.initSoundPlayer();
      if (this.isBackgroundMapReady()) {
        this.navigation.enqueueMapLoad();
      } else {
        this.network.checkAvailable(this.canvas);
      }
    }

    pref.setBoolean("first.run", false);
    if (firstRunMessage != null) {
      this.messageForm.onMessageReceived("", firstRunMessage);
    }

    if (instance.getBrandName().equals("routewise")) {
      this.canvas.getScreenFactory().createMessageByText("This is beta version of RouteWiseIn some cases it could not work stable. " +
              "\n This version is for testing only. Not for sale.").show();
    }

    // If the stored cost-prompt message (defaulting to localized string 892) is empty, the
    // activity flag is turned off. Otherwise it is on when either prompt flag is set.
    boolean installedNeedVoicePrompt = pref.getBoolean("voice.cost.prompt", false);
    boolean installedForceVoicePrompt = pref.getBoolean("voice.cost.prompt.force", false);
    boolean useNewPrompt = pref.getString("voice.cost.prompt.message", LocaleStrings.getString(892)).length() == 0;

    if (useNewPrompt) {
      this.platform.onActivityChanged(false);
    } else {
      this.platform.onActivityChanged(installedNeedVoicePrompt || installedForceVoicePrompt);
    }
  }

  /**
   * Loads /res/info_<language code>.bin into flags. An absent or empty resource sets flags to
   * null, while any exception leaves the previous value untouched.
   */
  public void loadInfo() {
    try {
      InputStream istr = this.getClass()
              .getResourceAsStream("/res/info_" + locale.getLanguageCode() + ".bin");
      if (istr != null) {
        String flagString[] = Codec.readStrings(istr);
        if (flagString.length != 0) {
          this.flags = FlagInfo.parseAll(flagString);
        } else {
          this.flags = null;
        }
      } else {
        this.flags = null;
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * Registration is decoded only when both application properties are present; otherwise it stays
   * null. A decoding failure shows the error with the raw values and aborts initialize.
   */
  private void readRegistration() throws CfmException {
    String id = midlet.getAppProperty("X-Reg-ID");
    String pass = midlet.getAppProperty("X-Reg-Pass");
    try {
      if (id != null && pass != null) {
        this.registration = new String[]{StringCipher.unscramble(id),
                StringCipher.unscramble(pass)};
      }
    }
    catch (Exception e) {
      showError("UID: " + id + pass);
      throw new CfmException();
    }
  }

  private String readFirstRunMessage() {
    return midlet.getAppProperty("NE-MonAPI-message");
  }

  /**
   * Returns true at once when a route is pending. Otherwise the answer comes from the background
   * map task when background map data exists, or from the network check. A false result also shows
   * an error on the canvas.
   */
  public boolean checkNetwork() {
    boolean networkOk = this.navigation.hasPendingRoute();
    if (!networkOk) {
      if (this.isBackgroundMapReady()) {
        networkOk = this.canvas.runTask(769,
                this.navigation.createBgMapTask());
      } else {
        networkOk = this.network.checkAvailable(this.canvas);
      }
    }
    if (!networkOk) {
      this.canvas.showError(411);
    }

    return networkOk;
  }

  /**
   * Background map data counts as ready when record "nx.bgmap.0" exists; a session error counts as
   * not ready.
   */
  public boolean isBackgroundMapReady() {
    try {
      return this.profile.exists("nx.bgmap.0");
    }
    catch (SessionException e) {
      return false;
    }
  }

  /**
   * On the first failure a store task runs and loading is retried once. A second failure is
   * reported on the canvas rather than thrown.
   */
  private void initSoundPlayer() {
    try {
      this.ensureSoundLoaded();
    }
    catch (Exception e) {
      this.runStoreTask(this.platform.wrapText(this.profile));
      try {
        this.ensureSoundLoaded();
      }
      catch (ChainedException e1) {
        this.canvas.handleError(e1);
      } catch (IOException ex1) {
        this.canvas.showError(707);
      }
    }
  }

  private void runStoreTask(ExtResourceStore sync) {
    new SoundCodeDialer(this, sync).playSoundCode();
  }

  /**
   * Available only once initialize has passed registration; before that, and after a failed
   * startup, it throws NullPointerException.
   */
  public static MainController getInstance() {
    if (instance != null) {
      return instance;
    }
    throw new NullPointerException();
  }

  public Container getCanvas() {
    return this.canvas;
  }

  public AbstractStore getProfile() {
    return this.profile;
  }

  public ThreadPool getStorage() {
    return this.threadPool;
  }

  public ServerConnection getNetwork() {
    return this.network;
  }

  public AppCore getUserStore() {
    return this.appCore;
  }

  public GpsReceiver getMapLayer() {
    return this.gpsTracker.getLocator();
  }

  public SoundPlayer getSound() {
    return this.sound;
  }

  public BaseDisplayHandler getPlatform() {
    return this.platform;
  }

  public PlaybackController getDisplayState() {
    return this.playback;
  }

  /**
   * A missing key raises RuntimeException naming it, unlike the methods further down that read the
   * settings table directly.
   */
  public String getSetting(String key) {
    if (!this.settings.containsKey(key)) {
      String message = "Missing key: " + key;
      throw new RuntimeException(message);
    }

    return (String) this.settings.get(key);
  }

  /**
   * The user's stored server list overrides the built-in setting, and an empty stored string falls
   * back to the setting. Either is comma-separated: "a,b" yields {"a", "b"}.
   */
  public String[] getServerUrls() {
    String serv = this.appCore.getPreferences().getString("serversList", null);
    if (serv == null || serv.length() == 0) {
      serv = this.getSetting("server.conn.urls");
    }

    return StringUtil.split(serv, ',');
  }

  public boolean isRoamingAllowed() {
    if (this.appCore.getPreferences().getBoolean("user.roaming.gprs", false)) {
      return true;
    } else if (this.isRoamingNetwork()) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isRoamingNetwork() {
    return this.countryBorders.containsCoordinate(
            this.gpsTracker.fetchCurrentLocation());
  }

  /**
   * Creates the player at most once; later calls do nothing. A MediaException becomes a
   * ChainedException with a localized message and leaves sound null, so a later call can retry.
   */
  public void ensureSoundLoaded() throws ChainedException, IOException {
    try {
      if (this.sound == null) {
        this.sound = this.platform.wrap(this.threadPool);
      }
    }
    catch (MediaException e) {
      throw new ChainedException(LocaleStrings.getString(832) + LocaleStrings.getString(462));
    }
  }

  public TimerThread getTimer() {
    return this.timer;
  }

  public NavigationController getRouteController() {
    return this.navigation;
  }

  /**
   * Ends the app core, session, profile and platform first, then releases GPS, timer, navigation,
   * sound, network, pool, render thread, message form, speed warning and playback, and finally
   * tells the MIDlet it is destroyed. Every object except the final platform is null-checked, so
   * this also works after a partial startup.
   */
  private void shutdown() {
    if (this.appCore != null) {
      this.appCore.onTimeout();
    }
    if (this.session != null) {
      this.session.logout();
    }
    if (this.profile != null) {
      this.profile.close();
    }
    this.platform.onDestroy();

    if (this.gpsTracker != null) {
      this.gpsTracker.release();
    }
    if (this.timer != null) {
      this.timer.stopTimer();
    }
    if (this.navigation != null) {
      this.navigation.tryStop();
    }
    if (this.sound != null) {
      this.sound.detach();
    }
    if (this.network != null) {
      this.network.shutdown();
      this.network.killWorker();
    }
    if (this.threadPool != null) {
      this.threadPool.killAll();
    }
    if (this.renderThread != null) {
      this.renderThread.requestStop();
    }
    if (this.messageForm != null) {
      this.messageForm.reload();
    }
    if (this.speedWarning != null) {
      this.speedWarning.stop();
    }
    if (this.playback != null) {
      this.playback.release();
    }
    this.platform.onVisibilityChanged(false);
    this.midlet.notifyDestroyed();
  }

  /**
   * Only the first of showError and requestExit gets past the guard; later calls return at once.
   * The alert shows the code plus the revision setting when available and stays up to 20 s. Its
   * Exit command destroys the MIDlet through commandAction, while ShutdownTask is queued on the
   * display thread. If building the alert throws, the MIDlet is destroyed directly.
   */
  public void showError(String errorCode) {
    synchronized (shutdownGuard) {
      if (shutdownGuard[0]) {
        return;
      } else {
        shutdownGuard[0] = true;
      }
    }

    try {
      String error = LocaleStrings.getString(15);
      String rev = "";
      try {
        rev = '\n' + this.getSetting("timestamp.revision");
      }
      catch (Throwable e1) {
      }
      Alert alert = new Alert(error, error + '\n'
              + errorCode + rev, null, AlertType.ERROR);
      alert.setTimeout(20000);
      alert.addCommand(new Command(LocaleStrings.getString(164), Command.EXIT, 0));
      alert.setCommandListener(this);
      this.display.setCurrent(alert);

      this.display.callSerially(new ShutdownTask(this));
    }
    catch (Throwable e) {
      this.platform.onVisibilityChanged(false);
      this.midlet.notifyDestroyed();
    }
  }

  /**
   * This instance is registered as listener only on showError's alert, and any command here ends
   * the MIDlet without calling shutdown.
   */
  public void commandAction(Command arg0, Displayable arg1) {
    this.platform.onVisibilityChanged(false);
    this.midlet.notifyDestroyed();
  }

  /**
   * Shares the guard with showError so that exit runs once, and always starts a Watchdog thread
   * first. Silent mode shuts down on the caller's thread. Otherwise the layout info learns whether
   * an update has started, ShutdownTask runs on its own thread, and a progress alert with no
   * timeout is shown.
   */
  public void requestExit(boolean silent) {
    synchronized (this.shutdownGuard) {
      if (this.shutdownGuard[0]) {
        return;
      } else {
        this.shutdownGuard[0] = true;
      }
    }
    (new Thread(new WatchdogTask(this), "Watchdog")).start();
    if (silent) {
      this.shutdown();
    } else {
      Settings uiLogger = this.platform.getLayoutInfo();
      if (uiLogger != null) {
        uiLogger.setEnabled(this.getRadio().isUpdateStarted());
      }
      (new Thread(new ShutdownTask(this))).start();
      Alert al = new Alert(LocaleStrings.getString(463),
              LocaleStrings.getString(67), null,
              AlertType.INFO);
      al.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
      al.setTimeout(Alert.FOREVER);
      al.setCommandListener(new NoOpCommandListener(this));
      this.display.setCurrent(al);
    }
  }

  /**
   * Strips separators from the number and ignores a null result. A security refusal and other
   * failures show different notices; dialNumber does the same request but stays silent on failure.
   */
  public void callNumber(String number) {
    String num = this.normalizePhone(number);
    if (num == null) {
      return;
    }

    try {
      this.midlet.platformRequest("tel:" + num);
    }
    catch (SecurityException e) {
      this.canvas.showInfo(461);
    }
    catch (Exception e) {
      this.canvas.showInfo(59);
    }
  }

  private String normalizePhone(String number) {
    return PhoneNumbers.stripSeparators(number);
  }

  public void dialNumber(String number) {
    String num = this.normalizePhone(number);
    if (num == null) {
      return;
    }

    try {
      this.midlet.platformRequest("tel:" + num);
    }
    catch (Exception e) {
    }
  }

  /**
   * Null or empty URLs are ignored; failures are reported the same way as in callNumber.
   */
  public void openUrl(String url) {
    if (url == null || url.length() == 0) {
      return;
    }
    try {
      this.midlet.platformRequest(url);
    }
    catch (SecurityException ex) {
      this.canvas.showInfo(461);
    }
    catch (Exception e) {
      this.canvas.showInfo(838);
    }
  }

  public UpdateChecker getRadio() {
    return updateChecker;
  }

  public String getBrandName() {
    return this.getSetting("brand.name");
  }

  public boolean isTrue() {
    return true;
  }

  public CountryBorders getRegistration() {
    return countryBorders;
  }

  public Display getDisplayHandle() {
    return this.display;
  }

  public String getAppProperty(String propName) {
    return this.midlet.getAppProperty(propName);
  }

  public String[] getVersionHolder() {
    return registration;
  }


  public boolean isServerSet() {
    return this.sound != null;
  }

  public void setFlagBytes(byte flagA, byte flagB) {
    flagByte = flagB;
  }


  public byte getFlagByteA() {
    return flagByteA;
  }

  public byte getFlagByte() {
    return flagByte;
  }

  public MessageShareForm getLazyHolder() {
    return messageForm;
  }

  public String getVersionText() {
    return getSetting("naviexpert.version") ;
  }

  public PhoneNumberFormatter getVersionHolderFormatter() {
    if (phoneFormatter == null) {
      phoneFormatter = new PhoneNumberFormatter();
    }
    return phoneFormatter;
  }

  /**
   * Builds one line of "KEY=value | " pairs, such as "GPS_TYPE=3 | ". System properties are
   * included only when defined, imei only when the platform title is non-null, and a missing hexid
   * is written as empty.
   */
  public final String getDeviceReport() {
    StringBuffer sb = new StringBuffer();

    appendField(sb, "DEVICE_CODE", Debug.getVersionCode());
    appendField(sb, "GPS_TYPE", 3);

    String[] globalGetProps = {
        "microedition.platform", "microedition.encoding",
        "microedition.configuration", "microedition.profiles"};

    for (int i = 0; i < globalGetProps.length; ++i) {
      String key = globalGetProps[i];
      String value = System.getProperty(key);
      if (value != null) {
        appendField(sb, key, value);
      }
    }

    appendField(sb, "freeMemory", Runtime.getRuntime().freeMemory());
    appendField(sb, "totalMemory", Runtime.getRuntime().totalMemory());
    appendField(sb, "brand", this.getSetting("brand.name"));
    appendField(sb, "naviexpert.locale",
            this.getSetting("naviexpert.locale"));
    String uid = this.platform.getTitle();
    if (uid != null) {
      appendField(sb, "imei", uid);
    }
    String hexid = this.midlet.getAppProperty("Midlet-Hexid");
    appendField(sb, "midlet.hexid", hexid == null ? "" : hexid);
    appendField(sb, "rev.time", getSetting("timestamp.revision"));

    return sb.toString();
  }

  private static StringBuffer appendKey(StringBuffer sb, String key) {
    return sb.append(key).append("=");
  }

  private static void appendField(StringBuffer sb, String key, String value) {
    appendKey(sb, key).append(value).append(" | ");
  }

  private static void appendField(StringBuffer sb, String key, int value) {
    appendKey(sb, key).append(value).append(" | ");
  }

  private static void appendField(StringBuffer sb, String key, long value) {
    appendKey(sb, key).append(value).append(" | ");
  }

  public FontCache getNavigation() {
    return this.fontCache;
  }

  /**
   * Parses the configured start coordinates into the given point; both keys must hold numbers.
   */
  public void applyInitialPosition(GeoPoint2 coords) {
    coords.longitude = Double.parseDouble((String) this.settings.get("initial.map.longitude"));
    coords.latitude = Double.parseDouble((String) this.settings.get("initial.map.latitude"));
  }

  public float getInitialZoom() {
    return Float.parseFloat((String) this.settings.get("initial.map.zoom"));
  }

  /**
   * Notifies navigation, then clears every entry of the app core settings.
   */
  public void refreshMap() {
    this.navigation.notifyDone();
    this.appCore.getSettings().removeAll();
  }

  /**
   * Linear search by code; returns null when no flags are loaded or none matches.
   */
  public FlagInfo findFlag(String code) {
    if (this.flags != null) {
      for (int i = 0; i < this.flags.length; i++) {
        if (this.flags[i].getCode().equals(code)) {
          return this.flags[i];
        }
      }
    }

    return null;
  }

  public FlagInfo[] getAllFlags() {
    return this.flags;
  }

  public ServerTimeSync getEventBus() {
    return this.serverTime;
  }

  public ItemStore getClock() {
    return itemStore;
  }

  /**
   * Returns the characters at index 3 and 4 of the locale setting, so "ab_CD" gives "CD"; shorter
   * values trigger the error alert.
   */
  public String getCountryCode() {
    String localeCode = this.getSetting("naviexpert.locale");
    if (localeCode.length() < 5) showError("LC");
    return localeCode.substring(3, 5);
  }

  public GpsTracker getConnectionManager() {
    return this.gpsTracker;
  }

  public LocaleManager getSettingsRecord() {
    return this.locale;
  }

  public SoundStore getExtras() {
    return this.soundStore;
  }

  public int[] getOptions() {
    return options;
  }

  /**
   * Returns the four APN settings in a fixed order; an absent key leaves a null entry.
   */
  public String[] getApnSettings() {
    String proxy = (String) this.settings.get("switch.apn.apn");
    String login = (String) this.settings.get("switch.apn.name");
    String mcc = (String) this.settings.get("switch.apn.mcc");
    String mnc = (String) this.settings.get("switch.apn.mnc");
    return new String[]{proxy, login, mcc, mnc};
  }

  /**
   * Without a session control, a cost prompt is always considered needed.
   */
  public boolean isCostPromptNeeded() {
    SessionControl ls = this.getLocationSource();
    if (ls != null) {
      return ls.needsCostPrompt();
    } else {
      return true;
    }
  }

  public SessionControl getLocationSource() {
    return this.session;
  }

  /**
   * Static wrapper that gives package code access to the private teardown.
   */
  static void shutdown(MainController controller) {
    controller.shutdown();
  }

  /**
   * Destroys the MIDlet at once, skipping the teardown done by shutdown.
   */
  static void forceExit(MainController controller) {
    controller.platform.onVisibilityChanged(false);
    controller.midlet.notifyDestroyed();
  }


}
