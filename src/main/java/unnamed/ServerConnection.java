/*
 * Keeps one SyncSession to one of the application's server URLs and drives periodic sync through
 * it as a Worker. Each performTask run opens a session when none exists and the user is logged in;
 * performSync then logs in, and dispatchToListeners runs the client status exchange and every
 * registered ResultHandler2. With a session already open, checkIdleSync repeats the dispatch when
 * it is due. The session reports its lifecycle through onAdded, onRemoved and onUpdated. Lock
 * guards the session state, and the listener array is replaced on every change, so dispatch works
 * on fixed copies.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class ServerConnection extends Worker implements ChangeListener2 {
   private static final int IDLE_SYNC_INTERVAL = 3000;
   /**
    * Opens the network link to a server; stop and disconnect cancel an open in progress, and
    * clearStopRequest resets it before a new round.
    */
   private final ConnectionManager connector = new ConnectionManager();
   private final MainController app;
   private final Object lock;
   private SyncSession session;
   /**
    * Index of the last server that accepted a connection; the next tryServers round starts there.
    */
   private int serverIndex;
   private String currentServer;
   /**
    * Volatile because tryServers reads it in its loop while stop sets it from another thread.
    */
   private volatile boolean stopRequested;
   /**
    * Only shutdown sets it, and only to true; from then on getActiveSession returns null.
    */
   private volatile boolean shutDown;
   private boolean suspended;
   /**
    * True between onAdded and onRemoved or onUpdated; stop and disconnect abort modules only while
    * it is false.
    */
   private boolean sessionReady;
   /**
    * Wall-clock milliseconds after which checkIdleSync counts a sync as due; it starts at 0.
    */
   private long nextSyncTime;
   /**
    * Lets performTask connect even when syncEnabled is false; it is cleared only after a
    * successful login.
    */
   private boolean forceSync = false;
   private boolean syncEnabled = true;
   private ResultHandler2[] listeners = new ResultHandler2[0];

   public ServerConnection(MainController app, ThreadPool pool) {
      super("SCM", pool);
      this.app = app;
      this.lock = new Object();
      this.setDelay(IDLE_SYNC_INTERVAL);
   }

   /**
    * Ignores a listener that is already present by equals; otherwise it appends the listener to a
    * copy one element longer.
    */
   public void addListener(ResultHandler2 listener) {
      synchronized(this.listeners) {
         for(int i = 0; i < this.listeners.length; ++i) {
            if(this.listeners[i].equals(listener)) {
               return;
            }
         }

         ResultHandler2[] grown = new ResultHandler2[this.listeners.length + 1];
         System.arraycopy(this.listeners, 0, grown, 0, this.listeners.length);
         grown[this.listeners.length] = listener;
         this.listeners = grown;
      }
   }

   /**
    * Removes the first element equal to listener; an absent listener leaves the array untouched.
    * Example: removing b from [a, b, c] gives [a, c].
    */
   public void removeListener(ResultHandler2 listener) {
      int index;
      synchronized(this.listeners) {
         for(index = 0; index < this.listeners.length && !this.listeners[index].equals(listener); ++index) {
            ;
         }

         if(index < this.listeners.length) {
            ResultHandler2[] shrunk = new ResultHandler2[this.listeners.length - 1];
            System.arraycopy(this.listeners, 0, shrunk, 0, index);
            System.arraycopy(this.listeners, index + 1, shrunk, index, this.listeners.length - index - 1);
            this.listeners = shrunk;
         }
      }
   }

   /**
    * Returns true at once while a session exists; otherwise it runs a new SyncTask2 through the
    * container as task 76, after releasing lock, and returns that result.
    */
   public boolean checkAvailable(final Container container) {
      synchronized(this.lock) {
         if(this.session != null) {
            return true;
         }
      }

      return container.runTask(76, SyncTask2.create());
   }

   public SyncSession connect() throws RoamingException, SessionException, ChainedException {
      return this.connectSession(false);
   }

   /**
    * When roaming is not allowed, aborts the current session's modules and throws
    * RoamingException. When no server answers, removes the stored serversList preference and
    * throws a ChainedException carrying message 294. A SecurityException becomes message 574. A
    * returned session has been acquired, and performSync later calls finish on it.
    */
   public SyncSession connectSession(boolean interactive) throws RoamingException, SessionException, ChainedException {
      if(!this.app.isRoamingAllowed()) {
         synchronized(this.lock) {
            if(this.session != null) {
               this.session.abortModules();
            }
         }

         throw new RoamingException();
      } else {
         SyncSession active;
         try {
            active = this.getActiveSession();
            if(active == null) {
               MainController.getInstance().getUserStore().getPreferences().remove("serversList");
               throw new ChainedException(LocaleStrings.getString(294), "internet-gprs", interactive);
            }
         } catch (SecurityException e) {
            throw new ChainedException(LocaleStrings.getString(574));
         }

         active.acquire();
         return active;
      }
   }

   /**
    * Creates a session only when none exists and shutDown is false. Server selection, including
    * the network open, runs while lock is held, so other users of lock wait until it completes.
    */
   private SyncSession getActiveSession() {
      BackgroundWorker worker;
      synchronized(this.lock) {
         if(this.shutDown) {
            return null;
         }

         if(this.session == null && (worker = this.selectServer()) != null) {
            this.session = new SyncSession(worker, new ChangeListener2[]{this, this.app.getUserStore().getConnection(), this.app.getConnectionManager().getLayer()});
         }

         return this.session;
      }
   }

   private BackgroundWorker selectServer() {
      this.clearStopRequest();
      return this.tryServers();
   }

   public void setConnectionActive(final boolean active) {
      synchronized(this.lock) {
         if(!active && this.session != null) {
            this.session.abortModules();
         }
      }
   }

   public void stop() {
      // Cancelling first interrupts an open that is waiting; the flag then ends the tryServers
      // loop.
      this.connector.cancel();
      this.stopRequested = true;
      synchronized(this.lock) {
         if(!this.sessionReady && this.session != null) {
            this.session.abortModules();
         }

      }
   }

   public void shutdown() {
      this.shutDown = true;
      this.stop();
   }

   private void clearStopRequest() {
      this.connector.reset();
      this.stopRequested = false;
   }

   /**
    * Behaves like stop but leaves stopRequested unset, so a later tryServers round is not cut
    * short.
    */
   public void disconnect() {
      this.connector.cancel();
      if(this.session != null) {
         synchronized(this.lock) {
            if(!this.sessionReady && this.session != null) {
               this.session.abortModules();
            }
         }
      }

   }

   public boolean isStopRequested() {
      return this.stopRequested;
   }

   private BackgroundWorker tryServers() {
      String[] servers = this.app.getServerUrls();
      int count = servers.length;

      // Round-robin starting at the last server that answered
      for(int attempt = 0; attempt < count && !this.stopRequested; ++attempt) {
         // Example: with three servers and serverIndex 2, attempts go to index 2, then 0, then 1.
         // An IOException moves on to the next server; an empty list or failure on every server
         // returns null.
         int index = (this.serverIndex + attempt) % count;
         String server = servers[index];

         try {
            BackgroundWorker worker = this.connectToServer(server);
            if(worker != null) {
               this.serverIndex = index;
               this.currentServer = server;
               return worker;
            }
         } catch (IOException e) {
            ;
         }
      }

      return null;
   }

   private BackgroundWorker connectToServer(String server) throws IOException {
      return this.connector.open(server, 30000);
   }

   public void onAdded(SyncSession added) {
      synchronized(this.lock) {
         this.suspended = false;
         this.sessionReady = true;
      }
   }

   public void onRemoved(SyncSession removed) {
      synchronized(this.lock) {
         this.suspended = true;
         this.sessionReady = false;
      }
   }

   public void onUpdated(SyncSession updated) {
      synchronized(this.lock) {
         this.suspended = false;
         this.sessionReady = false;
         this.session = null;
      }
   }

   /**
    * Drops the request silently while suspended and throws when no session is open. The login runs
    * outside lock.
    */
   public void send(Listener request) throws IOException, ProtocolException, SessionException {
      SyncSession current;
      synchronized(this.lock) {
         if(this.suspended) {
            return;
         }

         if(this.session == null) {
            throw new InterruptedIOException("Connection closed");
         }

         current = this.session;
      }

      current.login(request);
   }

   /**
    * Worker callback whose returns, and those of performSync, all yield true; connection errors
    * are swallowed and retried on a later run.
    */
   public boolean performTask() {
      boolean syncAllowed = this.app.getUserStore().getStore().isLoggedIn();
      SyncSession current;
      synchronized(this.lock) {
         current = this.session;
      }

      if(current == null) {
         if(syncAllowed && (this.syncEnabled || this.forceSync)) {
            if(!this.app.isRoamingAllowed()) {
               return true;
            }

            try {
               SyncSession connected;
               // connect re-enters lock through getActiveSession, which works because Java
               // monitors are reentrant.
               synchronized(this.lock) {
                  this.session = this.connect();
                  connected = this.session;
               }

               return this.performSync(connected);
            } catch (RoamingException e) {
               ;
            } catch (InterruptedException e) {
               ;
            } catch (ChainedException e) {
               ;
            } catch (SessionException e) {
               ;
            }

            return true;
         }

         return true;
      } else {
         if(syncAllowed) {
            // With a session open, work happens only when checkIdleSync finds a sync due or a
            // listener ready.
            this.checkIdleSync(current);
         }

         return true;
      }
   }

   /**
    * Logs in without a request listener, then dispatches to a snapshot of the listeners. If
    * anything was handled, the next idle sync moves 180000 ms ahead. The finally block finishes
    * the acquired session on every path.
    */
   private boolean performSync(SyncSession connected) throws InterruptedException, ChainedException, SessionException {
      try {
         // onUpdated on another thread may have cleared the session since connect returned.
         if(this.session == null) {
            return true;
         }

         try {
            this.session.login((Listener)null);
            this.forceSync = false;
         } catch (SessionException e) {
            return true;
         } catch (IOException e) {
            return true;
         } catch (ProtocolException e) {
            return true;
         }

         ResultHandler2[] snapshot = null;
         synchronized(this.listeners) {
            snapshot = new ResultHandler2[this.listeners.length];
            System.arraycopy(this.listeners, 0, snapshot, 0, this.listeners.length);
         }

         if(this.dispatchToListeners(this.session, snapshot)) {
            this.nextSyncTime = System.currentTimeMillis() + 180000L;
         }

         return true;
      } finally {
         synchronized(this.lock) {
            if(connected != null) {
               connected.finish();
            }

         }
      }
   }

   /**
    * Turns route status updates on, writes the client info and exchanges byte -6. Only a reply of
    * -116 is parsed; any other reply counts as handled. Any exception yields false.
    */
   private boolean processServerResponse(SyncSession current) {
      if(!this.syncEnabled) {
         return false;
      } else {
         try {
            this.setStatusUpdates(true);
            this.buildClientInfo().writeTo(current.getOutput());
            byte response = current.exchange((byte)-6);
            switch(response) {
            case -116:
               return this.readStatusInfo(current, response);
            default:
               return true;
            }
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * Under key l it stores the current position, with the locator's update time, when that
    * position is valid or cached. Otherwise it stores the cached fix if that fix is valid, and
    * else it leaves the set empty.
    */
   private PropertySet buildClientInfo() {
      PropertySet info = new PropertySet();
      GeoPoint2 position = this.app.getConnectionManager().fetchCurrentLocation();
      if(!position.isValid() && !position.isFromCache()) {
         LocationFix fix = this.app.getConnectionManager().cachedLocation();
         if(fix.isValid()) {
            info.putObject("l", (ResourceHandler)(new LocationRecord(fix)).getProperties());
         }
      } else {
         info.putObject("l", (ResourceHandler)(new LocationRecord(position, this.app.getConnectionManager().getLocator().getLastUpdateTime())).getProperties());
      }

      return info;
   }

   /**
    * Applies each optional entry in turn. Traffic values are applied only when both keys exist,
    * popup screens are pushed in order, and a true trip.recalc restarts navigation from 0.
    */
   private boolean readStatusInfo(SyncSession current, byte response) throws IOException, ProtocolException, InstantiationException {
      PropertySet info = PropertySet.readFrom((InputStream)current.getInput());
      if(info.containsKey("traffic.level") && info.containsKey("traffic.color")) {
         this.app.setFlagBytes(info.getByte("traffic.level").byteValue(), info.getByte("traffic.color").byteValue());
      }

      if(info.containsKey("popup")) {
         ByteArrayInputStream popupData = new ByteArrayInputStream(info.getByteArray("popup"));
         DisplayableCommandListener[] screens = (new MessageParser()).parse(new DataInputStream(popupData));
         if(screens != null) {
            DisplayController display = this.app.getCanvas().getDisplayController();

            for(int i = 0; i < screens.length; ++i) {
               display.pushScreen(screens[i]);
            }
         }
      }

      if(info.containsKey("trip.recalc")) {
         if(info.getBoolean("trip.recalc")) {
            MainController.getInstance().getRouteController().startNavigationFrom(0);
         }
      }

      return true;
   }

   private void setStatusUpdates(boolean active) {
      MainController.getInstance().getRouteController().setActive(active);
   }

   // Runs a sync on the open session when the interval has passed or a listener has pending work
   private void checkIdleSync(SyncSession current) {
      long now = System.currentTimeMillis();
      boolean due = now > this.nextSyncTime;
      ResultHandler2[] snapshot = null;
      synchronized(this.listeners) {
         snapshot = new ResultHandler2[this.listeners.length];
         System.arraycopy(this.listeners, 0, snapshot, 0, this.listeners.length);
      }

      if(snapshot != null) {
         for(int i = 0; i < snapshot.length; ++i) {
            // The first ready listener, or any listener once a sync is due, triggers one dispatch
            // if the session can be acquired, and then the loop stops. With no listeners
            // registered, nothing runs even when due.
            if((due || snapshot[i] != null && snapshot[i].isReady()) && current.tryAcquire()) {
               try {
                  if(!this.dispatchToListeners(current, snapshot)) {
                     current.release();
                  }
               } finally {
                  current.finish();
               }

               this.nextSyncTime = now + 180000L;
               break;
            }
         }
      }

   }

   /**
    * The server exchange runs first, then every non-null handler. The non-short-circuit | means
    * each handler runs even after another has handled, and a handler that throws counts as not
    * handled.
    */
   private boolean dispatchToListeners(SyncSession current, ResultHandler2[] handlers) {
      boolean handled = false | this.processServerResponse(current);
      if(handlers != null) {
         for(int i = 0; i < handlers.length; ++i) {
            if(handlers[i] != null) {
               try {
                  handled |= handlers[i].handle(current);
               } catch (Exception e) {
                  ;
               }
            }
         }
      }

      return handled;
   }

   public void requestForcedSync() {
      this.forceSync = true;
   }
}
