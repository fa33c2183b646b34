/*
 * Stands in for the program's server: search (-110): address and place search and reverse geocoding;
 * a search in a POI category answers places of that category around the centre sent; POI details (-65)
 * and coupon images (-12) of those places.
 */
package pellevio.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.GeoPoint2;
import unnamed.ImageData;
import unnamed.PropertySet;
import unnamed.RecordBundle;
import unnamed.ResourceHandler;
import unnamed.StoredRecord;
import unnamed.StreamWriter;
import unnamed.TypeRegistry;

/** Answers search (-110), POI details (-65) and coupon images (-12). */
final class SearchService {

    private SearchService() {
    }

    /** @return the reply to a request of this kind, or null if the type is not one of them */
    static Requests.Reply answer(byte type, DataInputStream in, boolean loggedIn) throws IOException {
        if (type != -110 && type != -65 && type != -12) {
            return null;
        }
        if (!loggedIn) {
            return Requests.needLogin(type);
        }
        if (type == -65) {
            return details(StoredRecord.read(in));
        }
        if (type == -12) {
            return coupon(Requests.readProp(in));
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
        String[] kind = query != null ? categoryOf(query) : null;
        if (query != null && query.trim().length() == 0) {
            out.writeInt(0);
        } else if (kind != null) {
            out.writeInt(1);
            typed(list, "PIRG", places(kind, x, y));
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

    /**
     * @return category and kind of a category search ("{cat:Category...}" or "{sub:Kind...}", as the
     *         search form's category buttons write it, or a category's or kind's name as the query),
     *         null for any other query
     */
    private static String[] categoryOf(String query) {
        String key = "";
        String name = query.trim();
        int colon = query.indexOf(':');
        if (query.startsWith("{") && colon > 0 && query.endsWith("}")) {
            key = query.substring(1, colon);
            name = query.substring(colon + 1, query.length() - 1);
            if (name.indexOf(':') >= 0) {
                name = name.substring(0, name.indexOf(':'));
            }
        }
        for (int i = 0; i < Catalogue.CATEGORIES.length; i++) {
            String[] category = Catalogue.CATEGORIES[i];
            for (int j = 1; j < category.length; j++) {
                if (!key.equals("sub") && category[0].equalsIgnoreCase(name) || !key.equals("cat") && category[j].equalsIgnoreCase(name)) {
                    return new String[] {category[0], category[j]};
                }
            }
        }
        return null;
    }

    /** A POI group (PIRG, SpriteSheet) of three places of the kind, a little north, east and south-west of the centre. */
    private static ByteArrayOutputStream places(String[] kind, int x, int y) throws IOException {
        int[][] offsets = {{0, 2000}, {3000, 0}, {-2000, -2000}};
        int n = offsets.length;
        String[] names = new String[2 + 2 * n];
        names[0] = kind[0];
        names[1] = kind[1];
        int[] points = new int[2 * n];
        short[] nameIds = new short[n];
        short[] streetIds = new short[n];
        short[] zero = new short[n];
        short[] first = new short[n];
        short[] second = new short[n];
        short[] none = new short[n];
        String[] postcodes = new String[n];
        PropertySet[] extras = new PropertySet[n];
        for (int i = 0; i < n; i++) {
            points[2 * i] = x + offsets[i][0];
            points[2 * i + 1] = y + offsets[i][1];
            names[2 + 2 * i] = kind[1] + " " + (char) ('A' + i) + " at " + degrees(points[2 * i + 1]) + ", " + degrees(points[2 * i]);
            names[3 + 2 * i] = "";
            nameIds[i] = (short) (2 + 2 * i);
            streetIds[i] = (short) (3 + 2 * i);
            first[i] = 0;
            second[i] = 1;
            none[i] = (short) (3 + 2 * i);
            postcodes[i] = "";
            extras[i] = new PropertySet();
            extras[i].putString("phn", phone(names[2 + 2 * i]));
            extras[i].putString("web", web(names[2 + 2 * i]));
        }
        ByteArrayOutputStream state = new ByteArrayOutputStream();
        StreamWriter s = new StreamWriter(state);
        s.writeObject(new PropertySet());
        s.writeObject(new RecordBundle(names, new ImageData[0]));
        s.writeIntArray(points);
        s.writeShortArray(zero);
        ByteArrayOutputStream group = new ByteArrayOutputStream();
        StreamWriter g = new StreamWriter(group);
        typed(group, "FSRG", state);
        g.writeShortArray(first);       // category
        g.writeShortArray(second);      // kind
        g.writeShortArray(nameIds);     // the place's name
        g.writeShortArray(streetIds);   // street
        g.writeShortArray(none);        // town
        g.writeShortArray(none);        // region
        g.writeStringArray(postcodes);
        for (int i = 0; i < n; i++) {
            g.writeObject(extras[i]);
        }
        return group;
    }

    /** -65 + the POI asked (StoredRecord) -> -64 + true + its details: phone, web page and coupon, made from its name. */
    private static Requests.Reply details(StoredRecord asked) throws IOException {
        String name = asked.getName2();
        PropertySet phone = new PropertySet();
        phone.putInt("t", 0);
        phone.putString("lbl", "Call");
        phone.putString("val", phone(name));
        PropertySet page = new PropertySet();
        page.putInt("t", 1);
        page.putString("lbl", "Web page");
        page.putString("val", web(name));
        PropertySet record = new PropertySet();
        record.putString("n", name);
        record.putObject("c", new GeoPoint2(asked.toRecord()));
        record.putInt("ci", asked.getCi());
        record.putInt("si", asked.getSi());
        record.putInt("di", 36);
        record.putString("cou", "C" + Integer.toHexString(name.hashCode() & 0xffffff));
        record.putLong("fid", name.length());
        record.putObjectArray("pdo", new ResourceHandler[] {phone, page});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeBoolean(true);
        record.writeTo(bytes);
        return new Requests.Reply(-64, bytes.toByteArray(), "details of POI \"" + name + "\" (category " + asked.getCi()
                + ", kind " + asked.getSi() + ")");
    }

    /** -12 PROP{couponID, featureID, screen size} -> -11 PROP{coupon_image}: a PNG as wide as the screen, striped after the coupon's id. */
    private static Requests.Reply coupon(PropertySet request) throws IOException {
        String id = request.getString("couponID");
        Integer width = request.getInteger("screenWidthID");
        int w = width != null && width.intValue() > 40 ? Math.min(width.intValue(), 480) - 20 : 200;
        int h = w / 2;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int hash = id != null ? id.hashCode() : 0;
        for (int px = 0; px < w; px++) {
            boolean bar = ((hash >>> (px * 32 / w)) & 1) != 0;
            for (int py = 0; py < h; py++) {
                boolean border = px < 4 || py < 4 || px >= w - 4 || py >= h - 4;
                image.setRGB(px, py, border ? 0xc02020 : bar && py > h / 4 && py < 3 * h / 4 ? 0x202020 : 0xfff4c0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        PropertySet reply = new PropertySet();
        reply.putByteArray("coupon_image", png.toByteArray());
        return new Requests.Reply(-11, Requests.prop(reply), "coupon " + id + " (feature " + request.getLong("featureID")
                + "): " + w + "x" + h + " PNG of " + png.size() + " bytes");
    }

    /** A phone number of the place, made from its name. */
    private static String phone(String name) {
        return "+44" + (1000000000L + (name.hashCode() & 0x7fffffffL) % 1000000000L);
    }

    /** A web address of the place, made from its name. */
    private static String web(String name) {
        StringBuffer path = new StringBuffer("http://localhost/places/");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            path.append(Character.isLetterOrDigit(c) ? Character.toLowerCase(c) : '-');
        }
        return path.toString();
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
