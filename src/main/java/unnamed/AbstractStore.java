package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public abstract class AbstractStore implements StoreApi
{
    /**
     * Synchronizes the public methods of the store so concurrent writers and
     * readers see a consistent {@code readCounts} / {@code writeLocks} pair.
     * {@link #resolve} does not acquire the lock; callers hold it.
     */
    protected final Object lock = new Object();

    /**
     * Per-name open read-stream counts, incremented by {@link #openInput}.
     * Used to block {@link #openOutput} on names that are still being read,
     * and by {@link #isLocked} for the {@link #exists} / {@link #delete}
     * checks.
     */
    protected final Hashtable readCounts = new Hashtable();

    /**
     * Names currently locked for writing by an open {@link TrackedOutputStream}.
     * Map values are unused; the map is used as a set.  While a name is in
     * this map, no other writer or reader may open it.
     */
    protected final Hashtable writeLocks = new Hashtable();

    /**
     * The lock is reentrant, so public methods that already hold it can call this.
     */
    protected boolean isLocked(String name)
    {
        synchronized (lock)
        {
            return writeLocks.containsKey(name) || readCounts.containsKey(name);
        }
    }

    private Connection2 resolve(String name)
    {
        return openNode(name);
    }

    protected abstract Connection2 openNode(String name);

    public abstract String[] listNames();

    public Integer getLength(String name) throws SessionException
    {
        synchronized (lock)
        {
            // While a writer holds the name, the caller gets null instead of a size.
            if (writeLocks.containsKey(name))
            {
                return null;
            }
            int length = resolve(name).getSize();
            return new Integer(length);
        }
    }

    public boolean exists(String name) throws SessionException
    {
        boolean locked;
        synchronized (lock)
        {
            // A name with an open reader or writer counts as existing even if the node does not
            // report it.
            locked = isLocked(name) || resolve(name).exists();
        }
        return locked;
    }

    public boolean delete(String name)
    {
        synchronized (lock)
        {
            // Open streams block deletion; the short-circuit keeps the node untouched while the
            // name is locked.
            return !isLocked(name) && resolve(name).delete();
        }
    }

    public InputStream openInput(String name) throws SessionException
    {
        synchronized (lock)
        {
            if (writeLocks.containsKey(name))
            {
                return null;
            }
            // The stream is opened before the count is raised, so an exception here leaves
            // readCounts unchanged.
            InputStream input = resolve(name).openInputStream();
            Integer count = (Integer)readCounts.get(name);

            // A missing entry means zero readers; a third open reader stores 3.
            int total = count != null ? count.intValue() : 0;
            readCounts.put(name, new Integer(total + 1));
            return new RefCountedInputStream(this, input, name);
        }
    }

    public OutputStream openOutput(String name) throws SessionException
    {
        synchronized (lock)
        {
            // Writers are exclusive: any open reader or writer makes this return null.
            if (isLocked(name))
            {
                return null;
            }
            OutputStream out = resolve(name).openOutputStream();
            // The lock is recorded only after the stream opens, so a failed open leaves the name
            // unlocked.
            writeLocks.put(name, new Integer(1));
            return new TrackedOutputStream(this, out, name);
        }
    }

    public void close()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

}
