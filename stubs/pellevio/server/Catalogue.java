/*
 * Stands in for the program's server: the catalogue requests: voice packs (-46), trip types (-67), the first-run demo route's waypoints (125), POI categories, icons and landscapes, places and the other well-formed empty answers.
 */
package pellevio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.Codec;
import unnamed.CountryBorders;
import unnamed.Filter;
import unnamed.GeoPoint;
import unnamed.PointList;
import unnamed.PropertySet;

/** Answers the catalogue requests: voice packs (-46), trip types (-67), the first-run demo route's waypoints (125), POI categories, icons and landscapes, places and the other well-formed empty answers. */
final class Catalogue {

    private Catalogue() {
    }

    /** The version of the stand-in's POI category list (81/83). */
    static final int CATEGORY_VERSION = 2;

    /** The stand-in's POI categories (83): each its name, then its kinds; ids count from 1, categories and kinds apart. */
    static final String[][] CATEGORIES = {{"Food", "Restaurant", "Cafe"}, {"Fuel", "Petrol station"}, {"Lodging", "Hotel"}};

    /** The stand-in's landscape catalogue (-100, login sync chunk 4): layer ids, their parents (-1: none) and names. */
    private static final long[] LAYER_IDS = {1, 2, 3, 4, 5};
    private static final long[] LAYER_PARENTS = {-1, 1, 1, 1, -1};
    private static final String[] LAYER_NAMES = {"Landscape", "Forests", "Water", "Parks", "Buildings"};

    private static final byte[] TYPES = {-46, -67, 125, 81, 83, -104, -10, -100, 77, 79, -21, -44};

    /** @return the reply to a request of this kind, or null if the type is not one of them */
    static Requests.Reply answer(byte type, DataInputStream in, boolean loggedIn) throws IOException {
        int i = 0;
        while (i < TYPES.length && TYPES[i] != type) {
            i++;
        }
        if (i == TYPES.length) {
            return null;
        }
        if (!loggedIn) {
            return Requests.needLogin(type);
        }
        switch (type) {
            case -46:
                return soundPack(in);
            case -67:
                return tripTypes(in);
            case 125:
                return demoRoute(in);
            case 81:
                return categoriesVersion(in);
            case 83:
                return categories(in);
            case -104:
                return icons(in);
            case -10:
                return categorySelection(in);
            case -100:
                return landscapes(in);
            case 77:
                return placesUpload(in);
            case 79:
                return places(in);
            case -21:
                return reportPlace(in);
            default:
                return offers(in);
        }
    }

    /** -46 PROP{rsctype, rsc{code, tp}} -> -45 + bytes version + no sounds: the client keeps its bundled sounds. */
    private static Requests.Reply soundPack(DataInputStream in) throws IOException {
        PropertySet request = Requests.readProp(in);
        PropertySet resource = request.getProperties("rsc");
        String name = resource.getString("code") + "." + resource.getString("tp");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Codec.writeBytes(("stand-in:" + name).getBytes("UTF-8"), out);
        out.writeInt(0);
        return new Requests.Reply(-45, bytes.toByteArray(), "sound pack " + name + " (type "
                + request.getInteger("rsctype") + "): no sounds");
    }

    /** -67 PROP{key.digest, key.icon.size} -> -66 PROP{un false}: the client's own default trip types stand. */
    private static Requests.Reply tripTypes(DataInputStream in) throws IOException {
        PropertySet request = Requests.readProp(in);
        byte[] digest = request.getByteArray("key.digest");
        PropertySet reply = new PropertySet();
        reply.putBoolean("un", false);
        return new Requests.Reply(-66, Requests.prop(reply), "trip types unchanged (digest of "
                + (digest == null ? 0 : digest.length) + " bytes, icons " + request.getInteger("key.icon.size") + ")");
    }

    /** 125 + i16 version -> 126 + i16 version + the demo route's waypoints. */
    private static Requests.Reply demoRoute(DataInputStream in) throws IOException {
        short version = in.readShort();
        GeoPoint[] points = demoWaypoints();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(version);
        new Filter(points).writeTo(out, version);
        return new Requests.Reply(126, bytes.toByteArray(), "demo route " + points[0].toShortString() + " -> "
                + points[1].toShortString() + " (version " + version + ")");
    }

    /** 81 + i32 client's category version -> 82 + bool: up to date when it has the stand-in's version, else the client asks 83. */
    private static Requests.Reply categoriesVersion(DataInputStream in) throws IOException {
        int version = in.readInt();
        boolean upToDate = version == CATEGORY_VERSION;
        return new Requests.Reply(82, new byte[] {(byte) (upToDate ? 1 : 0)}, "POI categories version " + version
                + (upToDate ? ", up to date" : ", stand-in has " + CATEGORY_VERSION));
    }

    /** 83 + byte -> 84 + i32 version + i16 n + n x NamedRecord2 (name, id, no icon, kinds: name, id, shown). */
    private static Requests.Reply categories(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(CATEGORY_VERSION);
        out.writeShort(CATEGORIES.length);
        int kindId = 1;
        for (int i = 0; i < CATEGORIES.length; i++) {
            out.writeUTF(CATEGORIES[i][0]);
            out.writeInt(i + 1);
            Codec.writeBytes(new byte[0], out);
            out.writeShort(CATEGORIES[i].length - 1);
            for (int j = 1; j < CATEGORIES[i].length; j++) {
                out.writeUTF(CATEGORIES[i][j]);
                out.writeInt(kindId++);
                out.writeBoolean(true);
            }
        }
        return new Requests.Reply(84, bytes.toByteArray(), "POI categories (kind " + kind + "): version "
                + CATEGORY_VERSION + ", " + CATEGORIES.length + " categories");
    }

