/*
 * Stands in for the program's server: the request handlers of the local stand-in server.
 * Request and reply formats are read off the client (SyncSession, SessionHandshake,
 * RemoteUrlRequest, GameStateSerializer, ServerConnection, ...); payloads use the client's
 * own PropertySet and Codec.
 */
package pellevio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Codec;
import unnamed.PropertySet;
import unnamed.ResourceHandler;

/** Answers the requests of one connection; keeps that connection's login. */
final class Requests {

    static final class Reply {
        final byte type;
        final byte[] body;
        final String note;

        Reply(int type, byte[] body, String note) {
            this.type = (byte) type;
            this.body = body;
            this.note = note;
        }
    }

    /** The version the client sends in request 55 (SyncSession.exchange). */
    private static final int PROTOCOL_VERSION = 22;

    private final StandInServer server;
    private final AccountBook accounts;
    private final String ownAddress;
    private AccountBook.Account account;
    /** the version the client sent at login (76) */
    private String clientVersion = "";

    Requests(StandInServer server, String ownAddress) {
        this.server = server;
        this.accounts = server.getAccounts();
        this.ownAddress = ownAddress;
    }

    Reply handle(byte type, byte[] payload) {
        try {
            DataInputStream in = StandInConnection.reader(payload);
            switch (type) {
                case 55:
                    return version(in);
                case -55:
                    return licence(in);
                case -115:
                    return register(in);
                case 15:
                    return activate(in);
                case 76:
                    return login(in);
                case -8:
                    return UpdateService.isUpdateCheck(payload) ? UpdateService.answer(in, account != null, this) : loginSync(in);
                case -6:
                    return status(in);
                case -27:
                    return time(in);
                case (byte) 184:
                    return positions(payload);
                case -80:
                    return keys(payload);
                case -61:
                    return tripServices(in);
                case -49:
                    return paidResources(in);
                case -58:
                    return orderedPackages();
                case 37:
                    return serialNumber(in);
                case -121:
                    return refusedBoolean(in, -120, "Midlet-Hexid");
                case -123:
                    return refusedBoolean(in, -122, "device key");
                default:
                    Reply reply = Catalogue.answer(type, in, account != null);
                    if (reply == null) {
                        reply = MapService.answer(type, in, account != null);
                    }
                    if (reply == null) {
                        reply = SearchService.answer(type, in, account != null);
                    }
                    return reply != null ? reply
                            : error("The stand-in server does not handle request " + type + ".");
            }
        } catch (Exception e) {
            return error("The stand-in server could not read request " + type + ": " + e);
        }
    }

    // ---- helpers

