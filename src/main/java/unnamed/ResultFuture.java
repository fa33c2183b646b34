/*
 * Lets one thread block until another delivers a ResourceLoader, or delivers none, and then reads
 * streams from it.
 */
package unnamed;

import java.io.DataInputStream;

public final class ResultFuture extends BackgroundTask2
{
    private ResourceLoader result;
    private volatile boolean ready;

    /**
     * Waits in 120-second slices; on timeout the loop checks ready again, so only signal ends the
     * wait. An interrupt becomes a ChainedException.
     */
    public synchronized boolean execute() throws ChainedException
    {
        while (!ready)
        {
            try
            {
                wait(120000L);
            }
            catch (final InterruptedException e)
            {
                throw new ChainedException(e.toString());
            }
        }
        return result != null;
    }

    /**
     * Call setResult first, so execute sees the result once it wakes.
     */
    synchronized void signal()
    {
        ready = true;
        notifyAll();
    }

    synchronized void setResult(final ResourceLoader result)
    {
        this.result = result;
    }

    public DataInputStream openStream(int id)
    {
        return result == null ? null : result.openStream(id);
    }
}
