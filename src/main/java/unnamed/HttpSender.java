/*
 * Sends a byte payload over an HttpConnection on a background worker while the caller blocks with
 * a timeout. send stores the connection and payload, clears done, wakes the worker with runOnce
 * and waits on this object. performTask takes both fields under the lock, writes the payload
 * through the session's output wrapper, checks the response, then publishes done or failure and
 * calls notifyAll. abort clears worker, so every later send fails and a performTask still running
 * closes its connection and returns false.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.OutputConnection;

public class HttpSender implements TaskAction {
    private static final ThreadPool WORKER_GROUP = new ThreadPool("HTTP helpers");

    private final HttpSession gateway;

    private Worker worker;
    private HttpConnection connection;
    private byte[] payload;
    private IOException failure;
    private boolean done;

    public HttpSender(HttpSession gateway) {
        this.gateway = gateway;
        worker = new Worker(this, "HTTP worker", WORKER_GROUP);
        worker.pauseWorker();
        worker.start();
    }

    public boolean performTask() {
        boolean keepRunning = true;
        HttpConnection conn;
        byte[] data;
        IOException error;

        // Taking and clearing the fields under the lock hands each payload to one run only; with
        // no connection, or after an abort, nothing is sent and false is returned.
        synchronized (this) {
            conn = connection;
            connection = null;
            data = payload;
            payload = null;

            if (worker == null || conn == null) {
                closeQuietly(conn);
                return false;
            }
            error = null;
        }

        // The write runs outside the lock, so abort can still take this object while it is in
        // progress.
        try {
            try {
                OutputStream out = gateway.wrapOutput(((OutputConnection) conn).openOutputStream());
                out.write(data);
                out.close();
                HttpSession.checkResponse(conn);
            } catch (IOException e) {
                // A failed exchange closes the connection here; after a successful one it stays
                // open for the caller.
                error = e;
                closeQuietly(conn);
            }
        } finally {
            // report the outcome to the waiting sender, or drop the connection once aborted
            synchronized (this) {
                if (worker == null) {
                    keepRunning = false;
                    closeQuietly(conn);
                } else {
                    failure = error;
                    done = true;
                }
                notifyAll();
            }
        }
        return keepRunning;
    }

    private void closeQuietly(HttpConnection connection) {
        try {
            if (connection != null) {
                ((Connection) connection).close();
            }
        } catch (IOException e) {}
    }

    public synchronized void send(HttpConnection connection, byte[] payload, long timeout) throws IOException {
        checkOpen();
        this.connection = connection;
        this.payload = payload;
        done = false;
        worker.runOnce();
        // Each wait lasts at most 5000 ms, so an expired deadline is seen within about five
        // seconds; abort then makes checkOpen throw.
        long deadline = System.currentTimeMillis() + timeout;
        while (!done && failure == null) {
            if (System.currentTimeMillis() > deadline) {
                abort();
            }
            checkOpen();
            try {
                wait(5000);
            } catch (InterruptedException e) {
                throw new IOException(e.toString());
            }
        }
        if (failure != null) {
            abort();
            throw failure;
        }
    }

    private synchronized void checkOpen() throws IOException {
        if (worker == null) {
            throw new IOException("C");
        }
    }

    /**
     * send, checkOpen and performTask all treat a null worker as aborted; notifyAll wakes a
     * blocked send so it throws at once.
     */
    public synchronized void abort() {
        if (worker != null) {
            worker.runOnce();
        }
        worker = null;
        notifyAll();
    }
}
