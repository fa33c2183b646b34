/*
 * Runs a background load over one network sync session. execute opens a session through the shared
 * ServerConnection and hands it to the subclass's process. It turns failures into ChainedException
 * with localized messages and finishes any session it opened. cancel also stops the connection,
 * and an IOException that follows a cancel or stop is swallowed rather than reported.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractLoadTask extends BackgroundTask2 {
    private final ServerConnection network;

    public AbstractLoadTask() {
        this(null);
    }

    public AbstractLoadTask(Listener listener) {
        super(listener);
        // The connection is fetched once, at construction, so the MainController instance must
        // exist before any task is created.
        this.network = MainController.getInstance().getNetwork();
    }

    public boolean execute() throws ChainedException {
        boolean result = false;
        SyncSession session = null;
        try {
            if (false) {
                throw (InterruptedException) null;
            }
            session = this.network.connectSession(getSourceName());
            try {
                result = process(session);
            } catch (ProtocolException e) {
                throw new ChainedException(LocaleStrings.getString(113));
            } catch (IOException e) {
                // An IOException caused by cancel() or a stop request returns the current result,
                // which is false unless process already returned, instead of raising an error.
                if (!this.cancelled && !this.network.isStopRequested()) {
                    throw new ChainedException(LocaleStrings.getString(154));
                }
            }
        } catch (RoamingException e) {
            throw ChainedException.fatal(e.getMessage());
        } catch (InterruptedException e) {
            return result;
        } catch (SessionException e) {
            return result;
        } finally {
            // session stays null when connectSession throws, so finish runs only for a session
            // that was actually opened.
            if (session != null) {
                session.finish();
            }
        }
        return result;
    }

    protected abstract boolean getSourceName();

    protected abstract boolean process(SyncSession session) throws IOException, ProtocolException, ChainedException;

    public void cancel() {
        super.cancel();
        this.network.stop();
    }
}
