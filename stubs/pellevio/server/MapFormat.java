/*
 * Stands in for the program's server: writes the client's MAP0 map/route stream, the format that
 * unnamed.RouteReader (with ChunkedDataInput, PackedNodeList, CompressedPointIterator and DataRecord) reads.
 */
package pellevio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.Numbers;
import unnamed.PropertySet;

/**
 * One MAP0 stream: a header, one road layer (LAYR kind 0: ROAD names, RNUM numbers, COO1 bounds and
 * points, RTSG road records) and, for a route, the TRIP section over those roads; ends with EOF!.
 */
final class MapFormat {

    private static final int MAP0 = 0x4D415030, LAYR = 0x4C415952, ROAD = 0x524F4144, RNUM = 0x524E554D,
            COO1 = 0x434F4F31, RTSG = 0x52545347, TRIP = 0x54524950, TRVT = 0x54525654, TRPR = 0x54525052,
            EOF = 0x454F4621;
    private static final short VERSION = 0x106;

    private MapFormat() {
    }

    /**
     * @param bounds min lon, max lon, min lat, max lat of the area
     * @param lines one road per line: lon0, lat0, lon1, lat1, ...
     * @param names one name per road
     * @param trip null for a map; for a route over roads 0..n-1 in order: the route's PropertySet (TRPR)
     * @param rows for a route: the record at the end of each row: kind, value, seconds left from there
     * @param speed for a route: its speed in m/s
     * @param meters for a route: the length of each row
     * @param seconds for a route: the whole time
     */
    static byte[] write(String title, double[] bounds, double[][] lines, String[] names, PropertySet trip,
            long[][] rows, double speed, int[] meters, int seconds) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(data);

        d.writeShort(0); // item kind 0: roads
        chunk(out, LAYR, data);
        d.writeShort(names.length);
        for (int i = 0; i < names.length; i++) {
            d.writeUTF(names[i]);
        }
        chunk(out, ROAD, data);
        d.writeShort(1);
        d.writeUTF("");                                                     // one empty road number for all roads
        chunk(out, RNUM, data);
        d.writeInt(4);
        for (int i = 0; i < 4; i++) {
            d.writeInt((int) Numbers.toFixed(bounds[i]));
        }
        ByteArrayOutputStream points = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(points);
        short[] records = new short[lines.length * 5];
        for (int i = 0; i < lines.length; i++) {
            int offset = points.size();
            for (int j = 0; j + 1 < lines[i].length; j += 2) { // absolute points: int lon, int lat
                p.writeInt((int) Numbers.toFixed(lines[i][j]));
                p.writeInt((int) Numbers.toFixed(lines[i][j + 1]));
            }
            records[i * 5] = 4 << 11;                                       // layer 4: a main road, drawn at every zoom
            records[i * 5 + 2] = (short) ((lines[i].length / 2) << 4 | offset >> 16 & 15);
            records[i * 5 + 3] = (short) offset;
            records[i * 5 + 4] = (short) i;                                 // name index
        }
        d.writeInt(points.size());
        points.writeTo(d);
        d.writeFloat(Float.NaN);                                            // no delta scale: absolute points
        chunk(out, COO1, data);
        d.writeInt(records.length);
        for (int i = 0; i < records.length; i++) {
            d.writeShort(records[i]);
        }
        chunk(out, RTSG, data);

        if (trip != null) {
            int n = lines.length;
            d.writeInt(n);
            for (int i = 0; i < n; i++) {
                d.writeShort(i);
            }
            d.writeInt((n + 7) / 8);
            for (int i = 0; i < (n + 7) / 8; i++) {
                d.writeByte(0xFF);                                          // every road driven forward
            }
            d.writeShort(n);
            for (int i = 0; i < n; i++) {
                d.writeShort(1);
                d.writeShort((short) rows[i][0]);
                d.writeLong(rows[i][1]);
                d.writeInt(12);
                d.writeInt((int) rows[i][2]);
                d.writeLong(Double.doubleToLongBits(speed));
            }
            for (int k = 0; k < 2; k++) {
                for (int i = 0; i < n; i++) {
                    d.writeInt(meters[i]);                                  // row length (m): xs, then zs
                }
            }
            chunk(out, TRIP, data);
            d.writeInt(seconds);
            chunk(out, TRVT, data);
            trip.writeTo(d);
            chunk(out, TRPR, data);
        }
        out.writeInt(EOF);

        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        h.writeShort(VERSION);
        h.writeByte(1);                                                     // one layer item
        h.writeUTF(title);
        h.writeBoolean(false);
        h.writeBoolean(false);                                              // no anchor: the client takes the centre
        h.writeBoolean(false);
        h.writeLong(System.currentTimeMillis() + 24L * 3600 * 1000);        // valid for a day
        h.writeInt(6 + 8 + head.size() + 4 + body.size());                  // the whole stream's length
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        DataOutputStream a = new DataOutputStream(all);
        a.writeInt(MAP0);                                                   // preamble ChunkedDataInput skips
        a.writeShort(VERSION);
        a.writeInt(MAP0);
        a.writeInt(head.size());
        head.writeTo(a);
        body.writeTo(a);
        return all.toByteArray();
    }

    private static void chunk(DataOutputStream out, int id, ByteArrayOutputStream data) throws IOException {
        out.writeInt(id);
        out.writeInt(data.size());
        data.writeTo(out);
        data.reset();
    }
}
