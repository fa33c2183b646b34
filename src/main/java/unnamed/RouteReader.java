/*
 * Reads a chunked binary route stream into a MapModel and reports progress to a MapListener.
 * readRoute checks the header, reads the model's label, flags, anchor and deadline, then reads a
 * fixed number of item chunks through readItem, which picks readRows, readScreenContext, readStops
 * or readNamed by item kind. An optional shape section is decoded by readShape, then turned into a
 * point path and record lists by buildPath, collectExtended and collectKind30. After the model
 * goes to the listener, the remaining chunks are consumed up to the end marker. The volatile
 * cancelled flag is reset at the start of each read and checked between steps, so a read stops
 * early and calls onClear.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class RouteReader {

    /**
     * Passed unchanged to every listener callback, and cast to NavigationHistory for the
     * SegmentView when a shape section is present; it is null with the no-argument constructor.
     */
    private final Object owner;
    /**
     * When nonzero, the model must pass isValid(serverTime) or the read fails with
     * StaleRouteException; zero skips that check.
     */
    private final long serverTime;
    /**
     * Volatile, so a cancel call made while readRoute runs on another thread is seen at the next
     * check.
     */
    private volatile boolean cancelled;

    /**
     * Holds the label of the most recent route read; each readRoute call overwrites it.
     */
    private String title;

    public RouteReader() {
        this.owner = null;
        this.serverTime = 0;
    }

    public RouteReader(Object owner, long serverTime) {
        this.owner = owner;
        this.serverTime = serverTime;
    }

    /**
     * Returns the trip type byte from the shape properties, or 0 when there is no shape section,
     * no property chunk or no such key; chunkSize is passed straight to ChunkedDataInput.
     */
    public byte readRoute(ProgressInputStream input, MapListener listener, boolean readTrailingItems, int chunkSize) throws IOException, CodecException, StaleRouteException {
        // Cleared first so that a cancel from an earlier read does not abort this one.
        this.cancelled = false;

        byte profileKind = 0;
        ChunkedDataInput dis = new ChunkedDataInput(input, chunkSize);

        // file signature
        if (dis.nextChunk() != 1296126000) {
            // A wrong signature is an IOException, while a version below 0x106 is a
            // CodecException, so callers can tell a foreign stream from an old one.
            throw new IOException();
        }
        // format version
        if (dis.readShort() < 0x106) {
            throw new CodecException();
        }
        // Unsigned, so 0 to 255 item chunks are read before the model is handed to the listener.
        int stepCount = dis.readUnsignedByte();

        MapModel mapModel = new MapModel();
        title = dis.readUTF();
        mapModel.setLabel(title);

        // The value is discarded, but it must be consumed to keep the following fields aligned.
        dis.readBoolean();
        mapModel.setReady(dis.readBoolean());
        if (mapModel.isReady()) {
            // The anchor is present in the stream only when the ready flag is set.
            mapModel.setAnchor(GeoPoint2.read(dis));
        }
        mapModel.setDirty(dis.readBoolean());
        mapModel.setDeadline(dis.readLong());

        if (serverTime != 0 && !mapModel.isValid(serverTime)) {
            throw new StaleRouteException();
        }

        int totalStamps = dis.readInt();
        // The same count feeds the progress total of the input and, below, listener.onEvent.
        input.setTotalBytes(totalStamps);

        // Without a listener the header is still validated and checked for staleness; the chunks
        // are then skipped until the end marker or a cancel, and no items are built.
        if (listener == null) {
            // read and ignore chunks up to the end marker
            while (true) {
                if (dis.nextChunk() == 1162823201) {
                    break;
                }
                if (cancelled) {
                    break;
                }
            }
            return profileKind;
        }

        if (cancelled) {
            listener.onClear();
            return profileKind;
        }

        listener.onEvent(totalStamps, owner);

        for (int i = 0; i < stepCount; i++) {
            // Any chunks before the next item chunk are skipped, so each pass reads exactly one
            // item.
            dis.skipToChunk(1279351122);
            readItem(dis, mapModel);

            if (cancelled) {
                listener.onClear();
                return profileKind;
            }
        }

        // optional shape section
        if (dis.peekChunk() == 1414678864) {

            // The binding comes from the session set by the first kind-0 item that readItem
            // stored.
            ItemDispatcher binding = mapModel.getSession().getSecond();

            dis.nextChunk();
            ShapeData shape = readShape(dis);
            shape.buildOutline(binding);

            // The version int follows the outline data, after any chunks skipped up to this chunk.
            dis.skipToChunk(1414682196);
            shape.setVersion(dis.readInt());

            // optional shape properties
            if (dis.peekChunk() == 1414680658) {
                dis.nextChunk();
                // If reading the properties throws InstantiationException, the shape keeps the
                // fields set before the failure and the route read goes on.
                try {
                    PropertySet overlay = PropertySet.readFrom(dis);
                    Byte type = overlay.getByte("general.trip.type");
                    shape.setTag(type);
                    if (type != null) {
                        // profileKind changes only when the type key is present.
                        profileKind = type.byteValue();
                    }
                    shape.setLevel(overlay.getInteger("cost"));
                    shape.setCreatedAt(overlay.getLong("departure.time"));
                    shape.setUpdatedAt(overlay.getLong("arrival.time"));
                    shape.setLabel(overlay.getString("fuel.consumption"));
                    shape.setDescription(overlay.getString("desc"));
                    shape.setName(overlay.getString("trip.provider"));
                } catch (InstantiationException ex) {

                }
            }

            // Every model field derived from the shape is filled in here, before the listener sees
            // the model.
            mapModel.applyFlags(shape.indices);
            mapModel.setPoints(buildPath(shape, binding));
            mapModel.setSegments(collectExtended(shape));
            mapModel.setAlternateSegments(collectKind30(shape));
            mapModel.setSource(new SegmentView((NavigationHistory) owner, shape));

        }

        listener.onItem(mapModel, owner);

        // Each pass consumes one chunk, except for the end marker, which is only peeked before
        // returning.
        while (!cancelled) {

            switch (dis.peekChunk()) {

                // end marker
                case 1162823201: {
                    listener.onStop();
                    return profileKind;
                }

                case 1279351122: {
                    dis.nextChunk();
                    // With readTrailingItems false the item body is not parsed, yet onStart still
                    // fires for every trailing item chunk.
                    if (readTrailingItems) {
                        readItem(dis, mapModel);
                    }
                    listener.onStart();
                    break;
                }

                default: {
                    dis.nextChunk();
                    break;
                }

            }

        }

        // Reached only when the loop ends through a cancel.
        listener.onClear();
        return profileKind;

    }

    /**
     * The kind short selects the reader: 0 gives a screen context (the first one also becomes the
     * session), 1 rows, 2 stops and 3 a named handler; any other kind reads nothing more.
     */
    private void readItem(ChunkedDataInput dis, MapModel mapModel) throws IOException, CodecException {
        /* Item Kind */
        short kind = dis.readShort();
        if (kind == 1) {
            ItemDispatcher binding = readRows(dis);
            if (binding != null) {
                mapModel.addPrimaryListener(binding);
            }
        } else if (kind == 0) {
            ScreenContext tiles = readScreenContext(dis);
            if (tiles != null) {
                mapModel.addStoreItem((Session) tiles);
                if (mapModel.getSession() == null) {
                    mapModel.setSession(tiles);
                }
            }
        } else if (kind == 2) {
            ItemDispatcher binding = readStops(dis);
            if (binding != null) {
                mapModel.addSecondaryListener(binding);
            }
        } else if (kind == 3) {
            Named handler = readNamed(dis);
            if (handler != null) {
                mapModel.addEventHandler(handler);
            }
        }

    }

    private void readTail(ChunkedDataInput dis, ItemDispatcher binding) throws IOException, CodecException {
        // optional index chunk
        if (dis.peekChunk() == 1230516273) {
            TreeWalker walker = new TreeWalker(dis.readShortArray(), binding);
            binding.setHandler(walker);
        }
    }

    /**
     * The version short controls both GeoPoint.readTyped and whether row ids and keys are filled;
     * below 2 they keep their initial values.
     */
    private ItemDispatcher readStops(ChunkedDataInput dis) throws IOException, CodecException {
        // version
        short version = dis.readShort();
        // rows
        int count = dis.readInt();
        // A negative count is rejected before the table is sized from it.
        if (count < 0) {
            throw new CodecException();
        }
        StopRecordTable rt = new StopRecordTable(count);
        for (int i = 0; i < count; i++) {
            ContactRecord gp = (ContactRecord) GeoPoint.readTyped(dis, version);
            if (version >= 2) {
                rt.rowIds[i] = gp.getCount();
            }
            if (version >= 2) {
                rt.rowKeys[i] = gp.getTotal();
            }
            rt.names[i] = gp.getAddress();
            GeoPoint2 gp2 = new GeoPoint2(gp);
            // The coordinates are passed through Numbers.toFixed and truncated to int.
            rt.leftCodes[i] = (int) Numbers.toFixed(gp2.latitude);
            rt.rightCodes[i] = (int) Numbers.toFixed(gp2.longitude);
        }
        readTail(dis, rt);
        return rt;

    }

    /**
     * Builds the handler's columns from the named arrays of one PropertySet; a read failure with
     * InstantiationException is reported as CodecException.
     */
    private Named readNamed(ChunkedDataInput dis) throws IOException, CodecException {

        try {
            PropertySet ps = PropertySet.readFrom(dis);
            String[] names = ps.getStringArray("arn");
            LongArrayView recursions = new LongArrayView(ps.getIntArray("col.day"));
            LongArrayView iterations = new LongArrayView(ps.getIntArray("col.ngt"));
            TypeCodeArray ids = new TypeCodeArray(ps.getLongArray("typ"));
            ShortArrayAdapter flags = new ShortArrayAdapter(ps.getShortArray("lev"));
            ColumnTable rows = new ColumnTable(ps);
            readTail(dis, rows);
            return new FourFieldHolder(rows, new StringArrayAccessor(names),
                recursions, iterations, ids, flags);
        } catch (InstantiationException ex) {
            throw new CodecException();
        }

    }

    /**
     * The layout is the indices, the flags and a tile count; a count of -1 means no tiles, so
     * tiles, xs, ys and zs keep the values ShapeData starts with.
     */
    private ShapeData readShape(ChunkedDataInput dis) throws IOException {
        ShapeData shape = new ShapeData();
        shape.indices = dis.readShortArray();
        shape.flags = dis.readByteArray();
        short count = dis.readShort();
        if (count < -1) {
            throw new IOException();
        }
        // A positive count needs at least that many indices, because buildPath looks up indices[i]
        // for each tile.
        if (count > 0 && (shape.indices == null || shape.indices.length < count)) {
            throw new IOException();
        }
        if (count != -1) {
            shape.tiles = new DataRecord[count][];
            for (int i = 0; i < count; i++) {
                short segmentCount = dis.readShort();
                // A segment count of -1 stores a null tile; anything below that is rejected.
                if (segmentCount < -1) {
                    throw new IOException();
                }
                if (segmentCount != -1) {
                    DataRecord[] rs = new DataRecord[segmentCount];
                    for (int j = 0; j < segmentCount; j++) {
                        rs[j] = DataRecord.read(dis);
                        // Extended records are tallied by kind: 25 into slot 0, 24 into slot 1,
                        // and 20 to 22 into slot 2; other extended kinds are not counted.
                        if (rs[j].isExtendedKind()) {
                            switch (rs[j].getKind()) {

                                case 25: {
                                    shape.channelCounts[0] += 1;
                                    break;
                                }

                                case 24: {
                                    shape.channelCounts[1] += 1;
                                    break;
                                }

                                case 20:
                                case 21:
                                case 22: {
                                    shape.channelCounts[2] += 1;
                                    break;
                                }

                            }
                        } else if (rs[j].isKind30()) {
                            // For kind-30 records, one in the first tile lowers slot 1 by one; one
                            // whose type is not 6 and whose offset is 0 adds its scale to slot 0
                            // and one to slot 1.
                            MapInfo poi = rs[j].parseMessage();
                            if (i == 0) {
                                shape.channelCounts[1] -= 1;
                            }
                            if (poi.getType() != 6 && poi.getOffset() == 0) {
                                shape.channelCounts[0] += rs[j].parseMessage().getScale();
                                shape.channelCounts[1] += 1;
                            }
                        }
                    }
                    shape.tiles[i] = rs;
                } else {
                    shape.tiles[i] = null;
                }
            }
            shape.xs = new float[count];
            for (int i = 0; i < count; i++) {
                // Stored in thousandths: a raw 2500 becomes 2.5.
                shape.xs[i] = ((float) dis.readInt()) / 1000.0f;
            }
            // running totals from the end, extended at simple-kind records
            shape.ys = new float[count];
            if (count > 0) {
                shape.ys[count - 1] = shape.xs[count - 1];
            }
            float offset = 0.0f;
            // For xs = [1, 2, 3] where only tile 1 holds a simple-kind record: ys[2] = 3, then at
            // i = 1 offset becomes 3 and ys[1] = 5, then at i = 0 offset stays 3 and ys[0] = 4.
            for (int i = count - 2; i >= 0; i--) {
                DataRecord[] rs = shape.tiles[i];
                if (rs != null) {
                    for (int j = 0; j < rs.length; j++) {
                        if (rs[j].isSimpleKind()) {
                            offset += shape.xs[i + 1];
                            break;
                        }
                    }
                }
                shape.ys[i] = offset + shape.xs[i];
            }
            shape.zs = new float[count];
            for (int i = 0; i < count; i++) {
                // Uses the same thousandths scale as xs.
                shape.zs[i] = ((float) dis.readInt()) / 1000.0f;
            }
        }
        return shape;

    }

    /**
     * A negative row count is a CodecException; otherwise that many points are read, then one
     * string array, then the optional index tail.
     */
    private ItemDispatcher readRows(ChunkedDataInput dis) throws IOException, CodecException {
        // rows
        int count = dis.readInt();
        if (count < 0) {
            throw new CodecException();
        }
        GeoPoint2[] gps = new GeoPoint2[count];
        for (int i = 0; i < count; i++) {
            gps[i] = GeoPoint2.read(dis);
        }
        RowBinder rows = new RowBinder(gps, dis.readStringArray());
        readTail(dis, rows);
        return rows;

    }

    /**
     * Reads the keys, labels, node ids and flags, optional properties and the packed node list
     * from their own chunks, checking for cancel between them; a null return makes readItem store
     * nothing.
     */
    private ScreenContext readScreenContext(ChunkedDataInput dis) throws IOException, CodecException {
        if (cancelled) {
            return null;
        }
        dis.skipToChunk(1380925764);
        short count = dis.readShort();
        // Masking treats the count as unsigned, so a raw -1 gives 65535 entries rather than a
        // negative array size.
        String[] keys = new String[count & 0xffff];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = dis.readUTF();
        }
        StringArrayAccessor keyAccessor = new StringArrayAccessor(keys);
        if (cancelled) {
            return null;
        }
        dis.skipToChunk(1380865357);
        count = dis.readShort();
        String[] labels = new String[count & 0xffff];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = dis.readUTF();
        }
        StringArrayAccessor labelAccessor = new StringArrayAccessor(labels);
        if (cancelled) {
            return null;
        }
        dis.skipToChunk(1129271089);
        int[] nodeIds = dis.readIntArray();
        byte[] nodeFlags = dis.readByteArray();
        float leftAlias = dis.readFloat();
        if (cancelled) {
            return null;
        }
        // optional properties
        PropertySet req = new PropertySet();
        if (dis.peekChunk() == 1296389185) {
            try {
                req = PropertySet.readFrom(dis);
            } catch (InstantiationException ex) {
                throw new CodecException();
            }
        }
        if (cancelled) {
            return null;
        }
        dis.skipToChunk(1381258055);
        PackedNodeList binding = new PackedNodeList(dis.readShortArray(), nodeFlags, leftAlias);
        BoundingBox bounds = new BoundingBox(nodeIds);
        readTail(dis, binding);
        return new ScreenContext(keyAccessor, labelAccessor, binding, bounds, new IntCodec(binding.getSize(), req));

    }

    /**
     * Flattens the extended-kind records of every tile in order, skipping null tiles and entries;
     * null when there are no tiles, an empty array when nothing matches.
     */
    private static DataRecord[] collectExtended(ShapeData sd) {

        if (sd.tiles == null) {
            return null;
        }

        Vector vec = new Vector();

        for (int i = 0; i < sd.tiles.length; i++) {

            DataRecord[] rs = sd.tiles[i];

            if (rs == null || rs.length == 0) {
                continue;
            }

            for (int j = 0; j < rs.length; j++) {
                if (rs[j] == null) {
                    continue;
                }
                if (rs[j].isExtendedKind()) {
                    vec.addElement(rs[j]);
                }
            }

        }

        DataRecord[] arr = new DataRecord[vec.size()];
        vec.copyInto(arr);
        return arr;

    }

    /**
     * Does the same as collectExtended for kind-30 records.
     */
    private static DataRecord[] collectKind30(ShapeData sd) {

        if (sd.tiles == null) {
            return null;
        }

        Vector vec = new Vector();

        for (int i = 0; i < sd.tiles.length; i++) {

            DataRecord[] rs = sd.tiles[i];

            if (rs == null || rs.length == 0) {
                continue;
            }

            for (int j = 0; j < rs.length; j++) {
                if (rs[j] == null) {
                    continue;
                }
                if (rs[j].isKind30()) {
                    vec.addElement(rs[j]);
                }
            }

        }

        DataRecord[] arr = new DataRecord[vec.size()];
        vec.copyInto(arr);
        return arr;

    }

    /**
     * For each non-empty tile, loads element indices[i] of nr and walks its positions, emitting an
     * interpolated point wherever the distance walked reaches the next extended record's target,
     * then appending the last position if records remain.
     */
    private static GeoPoint2[] buildPath(ShapeData sd, ItemDispatcher nr) {

        if (sd.tiles == null) {
            return null;
        }

        Vector vec = new Vector();

        GeoPoint2 gp;
        RoutePoint np = new RoutePoint();
        // Two-element buffers reused for every position; index 1 is passed before index 0 to both
        // distanceKm and GeoPoint2.
        double[] prev = new double[2];
        double[] next = new double[2];

        for (int i = 0; i < sd.tiles.length; i++) {

            DataRecord[] rs = sd.tiles[i];

            if (rs == null || rs.length == 0) {
                continue;
            }

            nr.setElementAt(sd.indices[i], np);

            double ce = 0.0;
            double llat = 0.0;
            int j = 0;
            LocationProvider2 iter = np.build();
            boolean x = true;
            boolean track = true;

            while (iter.isReady() && track) {

                iter.fillPosition(next);

                // The first position only seeds prev and locates the first extended record; no
                // distance is measured for it.
                if (x) {

                    x = false;
                    // When the tile holds no extended record, track becomes false and the walk
                    // ends with no points for that tile.
                    for (; track && !rs[j].isExtendedKind(); j++, track = j < rs.length) {
                    }
                    if (track) {
                        // Later targets are measured as ce minus each record's scaled value, so
                        // the first extended record sits at distance getZ(i).
                        ce = sd.getZ(i) + rs[j].getScaledValue();
                    }

                } else {

                    double len = GeoUtils.distanceKm(prev[1], prev[0], next[1], next[0]);

                    // emit a point wherever the walked distance reaches the next record
                    while (true) {

                        // With ce = 5.0, a record value of 3.0 and llat = 1.5, remaining is 0.5; a
                        // segment of length 2.0 gives fr = 0.25, a point a quarter of the way from
                        // prev to next.
                        double remaining = ce - rs[j].getScaledValue() - llat;
                        if (len >= remaining) {
                            double fr = remaining / len;
                            vec.addElement(new GeoPoint2(prev[1] + (next[1] - prev[1]) * fr, prev[0] + (next[0] - prev[0]) * fr));

                            // After a point is emitted, j moves to the next extended record, which
                            // is tested against the same segment, since llat has not yet grown.
                            for (j++, track = j < rs.length; track && !rs[j].isExtendedKind(); j++, track = j < rs.length) {
                            }
                            if (track) {
                                continue;
                            }
                        }

                        // The segment's full length is added only after no further target falls
                        // inside it.
                        llat += len;
                        break;

                    }

                }

                prev[0] = next[0];
                prev[1] = next[1];

            }

            // The final position is appended only if the walk ended with records still pending.
            if (track) {
                gp = new GeoPoint2(next[1], next[0]);
                vec.addElement(gp);
            }

        }

        GeoPoint2[] path = new GeoPoint2[vec.size()];
        vec.copyInto(path);
        return path;


    }

    /**
     * The flag is only polled between steps, so the current chunk read finishes before readRoute
     * or readScreenContext returns.
     */
    public final void cancel() {
        this.cancelled = true;
    }

}
