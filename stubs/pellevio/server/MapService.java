/*
 * Stands in for the program's server: the map requests: map tiles (-74), the background map (9), and route planning (-76, -106, 51).
 */
package pellevio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import unnamed.BoundingBox;
import unnamed.Filter;
import unnamed.GeoPoint2;
import unnamed.GeoUtils;
import unnamed.Numbers;
import unnamed.PropertySet;
import unnamed.TileKey;

/** Answers the map requests: map tiles (-74), the background map (9), and route planning (-76, -106, 51). */
final class MapService {

    /** The speed routes are timed at: 50 km/h, in m/s. */
    private static final double SPEED = 50 / 3.6;

    private MapService() {
    }

    /** @return the reply to a request of this kind, or null if the type is not one of them */
    static Requests.Reply answer(byte type, DataInputStream in, boolean loggedIn) throws IOException {
        switch (type) {
            case -74:
                return tiles(in);
            case 9:
                return backgroundMap(in);
            case -76:
            case -106:
                return route(type, in);
            case 51:
                return demoRoute(loggedIn);
            default:
                return null;
        }
    }

    /** -74 i32 -1, PROP, i32 n, n x i64 tile -> -73 + n chunks of (i64 tile, MAP0 of that tile without roads). */
    private static Requests.Reply tiles(DataInputStream in) throws IOException {
        in.readInt();
        PropertySet request = Requests.readProp(in);
        int n = in.readInt();
        BoundingBox area = new BoundingBox();
        area.setEmpty();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            long key = in.readLong();
            TileKey tile = new TileKey(key);
            BoundingBox box = tile.getBounds();
            area.union(box);
            byte[] map = MapFormat.write("tile " + Long.toHexString(key), new double[] {box.getMinLon(),
                    box.getMaxLon(), box.getMinLat(), box.getMaxLat()}, new double[0][], new String[0], null,
                    null, 0, null, 0);
            out.writeInt(8 + map.length);
            out.writeLong(key);
            out.write(map);
        }
        return new Requests.Reply(-73, bytes.toByteArray(), n + " empty tiles in lon " + area.getMinLon() + ".."
                + area.getMaxLon() + ", lat " + area.getMinLat() + ".." + area.getMaxLat() + " (layers " + request.getInteger("layr")
                + ", POI kinds " + Arrays.toString(((PropertySet) request.getObject("poi.prop")).getIntArray("sub.ids"))
                + ", landscape " + Arrays.toString(((PropertySet) request.getObject("lnd.prop")).getLongArray("enb.cat")) + ")");
    }

    /** 9 UTF name -> 10 + MAP0 of the whole world without roads. */
    private static Requests.Reply backgroundMap(DataInputStream in) throws IOException {
        String name = in.readUTF();
        byte[] map = MapFormat.write(name, new double[] {-180, 180, -90, 90}, new double[0][], new String[0], null,
                null, 0, null, 0);
        return new Requests.Reply(10, map, "background map " + name + " without roads");
    }

    /**
     * -76 / -106: i32 trip type, i16 version, waypoints, bool [i64 lon, i64 lat], [-106: i32 mode], i32 -1, PROP,
     * [-76: UTF], bool -> -75 PROP{nr_trips}, PROP{0: trip.ops}, chunks(MAP0) / -105 MAP0.
     */
    private static Requests.Reply route(byte type, DataInputStream in) throws IOException {
        int tripType = in.readInt();
        short version = in.readShort();
        Filter waypoints = new Filter();
        waypoints.readFrom(in, version);
        double[] start = null;
        if (in.readBoolean()) {
            double lon = Numbers.fromFixed(in.readLong());
            start = new double[] {lon, Numbers.fromFixed(in.readLong())};
        }
        int mode = type == -106 ? in.readInt() : 0;
        in.readInt();
        PropertySet request = Requests.readProp(in);
        if (waypoints.size() < 2) {
            return Requests.error("A route needs a start and a destination (got " + waypoints.size() + " points).");
        }
        byte[] map = routeMap(waypoints, start, tripType);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (type == -76) {
            PropertySet trips = new PropertySet();
            trips.putInt("nr_trips", 1);
            trips.writeTo(out);
            PropertySet options = new PropertySet();
            PropertySet tripOps = request.getProperties("trip.ops");
            if (tripOps != null) {
                options.putObject("0", tripOps);
            }
            options.writeTo(out);
            out.writeInt(1);
            out.writeInt(map.length);
        }
        out.write(map);
        StringBuffer through = new StringBuffer();
        for (int i = 0; i < waypoints.size(); i++) {
            GeoPoint2 point = new GeoPoint2(waypoints.itemAt(i));
            through.append(i == 0 ? " (" : " -> ").append(point.latitude).append(", ").append(point.longitude);
        }
        return new Requests.Reply(type == -76 ? -75 : -105, bytes.toByteArray(), "route through "
                + waypoints.size() + " points" + through + "), trip type " + tripType + (type == -106 ? ", mode " + mode : ""));
    }

    /** 51 (empty) -> 52 + MAP0: the route through the demo waypoints that 125 hands out. */
    private static Requests.Reply demoRoute(boolean loggedIn) throws IOException {
        Requests.Reply points = Catalogue.answer((byte) 125, StandInConnection.reader(new byte[] {0, 3}), loggedIn);
        if (points.type != 126) {
            return points;
        }
        DataInputStream in = StandInConnection.reader(points.body);
        Filter waypoints = new Filter();
        waypoints.readFrom(in, in.readShort());
        return new Requests.Reply(52, routeMap(waypoints, null, 0), "demo route through " + waypoints.size() + " points");
    }

    /** A route of straight roads between the waypoints, timed at SPEED, as MAP0. */
    private static byte[] routeMap(Filter waypoints, double[] start, int tripType) throws IOException {
        int n = waypoints.size() - 1;
        double[][] lines = new double[n][];
        String[] names = new String[n];
        long[][] rows = new long[n][];
        int[] meters = new int[n];
        double[] bounds = {180, -180, 90, -90};
        GeoPoint2 from = new GeoPoint2(waypoints.itemAt(0));
        if (start != null) {
            from = new GeoPoint2(start[1], start[0]);
        }
        int total = 0;
        for (int i = 0; i < n; i++) {
            GeoPoint2 to = new GeoPoint2(waypoints.itemAt(i + 1));
            lines[i] = new double[] {from.longitude, from.latitude, to.longitude, to.latitude};
            names[i] = waypoints.itemAt(i + 1).getDisplayName();
            meters[i] = (int) (1000 * GeoUtils.distanceKm(from.latitude, from.longitude, to.latitude, to.longitude));
            total += meters[i];
            for (int j = 0; j < 4; j += 2) {
                bounds[0] = Math.min(bounds[0], lines[i][j]);
                bounds[1] = Math.max(bounds[1], lines[i][j]);
                bounds[2] = Math.min(bounds[2], lines[i][j + 1]);
                bounds[3] = Math.max(bounds[3], lines[i][j + 1]);
            }
            from = to;
        }
        int seconds = (int) (total / SPEED);
        int left = total;
        for (int i = 0; i < n; i++) {
            left -= meters[i];
            // at the end of each road: a waypoint reached (23), at the last the destination (8, second byte 255)
            rows[i] = new long[] {i < n - 1 ? 23 : 8, i < n - 1 ? 0 : 0xFF00, (long) (left / SPEED)};
        }
        long now = System.currentTimeMillis();
        PropertySet trip = new PropertySet();
        trip.putByte("general.trip.type", (byte) tripType);
        trip.putLong("departure.time", now);
        trip.putLong("arrival.time", now + 1000L * seconds);
        trip.putString("desc", (total / 100) / 10.0 + " km, straight lines between the points");
        return MapFormat.write(names[n - 1], bounds, lines, names, trip, rows, SPEED, meters, seconds);
    }
}
