package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Login session on top of a background worker. All participating modules
 * share one buffered DataOutputStream whose content is sent by exchange().
 */
public final class SyncSession {

    private final ChangeListener2[] modules;
    private final ByteArrayOutputStream buffer;
    private final DataOutputStream dataOut;
    private boolean authenticated;
    private final BackgroundWorker gate;
    private final ReentrantMonitor mutex;
    private final Object lock;
    private boolean closed;
    private SessionException pendingError;

    public SyncSession(BackgroundWorker gate, ChangeListener2[] modules) {
        this.modules = modules;
        this.gate = gate;

        gate.start2(this);
        buffer = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(buffer);

        mutex = new ReentrantMonitor("NetMutex");
        lock = new Object();
    }

    void release() {
        gate.runSafely();
    }

    void login(Listener loginListener) throws IOException, ProtocolException, SessionException {
        MainController main = MainController.getInstance();
        AppCore userStore = main.getUserStore();
        String authId = userStore.getStore().getUserId();
        String hash = userStore.getStore().getHash();
        // no point going further if the user id isn't set
        if (authId == null) {
            abortModules();
            userStore.refreshStore();

            pendingError = new SessionException(LocaleStrings.getString(21));
            throw pendingError;
        }

        for (int i = 0; i < modules.length; ++i) {
            modules[i].onAdded(this);
        }

        DataOutputStream os = getOutput();
        os.writeUTF(authId);
        os.writeUTF(hash);
        os.writeUTF(main.getSettingsRecord().getCurrentLocale());
        os.writeUTF(main.getDeviceReport());
        os.writeUTF(main.getVersionText());

        switch (exchange((byte) 76)) {
            case -2:
                abortModules();
                pendingError = new SessionException(LocaleStrings.getString(275));
                throw pendingError;
            case 2:
                DataInputStream is = getInput();
                // a valid user id is 18 characters long
                String returnedUserId = is.readUTF();
                if (returnedUserId.length() == 18) {
                    userStore.getStore().setCredentials(returnedUserId, hash);
                    // optional list of entries follows
                    if (is.readBoolean()) {
                        ItemStore clock = main.getClock();
                        try {
                            clock.onStrings(compact(Codec.readStrings(is)));
                        } catch (IOException e) {
                        }
                    }
                    long readVersion = is.readLong();
                    main.getEventBus().setServerTimeOffset(readVersion);
                    // unused flag
                    is.readBoolean();

                    main.getUserStore().getPreferences().putBoolean("user.should_check_trip_services",
                            is.readBoolean());
                    if (is.readBoolean()) {
                        String loc = is.readUTF();
                        if (!"".equals(loc)) {
                            new EraTheme().startTask(loc, 60000);
                        }
                    }
                    break;
                }
                abortModules();
                userStore.refreshStore();
                pendingError = new SessionException(LocaleStrings.getString(23));
                throw pendingError;
            case 3:
                abortModules();
                userStore.refreshStore();
                pendingError = new SessionException(LocaleStrings.getString(22));
                throw pendingError;
        }

        for (int i = 0; i < modules.length; ++i) {
            modules[i].onRemoved(this);
        }

        finishLogin(userStore, loginListener);
    }

    /**
     * Returns a compacted (in case of null entries) version of the given array.
     * 
     * @param buf the array to compact
     * @return a compacted copy of the array or buf if no compaction was
     * necessary
     */
    private String[] compact(String[] buf) {
        int len = 0;

        // count non-null slots
        for (int i = 0; i < buf.length; ++i) {
            if (buf[i] != null) {
                ++len;
            }
        }

        // there no null slots, keep old one
        if (len == buf.length) {
            return buf;
        }

        // create copy for those slots 
        String[] ret = new String[len];

        for (int i = 0, j = 0; i < buf.length; ++i) {
            if (buf[i] != null) {
                ret[j++] = buf[i];
            }
        }

        return ret;
    }

    /**
     * Notifies all modules if the worker reports that the session is aborted.
     */
    void abortModules() {
        if (gate.execute()) {
            for (int i = 0; i < modules.length; ++i) {
                modules[i].onUpdated(this);
            }
        }
    }

    /**
     * Returns the dataoutputstream for the session's exclusive use
     */
    public DataOutputStream getOutput() {
        try {
            // discard old data
            dataOut.flush();
            buffer.reset();
        } catch (IOException e) {
        }

        return dataOut;
    }

    public DataInputStream getInput() {
        return gate.getInput();
    }

    public byte exchange(byte headerTag) throws IOException, ProtocolException {
        try {
            // perform authentication if needed
            if (!authenticated) {
                int version = 22;
                byte[] payload = {
                    (byte) (version >>> 24), (byte) (version >>> 16),
                    (byte) (version >>> 8), (byte) version
                };

                if (((byte) 56) == gate.exchange((byte) 55, payload)) {
                    DataInputStream in = getInput();
                    boolean good = Codec.readBoolean(in);
                    Codec.skipRemaining(in);
                    if (!good) { // failed to authenticate
                        gate.execute();
                        throw new ProtocolException();
                    }
                }
                authenticated = true;
            }

            // send the data requested
            gate.prepare();
            dataOut.flush();
            byte[] data = buffer.toByteArray();
            buffer.reset();

            return gate.exchange(headerTag, data);
        } catch (IOException e) {
            abortModules();
            throw e;
        }
    }

    /**
     * Acquires the sequential (synchronized) exclusive access to this session.
     * 
     * @throws SessionException if an error occurred up to this point
     */
    void acquire() throws SessionException {
        mutex.lock();

        // if the login failed, unlock and bail out
        if (null != pendingError) {
            mutex.unlock();
            throw pendingError;
        }

        setBusy();
    }

    /**
     * Acquires the non-blocking exclusive access to this session.
     * 
     * @return true if successfully acquired the lock by the calling thread. false 
     * otherwise
     */
    boolean tryAcquire() {
        if (mutex.tryLock()) {
            setBusy();
            return true;
        } else {
            return false;
        }
    }

    private void setBusy() {
        synchronized (lock) {
            closed = true;
            gate.pause();
        }
    }

    public void finish() {
        synchronized (lock) {
            gate.resume();
            closed = false;
        }
        mutex.unlock();
    }

    private void finishLogin(AppCore userStore, Listener loginListener) throws IOException,
            ProtocolException {
        try {
            new GameStateSerializer().transfer(this, loginListener);
            String platId = MainController.getInstance().getPlatform().getTitle();
            if (null != platId) {
                BooleanCommand.forLogin(platId).execute();
            }

        } catch (ChainedException e) {
        }
        PointsSyncTask.sendPointsIfEnabled(userStore, this);
    }
}