    /** -104 PROP{icon sizes, hash?} -> -103 PROP{} (no "hash"): no icons to send, the client keeps the ones it stored. */
    private static Requests.Reply icons(DataInputStream in) throws IOException {
        PropertySet request = Requests.readProp(in);
        return new Requests.Reply(-103, Requests.prop(new PropertySet()), "no POI icons (client "
                + (request.containsKey("hash") ? "has icons " + request.getInteger("hash") : "has no icons") + ")");
    }

    /** -10 PROP{hash} -> -9 + false: the client's POI category selection stands. */
    private static Requests.Reply categorySelection(DataInputStream in) throws IOException {
        PropertySet request = Requests.readProp(in);
        return new Requests.Reply(-9, new byte[] {0}, "POI category selection " + request.getInteger("hash") + " unchanged");
    }

    /** -100 PROP{hsh?} -> -99 PROP: the landscape catalogue, or nothing (no "hsh") when the client has it already. */
    private static Requests.Reply landscapes(DataInputStream in) throws IOException {
        PropertySet request = Requests.readProp(in);
        PropertySet reply = landscapeCatalogue(request);
        return new Requests.Reply(-99, Requests.prop(reply), describeLandscapes(request, reply));
    }

    /** @return the landscape catalogue PROP{hsh, ids, par, nam, enb.cat (all layers)} if the request's "hsh" is not its hash, else an empty PROP (unchanged) */
    static PropertySet landscapeCatalogue(PropertySet request) {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < LAYER_IDS.length; i++) {
            content.append(LAYER_IDS[i]).append(',').append(LAYER_PARENTS[i]).append(',').append(LAYER_NAMES[i]).append(';');
        }
        int hash = content.toString().hashCode();
        PropertySet reply = new PropertySet();
        if (!request.containsKey("hsh") || request.getInteger("hsh").intValue() != hash) {
            reply.putInt("hsh", hash);
            reply.putLongArray("ids", LAYER_IDS);
            reply.putLongArray("par", LAYER_PARENTS);
            reply.putStringArray("nam", LAYER_NAMES);
            reply.putLongArray("enb.cat", LAYER_IDS);
        }
        return reply;
    }

    /** The log line of a landscape catalogue answer. */
    static String describeLandscapes(PropertySet request, PropertySet reply) {
        return (reply.containsKey("hsh") ? "landscape catalogue " + reply.getInteger("hsh") + ", " + LAYER_IDS.length + " layers"
                : "landscape catalogue unchanged") + " (client " + (request.containsKey("hsh") ? "hash "
                + request.getInteger("hsh") : "has none") + ")";
    }

    /** 77 + i16 version + the client's places -> 78: taken (the stand-in keeps no places). */
    private static Requests.Reply placesUpload(DataInputStream in) throws IOException {
        short version = in.readShort();
        PointList places = new PointList(in, version);
        return new Requests.Reply(78, new byte[0], places.size() + " places taken, not kept (version " + version + ")");
    }

    /** 79 + i16 version -> 80 + the stand-in's places for the account: none. */
    private static Requests.Reply places(DataInputStream in) throws IOException {
        short version = in.readShort();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new PointList().writeTo(new DataOutputStream(bytes), version);
        return new Requests.Reply(80, bytes.toByteArray(), "no places (version " + version + ")");
    }

    /** -21 PROP{operId, publish_position_*, publish_name?, publish_message?} -> -20 PROP{message}: the report is acknowledged. */
    private static Requests.Reply reportPlace(DataInputStream in) throws IOException {
        PropertySet request = Requests.readProp(in);
        String name = request.getString("publish_name");
        String note = request.getString("publish_message");
        String text = "The stand-in server took the report of " + (name != null ? name : "a place")
                + (note != null && note.length() > 0 ? " (\"" + note + "\")" : "") + "; it keeps no reports.";
        PropertySet reply = new PropertySet();
        reply.putString("message", text);
        return new Requests.Reply(-20, Requests.prop(reply), text);
    }

    /** -44 + i32 page -> 117 + UTF message + UTF page name + i16 0: an offer page with no offers (nothing is sold). */
    private static Requests.Reply offers(DataInputStream in) throws IOException {
        int page = in.readInt();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("The stand-in server sells nothing.");
        out.writeUTF(page == -1 ? "Offers" : "Offers " + page);
        out.writeShort(0);
        return new Requests.Reply(117, bytes.toByteArray(), "offer page " + page + ": no offers");
    }

    /** The first-run demo route (125; 51 routes it): the client's initial map centre and a point near it, both in its home country. */
    static GeoPoint[] demoWaypoints() throws IOException {
        Properties settings = new Properties();
        InputStream file = Catalogue.class.getResourceAsStream("/res/naviexpert.properties");
        settings.load(file);
        file.close();
        double lon = Double.parseDouble(settings.getProperty("initial.map.longitude"));
        double lat = Double.parseDouble(settings.getProperty("initial.map.latitude"));
        CountryBorders home = new CountryBorders();
        double[] steps = {0.5, 0.3, -0.5, -0.3, 0.3, -0.5, -0.3, 0.5, 0.1, 0.1};
        int i = 0;
        while (i < steps.length - 2 && !home.containsPoint(lon + steps[i], lat + steps[i + 1])) {
            i += 2;
        }
        GeoPoint start = new GeoPoint("Start");
        start.setFromDoubles(lon, lat);
        GeoPoint end = new GeoPoint("Destination");
        end.setFromDoubles(lon + steps[i], lat + steps[i + 1]);
        return new GeoPoint[] {start, end};
    }
}