    /** Reply -1 + UTF: the client's universal error (ProtocolErrors.readError). */
    static Reply error(String message) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(message);
            return new Reply(-1, bytes.toByteArray(), message);
        } catch (IOException e) {
            return new Reply(-1, new byte[] {0, 0}, message);
        }
    }

    static byte[] prop(PropertySet set) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        set.writeTo(bytes);
        return bytes.toByteArray();
    }

    static PropertySet readProp(InputStream in) throws IOException {
        try {
            return PropertySet.readFrom(in);
        } catch (InstantiationException e) {
            throw new IOException(e.toString());
        }
    }

    static Reply needLogin(int type) {
        return error("Request " + type + " needs a logged-in session.");
    }

    // ---- connection and registration

    /** 55 -> 56 + bool: accepts the version the client is built for. */
    private Reply version(DataInputStream in) throws IOException {
        int version = in.readInt();
        boolean good = version == PROTOCOL_VERSION;
        return new Reply(56, new byte[] {(byte) (good ? 1 : 0)}, "client protocol " + version);
    }

    /** -55 -> -54 + UTF licence text, for the client's locale and brand. */
    private Reply licence(DataInputStream in) throws IOException {
        String locale = in.readUTF();
        String brand = in.readUTF();
        String text = "Stand-in licence for " + (brand.length() == 0 ? "this client" : brand)
                + " (locale " + locale + "): local tests only, no paid services.";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        return new Reply(-54, bytes.toByteArray(), "licence for " + locale);
    }

    /** -115 -> 19 + UTF token + UTF PIN: hands out a new installation's activation codes. */
    private Reply register(DataInputStream in) throws IOException {
        PropertySet props = readProp(in);
        String locale = props.getString("client.locale");
        String clientVersion = props.getString("client.version");
        if (locale == null) {
            return error("Registration needs client.locale.");
        }
        String[] codes = accounts.register(locale);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(codes[0]);
        out.writeUTF(codes[1]);
        return new Reply(19, bytes.toByteArray(), "registered token " + codes[0] + " for locale " + locale
                + ", client " + clientVersion);
    }

    /** 15 -> 17 + UTF account id (18 chars) + PROP{}: activates a token from -115. */
    private Reply activate(DataInputStream in) throws IOException {
        String token = in.readUTF();
        String pin = in.readUTF();
        String locale = in.readUTF();
        in.readUTF(); // device report
        AccountBook.Account activated = accounts.activate(token, pin);
        if (activated == null) {
            return error("Unknown activation code " + token + ".");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(activated.id);
        PropertySet extra = new PropertySet(); // no httpUrl: nothing for the client to fetch
        extra.writeTo(out);
        return new Reply(17, bytes.toByteArray(), "activated " + token + " as " + activated.id + " (" + locale + ")");
    }

    /** 76 -> 2 (SyncSession.login) for a known account, 3 for unknown credentials. */
    private Reply login(DataInputStream in) throws IOException {
        String userId = in.readUTF();
        String hash = in.readUTF();
        String locale = in.readUTF();
        in.readUTF(); // device report
        String clientVersion = in.readUTF();
        AccountBook.Account known = accounts.login(userId, hash);
        if (known == null) {
            account = null;
            return new Reply(3, new byte[0], "unknown credentials for " + userId);
        }
        account = known;
        this.clientVersion = clientVersion;
        String[] messages = accounts.takeMessages(known);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(known.id);
        out.writeBoolean(messages.length > 0); // the messages for the inbox (ItemStore)
        if (messages.length > 0) {
            Codec.writeStrings(messages, out);
        }
        out.writeLong(0L);            // server time offset; -27 sets the real one
        out.writeBoolean(false);      // unused flag
        out.writeBoolean(true);       // should_check_trip_services: trip services are not paid for
        out.writeBoolean(false);      // no URL to fetch
        return new Reply(2, bytes.toByteArray(), "login #" + known.logins + " of " + known.id
                + " (" + locale + ", " + clientVersion + "), " + messages.length + " messages");
    }

    /** Writes the update info (UpdateCommand.readUpdateInfo): the download URL and its message for an older client, else empty; @return the URL */
    String writeUpdate(DataOutputStream c) throws IOException {
        String update = server.updateFor(clientVersion);
        c.writeUTF(update);
        c.writeUTF(update.length() == 0 ? "" : "Version " + server.getUpdateVersion() + " is available.");
        return update;
    }

    /** -8 -> -7 with the 17 chunks GameStateSerializer.transfer reads. */
    private Reply loginSync(DataInputStream in) throws IOException {
        if (account == null) {
            return needLogin(-8);
        }
        int requestChunks = in.readInt();
        in.skipBytes(in.readInt()); // chunk 1 (empty)
        int poiLength = in.readInt();
        int poiVersion = poiLength >= 4 ? in.readInt() : -1;
        in.skipBytes(poiLength >= 4 ? poiLength - 4 : poiLength);
        in.skipBytes(in.readInt()); // chunk 3 (icons)
        in.readInt();
        PropertySet landscapes = readProp(in); // chunk 4: the client's landscape hash
        for (int i = 5; i <= 8; i++) {
            in.skipBytes(in.readInt()); // chunks 5-8
        }
        in.readInt(); // chunk 9: BackgroundMapTask.writeHeader: map name, digest of the stored map
        in.readUTF();
        int bgmapDigest = in.readInt();
        in.skipBytes(bgmapDigest);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeInt(17);
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(chunk);

        // 1: socket servers host:port (only stored together with chunk 8)
        Codec.writeStrings(new String[] {ownAddress}, c);
        flushChunk(out, chunk);
        // 2: POI categories up to date (false starts request 83)
        c.writeBoolean(poiVersion == Catalogue.CATEGORY_VERSION);
        flushChunk(out, chunk);
        // 3: icons (no "hash": client keeps/fetches its own)
        new PropertySet().writeTo(c);
        flushChunk(out, chunk);
        // 4: landscape catalogue, or no "hsh" (unchanged) when the client has it
        PropertySet catalogue = Catalogue.landscapeCatalogue(landscapes);
        catalogue.writeTo(c);
        StandInServer.log("login sync: " + Catalogue.describeLandscapes(landscapes, catalogue));
        flushChunk(out, chunk);
        // 5: profile categories (no RES_SYNC_UPDATE)
        new PropertySet().writeTo(c);
        flushChunk(out, chunk);
        // 6: update info (UpdateCommand.readUpdateInfo): the download URL and its message, for an older client
        String update = writeUpdate(c);
        flushChunk(out, chunk);
        // 7: trip types unchanged
        PropertySet trip = new PropertySet();
        trip.putBoolean("un", false);
        trip.writeTo(c);
        flushChunk(out, chunk);
        // 8: server URL list; empty keeps serversList
        Codec.writeStrings(new String[0], c);
        flushChunk(out, chunk);
        // 9: background map up to date only when the client has one (false starts request 9)
        c.writeBoolean(bgmapDigest > 0);
        flushChunk(out, chunk);
        // 10: settings keys
        PropertySet settings = new PropertySet();
        settings.putStringArray("new.fse", new String[0]);
        settings.writeTo(c);
        flushChunk(out, chunk);
        // 11: PositionReporter.readFrom: no cell data
        c.writeBoolean(false);
        flushChunk(out, chunk);
        // 12: SoundStore.load (no "hsh")
        new PropertySet().writeTo(c);
        flushChunk(out, chunk);
        // 13: MessageParser: no pop-ups
        PropertySet messages = new PropertySet();
        messages.putObjectArray("msgs", new ResourceHandler[0]);
        messages.writeTo(c);
        flushChunk(out, chunk);
        // 14: CategorySettings.loadHashed: unchanged
        c.writeBoolean(false);
        flushChunk(out, chunk);
        // 15: MetadataStore.readFrom: nothing to delete or add
        PropertySet meta = new PropertySet();
        meta.putIntArray("meta.delete", new int[0]);
        meta.putObjectArray("meta.add", new ResourceHandler[0]);
        meta.putIntArray("cond.delete", new int[0]);
        meta.putObjectArray("cond.add", new ResourceHandler[0]);
        meta.writeTo(c);
        flushChunk(out, chunk);
        // 16: MapStateCodec.readState
        new PropertySet().writeTo(c);
        flushChunk(out, chunk);
        // 17: SettingsBackup.restore: no voice-cost prompt; the web shop's address
        PropertySet backup = new PropertySet();
        backup.putString("net.sh.url", server.getShopUrl());
        backup.writeTo(c);
        flushChunk(out, chunk);
        return new Reply(-7, body.toByteArray(), "login sync for " + account.id + " (" + requestChunks
                + " chunks, POI version " + poiVersion + ")" + (update.length() == 0 ? "" : ", update " + update));
    }

    private static void flushChunk(DataOutputStream out, ByteArrayOutputStream chunk) throws IOException {
        out.writeInt(chunk.size());
        chunk.writeTo(out);
        chunk.reset();
    }

    // ---- periodic requests

    /** -6 -> -116: no traffic information, no pop-ups. */
    private Reply status(DataInputStream in) throws IOException {
        if (account == null) {
            return needLogin(-6);
        }
        PropertySet request = readProp(in);
        PropertySet reply = new PropertySet();
        return new Reply(-116, prop(reply), request.containsKey("l") ? "status with a position" : "status without a position");
    }

    /** -27 -> -26 PROP{offset}: the difference between this machine's clock and the client's. */
    private Reply time(DataInputStream in) throws IOException {
        if (account == null) {
            return needLogin(-27);
        }
        PropertySet request = readProp(in);
        Long utc = request.getLong("utc");
        PropertySet reply = new PropertySet();
        long offset = 0;
        if (utc != null) {
            offset = System.currentTimeMillis() - utc.longValue();
            reply.putLong("offset", offset);
        }
        return new Reply(-26, prop(reply), "time zone " + request.getString("tzid") + ", offset " + offset + " ms");
    }

    /** 184 -> 185 + bool false: positions taken, no cell data back. */
    private Reply positions(byte[] payload) {
        if (account == null) {
            return needLogin(184);
        }
        return new Reply(185, new byte[] {0}, "position upload of " + payload.length + " bytes");
    }

    /** -80 -> -79: the client ignores the body. */
    private Reply keys(byte[] payload) {
        if (account == null) {
            return needLogin(-80);
        }
        return new Reply(-79, new byte[0], "key registry of " + payload.length + " bytes");
    }

    // ---- entitlement checks: nothing is paid for

    /** -61 -> -60: every asked flag false, trip services refused with a message. */
    private Reply tripServices(DataInputStream in) throws IOException {
        PropertySet request = readProp(in);
        PropertySet reply = new PropertySet();
        reply.putBoolean("ask", false);
        reply.putBoolean("tsk", false);
        reply.putString("admk", "Trip services are not paid for (stand-in server).");
        return new Reply(-60, prop(reply), "not entitled (asked " + request.size() + " keys)");
    }

    /** -49 -> -48 PROP{mss}: every asked resource checked and not purchased. */
    private Reply paidResources(DataInputStream in) throws IOException {
        PropertySet request = readProp(in);
        String[] names = request.getStringArray("mss");
        if (names == null) {
            names = new String[0];
        }
        ResourceHandler[] states = new ResourceHandler[names.length];
        for (int i = 0; i < names.length; i++) {
            PropertySet state = new PropertySet();
            state.putString("nam", names[i]);
            state.putBoolean("chk", true);
            state.putBoolean("pur", false);
            state.putLong("exp", 0L);
            states[i] = state;
        }
        PropertySet reply = new PropertySet();
        reply.putObjectArray("mss", states);
        return new Reply(-48, prop(reply), names.length + " resources, none purchased");
    }

    /** -58 -> 54: no ordered packages, with the text the client shows for none. */
    private Reply orderedPackages() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        PropertySet header = new PropertySet();
        header.putObjectArray("ppf63", new ResourceHandler[0]);
        header.putString("packages.noOrderedPackages", "No packages have been ordered for this account.");
        header.writeTo(out);
        return new Reply(54, bytes.toByteArray(), "no ordered packages");
    }

    /** 37: a serial number is never accepted. */
    private Reply serialNumber(DataInputStream in) throws IOException {
        String serial = in.readUTF();
        return error("Serial number " + serial + " is not known to the stand-in server.");
    }

    /** -121 / -123 -> reply + bool false. */
    private Reply refusedBoolean(DataInputStream in, int replyType, String what) throws IOException {
        String name = in.readUTF();
        return new Reply(replyType, new byte[] {0}, what + " " + name + " refused");
    }
}
