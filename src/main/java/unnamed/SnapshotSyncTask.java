package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SnapshotSyncTask extends MapRequestBase
{
    /**
     * Listener passed to each chunk transfer.
     */
    private final MapListener config;

    /**
     * Sync gate held while the task captures the next tile-key list.
     * {@link #setSnapshot} takes the same lock so callers never observe a
     * partially-written array.
     */
    private Object lock;

    /**
     * Tile keys staged by the caller for the next sync cycle; copied
     * into the request.
     */
    private TileKey[] snapshot;

    public SnapshotSyncTask(final MapListener config)
    {
        super(false);
        lock = new Object();
        snapshot = null;
        this.config = config;
    }

    protected boolean runSync() throws IOException, ProtocolException, ChainedException
    {
        TileKey[] keys = null;
        synchronized (lock)
        {
            if (snapshot != null)
            {
                keys = new TileKey[snapshot.length];
                System.arraycopy(snapshot, 0, keys, 0, snapshot.length);
            }
        }
        if (keys == null)
        {
            return true;
        }
        try
        {
            setTotal(-1);
            System.currentTimeMillis();

            DataOutputStream out = transport.getOutput();
            writeRequest(out, null);
            out.writeInt(keys.length);
            for (int i = 0; i < keys.length; i++)
            {
                out.writeLong(keys[i].getKey());
            }
            System.currentTimeMillis();
            byte code = transport.exchange((byte) -74);
            AppCore state = MainController.getInstance().getUserStore();
            System.currentTimeMillis();
            if (code == -73)
            {
                System.currentTimeMillis();
                DataInputStream input = transport.getInput();
                setStatus(LocaleStrings.getString(117));
                ChunkReader reader = new ChunkReader(input);
                final int chunks = reader.getCount();
                MapListStore settings = state.getSettings();
                String revision = settings.nextMapName();
                OutputStream memStream = null;
                System.currentTimeMillis();
                for (int n = 0; n < chunks; n ++)
                {
                    System.currentTimeMillis();
                    DataInputStream chunkStream = new DataInputStream(reader.openChunk());
                    if (!transfer(state, memStream, chunkStream, new TileKey(Codec.readLong(chunkStream)), (byte[][]) null, config))
                    {
                        invokeSafely(revision, settings);
                        return false;
                    }
                }
                System.currentTimeMillis();
                System.currentTimeMillis();
                return true;
            }
            ProtocolErrors.readError(transport.getInput(), code);
        }
        catch (final SessionException e)
        {
            ProtocolErrors.wrapIoErrorKey(e, 151);
        }
        return false;
    }

    /**
     * Stages a fresh tile-key snapshot for the next sync iteration. The
     * keys are copied defensively so the caller can reuse its array.
     *
     * @param snapshot tile keys to fetch on the next cycle; must not be null
     */
    public void setSnapshot(final TileKey[] snapshot)
    {
        synchronized (lock)
        {
            this.snapshot = new TileKey[snapshot.length];
            System.arraycopy(snapshot, 0, this.snapshot, 0, snapshot.length);
        }
    }

    public byte getMessageType()
    {
        return 32;
    }
}
