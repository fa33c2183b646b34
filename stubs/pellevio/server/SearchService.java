/*
 * Stands in for the program's server: search (-110): address and place search and reverse geocoding.
 */
package pellevio.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.ImageData;
import unnamed.PropertySet;
import unnamed.RecordBundle;
import unnamed.StreamWriter;
import unnamed.TypeRegistry;

/** Answers search (-110): address and place search and reverse geocoding. */
final class SearchService {

    private SearchService() {
    }

    /** @return the reply to a request of this kind, or null if the type is not one of them */
    static Requests.Reply answer(byte type, DataInputStream in, boolean loggedIn) throws IOException {
        if (type != -110) {
            return null;
        }
        if (!loggedIn) {
            return Requests.needLogin(type);
        }
        PropertySet request = Requests.readProp(in);
        String query = request.getString("srch");
        Integer lon = request.getInteger("lon");
        Integer lat = request.getInteger("lat");
        int x = lon != null ? lon.intValue() : 0;
        int y = lat != null ? lat.intValue() : 0;
        // as "latitude, longitude"; the place goes back at the same two fixed-point values
        String position = degrees(y) + ", " + degrees(x);

        ByteArrayOutputStream list = new ByteArrayOutputStream();
        StreamWriter out = new StreamWriter(list);
        if (query != null && query.trim().length() == 0) {
            out.writeInt(0);
        } else {
            // one address group (ADRG, PartsName): header part = the position, own part = the name
            out.writeInt(1);
            String[] names = query != null ? new String[] {position, query.trim()} : new String[] {"", position};
            ByteArrayOutputStream state = new ByteArrayOutputStream();
            StreamWriter s = new StreamWriter(state);
            s.writeObject(new PropertySet());
            s.writeObject(new RecordBundle(names, new ImageData[0]));
            s.writeIntArray(new int[] {x, y});
            s.writeShortArray(new short[] {0});
            ByteArrayOutputStream group = new ByteArrayOutputStream();
            StreamWriter g = new StreamWriter(group);
            typed(group, "FSRG", state);
            g.writeShortArray(new short[] {0, 1});
            g.writeByteArray(new byte[2]);
            g.writeShortArray(new short[0]);
            g.writeInt(1);
            typed(list, "ADRG", group);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        typed(reply, "FTSR", list);
        return new Requests.Reply(-109, reply.toByteArray(), (query == null ? "reverse geocoding at "
                : "search \"" + query + "\" at ") + (lon != null ? position : "no position"));
    }

    /** Writes a typed object: FourCC, body length, body. */
    private static void typed(ByteArrayOutputStream out, String fourCC, ByteArrayOutputStream body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(TypeRegistry.packFourCC(fourCC.charAt(0), fourCC.charAt(1), fourCC.charAt(2), fourCC.charAt(3)));
        data.writeInt(body.size());
        body.writeTo(out);
    }

    private static String degrees(int fixed) {
        return String.valueOf(fixed / 1000000.0);
    }
}
