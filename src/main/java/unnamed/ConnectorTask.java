/*
 * Opens a connection to a URL as a background task, wraps HTTP or socket connections in a stream
 * worker, and hands either the worker or the failure to another thread. performTask may block in
 * Connector.open while another thread calls cancel, so both sides use the task's lock on
 * cancelRequested and finished. Whichever of them runs second closes the connection. When
 * performTask ends, even on failure, it removes the task from the owner's shared task vector and
 * calls notifyAll so waiting threads can collect getStream or rethrowError.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

class ConnectorTask extends ExceptionAlertHandler {

    private final ConnectionManager owner;

    private final String url;

    private Connection connection;
    private BackgroundWorker stream;
    private boolean cancelRequested;
    private Throwable error;

    private boolean finished;

    public ConnectorTask(ConnectionManager owner, String url) {
        super("Connector: " + url, ConnectionManager.getContext(owner));
        this.owner = owner;
        this.url = url;
    }

    public boolean performTask() {
        try {
            Connection conn = Connector.open(this.url);
            // The flag is checked after the blocking open, so a cancel that arrived meanwhile
            // closes the new connection instead of keeping it.
            synchronized (this) {
                if (this.cancelRequested) {
                    conn.close();
                    return false;
                }
            }
            this.connection = conn;
            if (conn instanceof HttpConnection) {
                this.stream = new HttpSession((HttpConnection) conn);
            } else if (conn instanceof SocketConnection) {
                this.stream = new SocketLink((SocketConnection) conn);
            } else {
                if (conn != null) {
                    conn.close();
                }
                // Any scheme other than HTTP or socket ends up in the catch below, where the
                // exception is stored in error for rethrowError.
                throw new RuntimeException("Scheme");
            }
        } catch (Throwable ex) {
            this.error = ex;
            ex.printStackTrace();
        } finally {
            synchronized (this) {
                if (this.cancelRequested) {
                    closeConnection();
                }
                this.finished = true;
            }
            // Waiters on the owner's task vector are woken only after finished is set, so they see
            // the final stream or error.
            synchronized (ConnectionManager.getTasks(this.owner)) {
                ConnectionManager.getTasks(this.owner).removeElement(this);
                ConnectionManager.getTasks(this.owner).notifyAll();
            }
        }
        return false;
    }

    private void closeConnection() {
        if (this.connection != null) {
            try {
                if (this.stream != null) {
                    // When a wrapper exists, closing goes through its execute; otherwise the raw
                    // connection is closed. IOExceptions are dropped, and both fields are cleared
                    // so a second call does nothing.
                    this.stream.execute();
                } else {
                    this.connection.close();
                }
            } catch (IOException ex) {
            } finally {
                this.stream = null;
                this.connection = null;
            }
        }
    }

    /**
     * Returns normally when no error was stored, or when the stored Throwable is neither an
     * IOException, a RuntimeException nor an Error.
     */
    public void rethrowError() throws IOException {
        if (this.error instanceof IOException) {
            throw ((IOException) this.error);
        } else if (this.error instanceof RuntimeException) {
            throw ((RuntimeException) this.error);
        } else if (this.error instanceof Error) {
            throw ((Error) this.error);
        }
    }

    public BackgroundWorker getStream() {
        return this.stream;
    }

    /**
     * After performTask has finished, the connection is closed here. Before that, the flag makes
     * performTask close it.
     */
    public synchronized void cancel() {
        if (this.finished) {
            closeConnection();
        }
        this.cancelRequested = true;
    }
}
