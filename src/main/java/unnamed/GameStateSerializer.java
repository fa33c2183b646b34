/*
 * Performs the main state sync with the server over one SyncSession. transfer writes a fixed
 * sequence of sections as chunks and sends request type -8. On a -7 reply it reads the reply
 * chunks in a matching fixed order and hands each to its module. Depending on flags from the
 * reply, it may then run a separate player update and start a background map load. It also clears
 * special traffic categories until a stored flag records success, and pushes any screens the reply
 * carried.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class GameStateSerializer {
    public boolean transfer(SyncSession session, Listener listener) throws IOException, ProtocolException, ChainedException {
        Vector servers = new Vector();
        MainController controller = MainController.getInstance();
        AppCore profile = controller.getUserStore();

        DataOutputStream outputStream = session.getOutput();
        // Every chunk written through chunkWriter goes to the session output.
        ChunkWriter chunkWriter = new ChunkWriter(outputStream, 17);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A single DataOutputStream over bos collects each section before that section is sent as
        // a chunk.
        DataOutputStream data = new DataOutputStream(bos);

        // Request: each section goes out as its own chunk
        chunkWriter.writeChunk(new byte[0]);
        SyncTask.writeStateHeader(data, profile);
        chunkWriter.writeChunk(bos);

        IconCacheSync.writeIconSync(data);
        chunkWriter.writeChunk(bos);

        MessageCodec.writeHashes(data);
        chunkWriter.writeChunk(bos);

        ResourceSyncHandler.sendHash(data);
        chunkWriter.writeChunk(bos);

        UpdateCommand.writeDeviceInfo(data);
        chunkWriter.writeChunk(bos);

        TripPacketHandler.writeKeyInfo(profile, data);
        chunkWriter.writeChunk(bos);

        // Empty chunks are sent between groups of sections. The server parses by position, so a
        // section cannot be added or reordered on this side alone.
        chunkWriter.writeChunk(new byte[0]);

        BackgroundMapTask.writeHeader(data);
        chunkWriter.writeChunk(bos);

        SettingsCommand.writeSettings(data);
        chunkWriter.writeChunk(bos);

        controller.getConnectionManager().getLayer().writeTo(data);
        chunkWriter.writeChunk(bos);

        controller.getExtras().save(data);
        chunkWriter.writeChunk(bos);

        chunkWriter.writeChunk(new byte[0]);

        controller.getUserStore().getTracker().saveHashed(data);
        chunkWriter.writeChunk(bos);

        controller.getUserStore().getDisplay().writeTo(data);
        chunkWriter.writeChunk(bos);

        MapStateCodec.writeState(data);
        chunkWriter.writeChunk(bos);

        SettingsBackup.save(data);
        chunkWriter.writeChunk(bos);

        // Response processing
        boolean syncFlag = false;
        boolean mapFlag = false;
        DisplayableCommandListener[] screens = null;

        // exchange sends request type -8 and returns the reply type byte. Only -7 carries the
        // state chunks; any other type goes to ProtocolErrors.readError together with the raw
        // input.
        byte responseType = session.exchange((byte) -8);
        DataInputStream inputStream = session.getInput();

        if (responseType == -7) {
            ChunkReader chunkReader = new ChunkReader(inputStream);
            // The chunk count is read to move past it; after that, chunks are opened strictly in
            // order, and each reader must match its position.
            chunkReader.getCount();

            this.readSocketServers(new DataInputStream(chunkReader.openChunk()), servers);
            syncFlag = SyncTask.readFlag(new DataInputStream(chunkReader.openChunk()));

            IconCacheSync.applyIconSync(new DataInputStream(chunkReader.openChunk()));

            MessageCodec.readHashes(new DataInputStream(chunkReader.openChunk()));

            ResourceSyncHandler.handleSyncUpdate(new DataInputStream(chunkReader.openChunk()));

            UpdateCommand.readUpdateInfo(new DataInputStream(chunkReader.openChunk()));

            TripPacketHandler.readTripRecord(new DataInputStream(chunkReader.openChunk()), profile);
            this.readServerList(profile, new DataInputStream(chunkReader.openChunk()), servers);

            mapFlag = BackgroundMapTask.readHeader(new DataInputStream(chunkReader.openChunk()));

            SettingsCommand.readSettings(new DataInputStream(chunkReader.openChunk()));

            DataInputStream cryptoStream = new DataInputStream(chunkReader.openChunk());
            controller.getConnectionManager().getLayer().readFrom(cryptoStream);

            DataInputStream extrasStream = new DataInputStream(chunkReader.openChunk());
            controller.getExtras().load(extrasStream);

            DataInputStream screenStream = new DataInputStream(chunkReader.openChunk());
            MessageParser parser = new MessageParser();
            // screens stays null unless the reply type was -7, in which case it holds whatever
            // screens the parser returns for pushing below.
            screens = parser.parse(screenStream);

            DataInputStream trackerStream = new DataInputStream(chunkReader.openChunk());
            controller.getUserStore().getTracker().loadHashed(trackerStream);

            DataInputStream displayStream = new DataInputStream(chunkReader.openChunk());
            controller.getUserStore().getDisplay().readFrom(displayStream);

            MapStateCodec.readState(new DataInputStream(chunkReader.openChunk()));

            SettingsBackup.restore(new DataInputStream(chunkReader.openChunk()));
        } else {
            ProtocolErrors.readError(inputStream, responseType);
        }

        // When the reply did not set the sync flag, a second update round trip runs on the same
        // session.
        if (!syncFlag) {
            transferPlayer(session, profile);
        }

        PrefStore preferences = profile.getPreferences();
        // When readHeader returned false, or was never reached, a background map task is started
        // on this session and a map load is queued.
        if (!mapFlag) {
            BackgroundMapTask.start(session, listener);
            controller.getRouteController().enqueueMapLoad();
        }

        // The preference makes this a one-time step. The flag is set only after save succeeds, so
        // a SessionException leaves the reset to be retried on the next sync.
        boolean trafficResetDone = preferences.getBoolean("traffic.category.cleared", false);
        if (!trafficResetDone) {
            CategorySettings tracker = profile.getTracker();
            tracker.disableSpecial();
            try {
                tracker.save();
                preferences.setBoolean("traffic.category.cleared", true);
            } catch (SessionException e) {
            }
        }

        if (screens != null) {
            DisplayController displayController = controller.getCanvas().getDisplayController();
            // Screens are pushed in the order the reply listed them.
            for (int i = 0; i < screens.length; i++) {
                displayController.pushScreen(screens[i]);
            }
        }
        // Returns true on every normal exit; failures surface only as exceptions.
        return true;
    }

    private static void transferPlayer(SyncSession session, AppCore profile) throws IOException, ProtocolException, ChainedException {
        SyncTask.processUpdateResponse(session, profile.getTracker());
    }

    private void readSocketServers(DataInputStream stream, Vector vector) throws IOException {
        String[] serverStrings = Codec.readStrings(stream);
        for (int n = 0; n < serverStrings.length; n++) {
            String server = serverStrings[n];
            if (server.length() > 0) {
                vector.addElement(new StringBuffer().append("socket://").append(server).toString());
            }
        }
    }

    private void readServerList(AppCore profile, DataInputStream stream, Vector vector) throws IOException {
        String[] serverStrings = Codec.readStrings(stream);
        if (serverStrings.length == 0) {
            return;
        }
        Vector httpServers = new Vector();
        for (int n = 0; n < serverStrings.length; n++) {
            String server = serverStrings[n];
            if (this.startsWithPrefix(server, "socket://")) {
                vector.addElement(server);
            } else if (this.startsWithPrefix(server, "http://")) {
                httpServers.addElement(server);
            }
        }

        Vector socketServers = vector;
        Vector extraServers = null;
        StringBuffer buffer = this.joinServers(socketServers, new StringBuffer());
        String list;
        if (extraServers == null) {
            list = buffer.toString();
        } else {
            if (extraServers.size() > 0) {
                buffer.append(',');
            }
            list = this.joinServers(extraServers, buffer).toString();
        }
        if (list.length() > 0) {
            profile.getPreferences().setString("serversList", list);
        }
    }

    private boolean startsWithPrefix(String text, String prefix) {
        return text.startsWith(prefix) && text.length() > prefix.length();
    }

    /**
     * Appends to the given buffer with commas only between elements, so the caller can keep
     * appending to the same buffer.
     */
    private StringBuffer joinServers(Vector vector, StringBuffer buffer) {
        Enumeration e = vector.elements();
        while (e.hasMoreElements()) {
            buffer.append(e.nextElement());
            if (e.hasMoreElements()) {
                buffer.append(',');
            }
        }
        return buffer;
    }
}
