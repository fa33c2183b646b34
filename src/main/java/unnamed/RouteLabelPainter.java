/*
 * Draws route segments with casing, fill, direction markers and text callouts. paintAll has each
 * request's dispatcher feed items through onEvent, which files accepted item indices into buckets
 * keyed by depth, loop flag, layer and request slot. It then walks the buckets for a shadow pass
 * and a main pass, optionally through a hover layer first, and drawItem hands each segment to
 * paintSegment, which thins points and paints the visible pieces. The main pass also queues labels
 * that paintStreetLabels and paintRouteLabels draw afterwards. setPolicy must run before paintAll.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Implements EventFilter so that item dispatchers call onEvent for each candidate item during
 * paintAll.
 */
class RouteLabelPainter
        implements EventFilter {

    /**
     * Marks which of the current chunk's points survive simplification; its length of 10 fixes how
     * many points paintSegment reads per chunk.
     */
    private final boolean[] keep = new boolean[10];
    /**
     * Interleaved x,y world coordinates for the current chunk, two floats per slot of keep.
     */
    private final float[] points = new float[2 * keep.length];

    /**
     * Street-name labels queued during the main pass, kept to the best 20 by screen-position
     * score.
     */
    private final TopKList streetLabels = new TopKList(20);
    private final TopKList routeLabels = new TopKList(20);
    /**
     * Item indices bucketed as [depth][loop 0/1][layer index][request slot]; rebuilt at the start
     * of each paintAll and filled by onEvent.
     */
    private IndexSet[][][][] buckets;
    /**
     * Square of the policy tolerance, set in setPolicy and passed to drawMarkers as the marker
     * spacing scale.
     */
    private float thresholdSq;
    /**
     * Hash of the request whose items are being dispatched, updated once per request in paintAll.
     */
    private int currentHash;
    /**
     * True only while the path length is at most 10; gates street-name labels in drawLabels and
     * paintStreetLabels.
     */
    private boolean labelsEnabled;
    private final CalloutRenderer painter;
    /**
     * Scratch pixel position shared by drawLabels and both label painters; each use overwrites it.
     */
    private final int[] screenPos;
    private final float[] worldPos;
    private final double[] coords;

    private final SegmentStore registry;

    private Layer2 labelPolicy;

    private int slotCount;
    private boolean showAll;
    /**
     * Two-element color pair handed to paintSegment as colors; drawItem refills it for every
     * segment.
     */
    private int[] offsets = new int[2];

    public RouteLabelPainter(CalloutRenderer painter, SegmentStore registry) {
        this.painter = painter;
        screenPos = new int[2];
        worldPos = new float[2];
        coords = new double[2];
        this.registry = registry;
    }

    // Douglas-Peucker: clears keep[] for points closer than the threshold to the chord
    private void simplifyPolyline(int startIdx, int endIdx, float threshold) {
        // Adjacent indices leave no interior point to drop.
        if (startIdx + 1 == endIdx) {
            return;
        }
        double startX = points[2 * startIdx];
        double startY = points[2 * startIdx + 1];
        double endX = points[2 * endIdx];
        double endY = points[2 * endIdx + 1];
        double dx = endX - startX;
        double dy = endY - startY;
        double distSq = dx * dx + dy * dy;
        // Squared distances are compared throughout, so threshold is also a squared distance.
        double maxDist = Double.NEGATIVE_INFINITY;
        int maxIdx = startIdx;
        int idx = startIdx + 1;
        // base walks the interleaved array in step with idx, two floats per point.
        int base = 2 * idx;
        for (; idx < endIdx; ++idx) {
            double px = points[base++];
            double py = points[base++];
            double d;
            // A chord of effectively zero length has no direction, so distance to its start point
            // is used instead.
            if (distSq > Double.MIN_VALUE) {
                double ux = px - startX;
                double uy = py - startY;
                double dot = ux * dx + uy * dy;
                // A projection before the start or past the end clamps to that endpoint, giving
                // distance to the segment rather than to the infinite line.
                if (dot <= 0.0) {
                    double vx = startX - px;
                    double vy = startY - py;
                    d = vx * vx + vy * vy;
                }
                else if (dot >= distSq) {
                    double vx = endX - px;
                    double vy = endY - py;
                    d = vx * vx + vy * vy;
                }
                else {
                    // Squared cross product over squared chord length is the squared perpendicular
                    // distance. Example: chord (0,0)-(2,0), point (1,0.5): cross = -1, d = 1/4 =
                    // 0.25.
                    double cross = ux * dy - uy * dx;
                    d = cross * cross / distSq;
                }
            }
            else {
                double vx = startX - px;
                double vy = startY - py;
                d = vx * vx + vy * vy;
            }
            if (d > maxDist) {
                maxDist = d;
                maxIdx = idx;
            }
        }
        // Example: with threshold 1.0 the point above at 0.25 is dropped; otherwise the farthest
        // point is kept and both halves are simplified again.
        if (maxDist <= threshold) {
            for (int i = startIdx + 1; i < endIdx; ++i) {
                keep[i] = false;
            }
        }
        else {
            simplifyPolyline(startIdx, maxIdx, threshold);
            simplifyPolyline(maxIdx, endIdx, threshold);
        }
    }

    private boolean paintSegment(
            PathRenderer path,
            RoutePoint item,
            boolean isCursor,
            float width,
            int[] colors,
            boolean directed,
            String nameText,
            String distanceText,
            Painter painter,
            PaintStyle style,
            boolean windowEdge) {

        // Direction markers are drawn only on the main pass and only for lines wider than 3.
        directed &= isCursor && width > 3.0F;
        boolean painted = false;
        // The distance text is turned into a direction code, then into an anchor; loop items add
        // 16383 so their anchors sort apart from others in routeLabels.
        int labelFlags = this.painter.directionCode(distanceText);
        short anchor = (short) (anchorCode(labelFlags) + (item.isLoop() ? 16383 : 0));
        // Street labels are ranked by the item's layer index.
        short layer = (short) Layer2.indexOf(item.getOffsetY());

        int segmentIndex = 0;
        int total = item.getSize();
        Quadrilateral outline = path.getOutline();
        int count = 0;
        LocationProvider2 it = item.build();
        double[] coordBuf = coords;
        float[] worldBuf = worldPos;

        while (it.isReady()) {
            // Fills up to keep.length points; after the first chunk slot 0 already holds the
            // carried point, so each later chunk adds at most 9 new ones.
            while (count < keep.length && it.isReady()) {
                it.fillPosition(coordBuf);
                path.transformPoints(coordBuf, worldBuf);
                System.arraycopy(worldBuf, 0, points, 2 * count, worldBuf.length);
                keep[count++] = true;
            }
            // Threshold 1.0 is a squared distance, so interior points within one unit of their
            // chord are skipped.
            simplifyPolyline(0, count - 1, 1.0F);

            float prevX = points[0];
            float prevY = points[1];
            for (int j = 1; j < count; ++j) {
                // segmentIndex counts every segment read, kept or not, across all chunks.
                ++segmentIndex;
                if (!keep[j]) {
                    continue;
                }
                float nextX = points[2 * j];
                float nextY = points[2 * j + 1];
                // Segments wholly outside the path outline are neither drawn nor labelled, though
                // prev still advances past them.
                if (!outline.isSegmentOutside(prevX, prevY, nextX, nextY)) {
                    painted = true;
                    painter.setColor(colors[0]);
                    // Lines thinner than 2 are drawn as a single two-endpoint stroke without
                    // arrows, markers or labels.
                    if (width < 2.0F) {
                        painter.fillRect(prevX, prevY, nextX, nextY);
                    }
                    else {
                        // Labels are queued only when isCursor is set, which drawItem passes only
                        // on the main pass.
                        if (isCursor
                                && (total < 3
                                    || segmentIndex > total / 3
                                    || segmentIndex < 2 * total / 3)) {
                            drawLabels(painter, nameText, distanceText, anchor, layer,
                                    prevX, prevY, nextX, nextY);
                        }
                        float forkOffset = style.getPadding();
                        // Without a visible painter the two colors are drawn without a fork
                        // offset.
                        if (!painter.isVisible()) {
                            forkOffset = 0.0F;
                        }
                        int heading = drawHeadingArrow(painter, prevX, prevY, nextX, nextY,
                                width, style.underlined, colors, forkOffset,
                                item.getOffsetX());
                        painter.setAlpha(2);
                        // Marker spacing shrinks by the same 0.75 factor drawHeadingArrow applies
                        // to width when the painter is ready.
                        float spacingScale = style.getScale() * (painter.isReady() ? 0.75F : 1.0F);
                        // A heading of -1 means the segment collapsed to a dot, so there is no
                        // direction to mark; loop items get markers only when unforked.
                        if (directed && heading >= 0 && spacingScale > 0.0F
                                && (!item.isLoop() || forkOffset == 0.0F)) {
                            drawMarkers(painter, prevX, prevY, nextX, nextY, spacingScale,
                                    heading, thresholdSq, style.getAdvance(windowEdge),
                                    0xFFFFFF);
                        }
                    }
                }
                prevX = nextX;
                prevY = nextY;
            }
            // carry last point of this chunk as first point of next chunk
            points[0] = points[2 * (count - 1)];
            points[1] = points[2 * (count - 1) + 1];
            count = 1;
        }

        return painted;
    }

    private void drawLabels(
            Painter painter,
            String mainLabel,
            String detailLabel,
            short anchor,
            short layer,
            float startX,
            float startY,
            float endX,
            float endY) {

        boolean hasMain = labelsEnabled && mainLabel.length() > 0;
        // The detail label is suppressed only by the anchor -1.
        boolean hasDetail = anchor != -1;
        if (!hasMain && !hasDetail) {
            return;
        }

        float midX = (startX + endX) / 2.0F;
        float midY = (startY + endY) / 2.0F;
        // Labels are anchored at the segment midpoint; midpoints that do not map to a pixel, or
        // fall past the right or bottom edge, are dropped.
        if (!painter.samplePixel(midX, midY, screenPos)) {
            return;
        }

        int px = screenPos[0];
        int py = screenPos[1];
        int panelW = painter.getWidth();
        int panelH = painter.getHeight();
        if (px >= panelW || py >= panelH) {
            return;
        }

        // One score is shared by both labels of a segment, so they compete in their lists with
        // equal weight.
        float score = streetLabels.computeScore(px, py, panelW, panelH);
        if (hasMain) {
            float labelY = midY;
            // When both labels exist they are split apart: the name moves down and the detail up.
            // Example with font height 12: down by 13/2+1 = 7, up by 17/2+1 = 9.
            if (hasDetail) {
                labelY += labelHeight(painter.getFont(), mainLabel, false) / 2 + 1;
            }
            streetLabels.addEntry(layer, score, mainLabel, midX, labelY);
        }
        if (hasDetail) {
            float labelY = midY;
            if (hasMain) {
                labelY -= labelHeight(painter.getFont(), detailLabel, true) / 2 + 1;
            }
            routeLabels.addEntry(anchor, score, detailLabel, midX, labelY);
        }
    }

    /**
     * Maps the painter's direction code 0–5 to an anchor; codes 0 and 3 share anchor 3 and any
     * other code gives 0.
     */
    private short anchorCode(int code) {
        switch (code) {
            case 0:
                return 3;
            case 1:
                return 5;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 2;
            case 5:
                return 1;
            default:
                return 0;
        }
    }

    private static int drawHeadingArrow(
            Painter painter,
            float x,
            float y,
            float nx,
            float ny,
            float width,
            boolean underlined,
            int[] colors,
            float forkOffset,
            int paletteSize) {

        // A ready painter gets a 0.75 narrower stroke, and the fork offset is divided by 0.75 to
        // compensate.
        if (painter.isReady()) {
            width = 0.75F * width;
            forkOffset /= 0.75F;
        }
        // Truncation to int means any segment shorter than one unit on both axes counts as a
        // point.
        int dx = (int) (nx - x);
        int dy = (int) (ny - y);
        float half = width / 2.0F;
        if (dx == 0 && dy == 0) {
            int cxInt = (int) ((x + nx) / 2.0F);
            int cyInt = (int) ((y + ny) / 2.0F);
            // An unforked point is drawn as a full circle of the line width; a forked one only
            // runs the two alpha paint steps.
            if (forkOffset == 0.0F) {
                painter.drawArc(cxInt - half, cyInt - half, width, width, 0, 360);
            }
            else {
                painter.setAlpha(1);
                painter.paint();
                painter.setAlpha(0);
                painter.paint();
            }
            return -1;
        }

        int angle = Angles.angleOf(dy, dx);
        int quadrant = angle;
        // The rounded half-width is split into components along the heading by Angles, giving the
        // arrow's extent.
        int arrowW = Angles.cosScaled(quadrant, (int) (half + 0.5));
        int arrowH = Angles.sinScaled(quadrant, (int) (half + 0.5));

        // Two colors or a fork offset are drawn as two strokes shifted to opposite sides of the
        // centre line.
        if (forkOffset > 0.0F || colors[0] != colors[1]) {
            // draw two offset copies, one per color
            int arcStart = angle;
            float halfW = arrowW / 2.0F;
            float halfH = arrowH / 2.0F;
            // Each copy is offset by the fork offset times the arrow extent plus half that extent,
            // so at fork offset 0 the two strokes sit just side by side.
            float offsetXStep = arrowW * forkOffset + halfW;
            float offsetYStep = -arrowH * forkOffset - halfH;

            painter.setColor(colors[0]);
            painter.setAlpha(0);
            painter.fillArc(x - offsetXStep, y - offsetYStep, nx - offsetXStep,
                    ny - offsetYStep, halfW, halfH, paletteSize);
            // The underline circle is split into two half-arcs, one in each color, starting from
            // the heading angle.
            if (underlined && forkOffset == 0.0F) {
                painter.drawArc(x - half, y - half, width, width,
                        180 - arcStart, 180);
            }

            painter.setColor(colors[1]);
            painter.setAlpha(1);
            painter.fillArc(x + offsetXStep, y + offsetYStep, nx + offsetXStep,
                    ny + offsetYStep, halfW, halfH, paletteSize);
            if (underlined && forkOffset == 0.0F) {
                painter.drawArc(x - half, y - half, width, width,
                        360 - arcStart, 180);
            }
        }
        else {
            painter.setAlpha(2);
            painter.fillArc(x, y, nx, ny, arrowW, arrowH, paletteSize);
            if (underlined) {
                painter.drawArc(x - half, y - half, width, width, 0, 360);
            }
        }
        // The heading angle is returned for drawMarkers; paintSegment treats -1 as no heading.
        return quadrant;
    }

    private static void drawMarkers(
            Painter painter,
            float x,
            float y,
            float nx,
            float ny,
            float radius,
            int quadrant,
            double scale,
            int color,
            int underlineColor) {

        painter.setColor(color);
        // The centre line is drawn with stroke style 1, then the caller's style is restored.
        int savedStroke = painter.getStrokeStyle();
        painter.setStrokeStyle(1);
        painter.fillRect(x, y, nx, ny);
        painter.setStrokeStyle(savedStroke);

        float dx = nx - x;
        float dy = ny - y;
        float d2 = dx * dx + dy * dy;
        // Segments whose squared length is at most 3.5 radius² get only the line, no markers.
        if (d2 <= 3.5F * radius * radius) {
            return;
        }

        // Marker size comes from half the radius, rounded, split along the heading like the arrow
        // extent.
        int quarter = (int) (radius / 2.0F + 0.5);
        int hw = Angles.cosScaled(quadrant, quarter);
        int hh = Angles.sinScaled(quadrant, quarter);
        int w = 2 * hw;
        int h = 2 * hh;
        float ddx = dx / 2.0F;
        float ddy = dy / 2.0F;
        float ox = x + ddx;
        float oy = y + ddy;
        // One marker always sits at the midpoint; others are stepped outward from it.
        drawCapsule(painter, color, underlineColor, ox, oy, h, w, hw, hh);

        // Spacing is four times the marker's squared size scaled by the policy's squared
        // tolerance, so q below is a ratio of squared lengths.
        double spacing = 4.0 * ((w * w + h * h) * scale);
        if (spacing <= 0.0) {
            return;
        }
        int q = (int) (d2 / spacing);
        int sqrtQ = 0;
        // Integer square-root loop yields the smallest value whose square reaches q, i.e. the
        // ceiling of the root. Example: d2 = 400, spacing = 30 gives q = 13, then 4.
        while (sqrtQ * sqrtQ < q) {
            ++sqrtQ;
        }
        q = sqrtQ;
        float gx = ddx / q;
        float gy = ddy / q;

        // Steps of a q-th of the half-segment go both ways; the forward side stops one step short
        // of the end point while the backward side reaches the start point.
        for (int i = 1; i <= q; ++i) {
            float sx = i * gx;
            float sy = i * gy;
            if (i < q) {
                drawCapsule(painter, color, underlineColor, ox + sx, oy + sy,
                        h, w, hw, hh);
            }
            drawCapsule(painter, color, underlineColor, ox - sx, oy - sy,
                    h, w, hw, hh);
        }
    }

    /**
     * Callers pass (h, w, hw, hh) as (frontW, backW, frontH, backH), so the names do not match the
     * values' roles.
     */
    private static void drawCapsule(
            Painter painter,
            int outlineColor,
            int fillColor,
            float cx,
            float cy,
            float frontW,
            float backW,
            float frontH,
            float backH) {

        float left = cy + backH;
        float right = cy + backW;
        float leftBack = cy - backH;
        float topBack = Math.min(Math.min(left, right), leftBack);
        float botBack = Math.max(Math.max(left, right), leftBack);
        // Markers spanning no more than 2 on screen vertically are skipped.
        if (painter.distanceAt(topBack, botBack) <= 2.0) {
            return;
        }

        float ax = cx - frontH;
        float bx = cx + frontW;
        float dxRight = cx + frontH;
        painter.setColor(outlineColor);
        // The triangle is filled with the first color, then its three edges are traced in the
        // second with the same two-endpoint fillRect used for thin segments.
        painter.fillTriangle(ax, left, bx, right, dxRight, leftBack);
        painter.setColor(fillColor);
        painter.fillRect(ax, left, bx, right);
        painter.fillRect(bx, right, dxRight, leftBack);
        painter.fillRect(dxRight, leftBack, ax, left);
    }

    /**
     * Draws the street labels queued by the last paintAll; they exist only when labelsEnabled was
     * set, which this method checks again.
     */
    public boolean paintStreetLabels(Graphics graphics, PathRenderer path) {
        boolean painted = false;
        if (labelsEnabled) {
            ConeProjection view = path.getSurface();
            Enumeration itr = streetLabels.enumerateEntries();
            while (itr.hasMoreElements()) {
                // The enumeration yields indices into the list, boxed as Integer.
                int idx = (Integer) itr.nextElement();
                if (view.projectCoords(
                        streetLabels.getX(idx),
                        streetLabels.getY(idx),
                        screenPos)) {
                    painted |= painter.drawCallout(
                            graphics,
                            view,
                            screenPos[0],
                            screenPos[1],
                            0,
                            streetLabels.getName(idx),
                            (byte) -2,
                            showAll);
                }
            }
        }
        return painted;
    }

    /**
     * Draws queued route labels regardless of path length, skipping those outside the outline or
     * not projectable.
     */
    public boolean paintRouteLabels(Graphics graphics, PathRenderer path) {
        boolean painted = false;
        ConeProjection view = path.getSurface();
        Quadrilateral outline = path.getOutline();
        Enumeration itr = routeLabels.enumerateEntries();
        while (itr.hasMoreElements()) {
            int idx = (Integer) itr.nextElement();
            float x = routeLabels.getX(idx);
            float y = routeLabels.getY(idx);
            if (outline.isPointOutside(x, y)
                || !view.projectCoords(x, y, screenPos)) {
                continue;
            }
            painted |= painter.drawCallout(
                    graphics,
                    view,
                    screenPos[0],
                    screenPos[1],
                    0,
                    routeLabels.getName(idx),
                    (byte) 0,
                    showAll);
        }
        return painted;
    }

    private static int labelHeight(Font font, String label, boolean withArrow) {
        // A null label takes no height; otherwise the font height plus 5 for the arrowed detail
        // label or 1 for a plain one.
        return label != null ? font.getHeight() + (withArrow ? 5 : 1) : 0;
    }

    /**
     * ctx must be the Integer slot passed by paintAll, and paintAll must have allocated buckets
     * and setPolicy set the policy before this runs.
     */
    public boolean onEvent(
            SelectionListener source,
            int idx,
            Object ctx) {

        RoutePoint item = (RoutePoint) source;
        short layer = item.getOffsetY();
        int slot = (Integer) ctx;
        if (labelPolicy.accepts(item)) {
            // Depth is offsetX + 1 because buckets has 8 entries, so offsetX must lie in -1..6.
            int depth = item.getOffsetX() + 1;
            IndexSet[][][] depthMap = buckets[depth];
            if (depthMap == null) {
                depthMap = new IndexSet[2][][];
                buckets[depth] = depthMap;
            }
            int loopKey = item.isLoop() ? 1 : 0;
            IndexSet[][] loopMap = depthMap[loopKey];
            if (loopMap == null) {
                // 16 entries per loop flag bound what Layer2.indexOf may return.
                loopMap = new IndexSet[16][];
                depthMap[loopKey] = loopMap;
            }
            int layerIdx = Layer2.indexOf(layer);
            IndexSet[] layerMap = loopMap[layerIdx];
            if (layerMap == null) {
                // One slot per request, sized from the current paintAll's request count.
                layerMap = new IndexSet[slotCount];
                loopMap[layerIdx] = layerMap;
            }
            IndexSet set = layerMap[slot];
            if (set == null) {
                set = new IndexSet(4);
                layerMap[slot] = set;
            }
            set.add(idx);
        }
        // Returns true for rejected items as well as accepted ones.
        return true;
    }

    public boolean paintAll(
            Graphics graphics,
            PathRenderer path,
            LocationContext[] requests,
            SegmentView routeState,
            boolean arrowsAsRoads) {

        // Labels and buckets from the previous frame are discarded before dispatching.
        labelsEnabled = path.getLength() <= 10.0F;
        streetLabels.clear();
        routeLabels.clear();
        buckets = new IndexSet[8][][][];
        slotCount = requests.length;
        boolean painted = false;
        RoutePoint seg = new RoutePoint();

        // Each request's dispatcher drives onEvent with its index boxed as the slot, reusing seg
        // as the item holder.
        for (int i = 0; i < requests.length; ++i) {
            MapModel request = requests[i].getPosition();
            currentHash = request.hashCode();
            Session session = request.getStore();
            ItemDispatcher gc = session.getSecond();
            BoundingBox ani = requests[i].resolveOverride(path.getPathOutput());
            gc.dispatchItems(ani, this, seg, new Integer(i));
        }

        // The hover layer is used only in show-all mode with more than one request and a visible
        // route state.
        boolean useLayer = showAll && slotCount > 1
                && routeState != null && !routeState.isHidden();
        ShapeGraphics grapUtil = new ShapeGraphics(path.getSurface(), graphics, useLayer);
        Layer hover = new Layer(
                path.getSurface(),
                graphics,
                useLayer,
                slotCount,
                2);

        // Phase 0 (hover layer) runs only when useLayer; phase 1 paints to graphics. Within each,
        // pass 0 draws shadows and pass 1 main strokes, bucket order setting stacking: depth, loop
        // flag, layer, slot.
        for (int phase = useLayer ? 0 : 1; phase <= 1; ++phase) {
            Painter target = phase == 0 ? hover : grapUtil;
            for (int pass = 0; pass <= 1; ++pass) {
                for (int depth = 0; depth < buckets.length; ++depth) {
                    IndexSet[][][] depthMap = buckets[depth];
                    if (depthMap == null) {
                        continue;
                    }
                    for (int loopIdx = 0; loopIdx < depthMap.length; ++loopIdx) {
                        IndexSet[][] loopMap = depthMap[loopIdx];
                        if (loopMap == null) {
                            continue;
                        }
                        for (int layerIdx = 0; layerIdx < loopMap.length; ++layerIdx) {
                            IndexSet[] layerMap = loopMap[layerIdx];
                            if (layerMap == null) {
                                continue;
                            }
                            for (int slot = 0; slot < layerMap.length; ++slot) {
                                IndexSet set = layerMap[slot];
                                MapModel request = requests[slot].getPosition();
                                Session session = request.getStore();
                                IndexedContainer col = session.getSecond();
                                if (set == null) {
                                    continue;
                                }
                                int n = set.size();
                                for (int k = 0; k < n; ++k) {
                                    int idx = set.get(k);
                                    // Loads the item's data into the shared seg before it is
                                    // inspected.
                                    col.setElementAt(idx, seg);
                                    // With arrowsAsRoads set, non-loop items of requests that have
                                    // a source are not painted at all.
                                    if (request.hasSource() && !seg.isLoop()
                                        && arrowsAsRoads) {
                                        continue;
                                    }
                                    // The hover phase handles only requests that have a source.
                                    if (phase == 0 && !request.hasSource()) {
                                        continue;
                                    }
                                    ResolvedIdPair routeInfo = null;
                                    if (showAll) {
                                        routeInfo = new ResolvedIdPair(
                                                this,
                                                request,
                                                idx,
                                                seg.isOneWay());
                                    }
                                    PaintStyle style = labelPolicy.styleFor(seg,
                                            routeInfo != null && routeInfo.hasId());
                                    if (style == null
                                            || (pass != 1 && style.spacing <= 0.0F)) {
                                        continue;
                                    }
                                    boolean configured = false;
                                    if (phase == 0) {
                                        // Every qualifying item is recorded in the hover layer,
                                        // but is drawn there only when its style has padding.
                                        hover.record(slot, idx, pass);
                                        configured =
                                                style.getPadding() > 0.0F
                                                        ? drawItem(pass, path, style, seg, session, idx, routeInfo, target)
                                                        : false;
                                    }
                                    else {
                                        // Phase 1 replays shapes the hover layer kept for this
                                        // item and pass; only items without them are drawn afresh.
                                        OverlayShape[] shapes = hover.shapesFor(
                                                slot,
                                                new Integer(idx),
                                                pass);
                                        if (shapes != null) {
                                            for (int si = 0; si < shapes.length; ++si) {
                                                shapes[si].paint(graphics, path.getSurface());
                                                configured = true;
                                            }
                                        }
                                        else {
                                            configured =
                                                    drawItem(pass, path, style, seg, session, idx, routeInfo, target);
                                        }
                                    }
                                    painted |= configured;
                                }
                                // After the last pass of the last phase the bucket is emptied.
                                if (phase == 1 && pass == 1) {
                                    set.clear();
                                }
                            }
                        }
                    }
                }
            }
            if (phase == 0) {
                // Flushes the hover layer once both passes of phase 0 are recorded, before phase 1
                // reads its shapes.
                hover.flush();
            }
        }

        return painted;
    }

    private boolean drawItem(
            int pass,
            PathRenderer path,
            PaintStyle style,
            RoutePoint seg,
            Session session,
            int idx,
            ResolvedIdPair routeInfo,
            Painter target) {

        int[] colors;
        boolean directed = path.isEnabled();
        // The style's offset serves as line width; the shadow pass widens it by spacing, twice for
        // locked segments.
        float offsetX = style.offsetX;

        switch (pass) {
            case 0:
                offsetX += style.spacing;
                if (seg.isLocked()) {
                    // Locked segments fill both color entries with a single value from the style
                    // instead of computed colors.
                    offsets[0] = offsets[1] = style.getWidth();
                    offsetX += style.spacing;
                }
                else {
                    colors = offsets;
                    style.computeShadowColors(directed, colors, routeInfo, showAll);
                }
                break;
            case 1:
                if (seg.isLocked()) {
                    offsets[0] = offsets[1] = style.getHeight();
                }
                else {
                    colors = offsets;
                    style.computeColors(directed, colors, routeInfo,
                            showAll && !seg.isLoop());
                }
                break;
            default:
                break;
        }

        // Both texts are formatted with getTime, from the segment's duration and distance;
        // distance text later picks the label anchor.
        String eta = session.getFirst().getTime(seg.getDuration());
        String label = session.getProfile().getTime(seg.getDistance());
        // Only pass 1 counts as the cursor, so labels and markers come from the main pass alone.
        return paintSegment(path, seg, pass == 1, offsetX, offsets,
                seg.isOneWay(), eta, label, target, style, directed);
    }

    public void setPolicy(Layer2 policy) {
        // Squared once here so drawMarkers can use it directly as a spacing scale.
        thresholdSq = policy.tolerance * policy.tolerance;
        labelPolicy = policy;
    }

    public void toggleShowAll() {
        // Show-all changes hover layering, route id lookups, color choice and callout drawing in
        // the next paint.
        showAll = !showAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * Returns the store given to the constructor; paintAll passes this painter into each
     * ResolvedIdPair it creates.
     */
    static SegmentStore getRegistry(RouteLabelPainter b) {
        return b.registry;
    }
}
