/*
 * Renders one map frame onto a MIDP Graphics and paints POI icons for the overlay. The constructor
 * pulls stores, palette and fonts from the MainController singleton and builds the sub-renderers,
 * several of which share one CalloutRenderer. updateViewSize must run before updateLocation, which
 * reads the zoom layers it builds, and updateLocation must run before drawMap reads currentLayer.
 * drawMap locks the viewport, collects stop contexts, then paints layer after layer in a fixed
 * order, OR-ing each painter's result into dirty, which isDirty reports. The float and int scratch
 * buffers are shared by all drawing helpers.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapView3 implements ItemPainter, PoiLabelDrawer
{
    /**
     * Small star-shaped marker used by drawStopLabels; its fill color is set per stop and its
     * outline color by applyDisplayMode.
     */
    private final PolylineRenderer balloon;
    private final Viewport viewport;
    /**
     * Scratch buffers reused by every drawing helper: transformVector writes map-plane x,y into
     * coordBuffer and projectPoint writes screen pixels into pixelBuffer, so their contents hold
     * only until the next transform.
     */
    private final float[] coordBuffer = new float[2];
    private final int[] pixelBuffer = new int[2];
    private final CalloutRenderer calloutRenderer;
    /**
     * Zoom layer picked by updateLocation; null until that runs, and drawMap dereferences it
     * whenever overlays are shown.
     */
    private Layer2 currentLayer;
    private final RouteLabelPainter routeLabelPainter;
    private final MapRenderer mapRenderer;
    private final MarkerPainter markerPainter;
    /**
     * Set during drawMap when any painter reports that it drew; volatile so a thread polling
     * isDirty sees the latest frame's value.
     */
    private volatile boolean dirty;
    private final PathRenderer pathRenderer = new PathRenderer();
    /**
     * Camera-length thresholds compared in order by updateLocation; entry i selects zoomLevels[i].
     */
    private final float[] zoomThresholds;
    private Layer2[] zoomLevels;
    private final Palette palette;
    private final Container resources;
    private final AppCore appCore;
    private boolean showOverlays = true;
    private boolean showRoutes = true;
    private final ZoomLevelProvider zoomLevelProvider;
    private final FontCache fontProvider;
    private final PoiOverlay mapOverlay;
    private final PrefStore preferences;
    private final Collector pointsProvider;
    private GeoPoint[] routes;
    private GeoPoint2 focusPoint;
    private final PolylineRenderer largeBalloon;
    /**
     * True when the last drawMap found at least one stop context; volatile for readers on other
     * threads.
     */
    private volatile boolean stopsLoaded;
    private final SegmentStore tripSettings;
    /**
     * Refilled by viewport.fillRoutes on each drawMap and copied into an array for the painters.
     */
    private Vector stops;

    public static int passThrough(int value) {
        return value;
    }

    public MapView3(Container resources, Viewport viewport)
    {
        this.stops = new Vector();
        this.resources = resources;
        this.viewport = viewport;
        this.balloon = new PolylineRenderer(15.0F, 15.0F, PolylineRenderer.STAR_SHAPE, 7, 1);
        this.zoomThresholds = FontCatalog.scaleSteps;
        MainController controller = MainController.getInstance();
        this.appCore = controller.getUserStore();
        this.tripSettings = controller.getUserStore().getMainScreen();
        this.preferences = this.appCore.getPreferences();
        this.pointsProvider = this.appCore.getOptions();
        this.palette = this.appCore.getMapData();
        this.fontProvider = controller.getNavigation();
        this.calloutRenderer = new CalloutRenderer(this.palette);
        this.routeLabelPainter = new RouteLabelPainter(this.calloutRenderer, this.tripSettings);
        this.zoomLevelProvider = new ZoomLevelProvider(MainController.getInstance().getSetting("naviexpert.mapinfo"), this.palette);
        this.mapRenderer = new MapRenderer();
        this.mapOverlay = new PoiOverlay(this.calloutRenderer, this.fontProvider);
        this.markerPainter = new MarkerPainter(this.calloutRenderer);
        this.largeBalloon = new PolylineRenderer(26.0F, 26.0F, PolylineRenderer.STAR_SHAPE, 7, 1);
        // Loads the overlay from appCore; focusPoint is still null here, so drawBalloon draws
        // nothing until a point is set.
        this.setFocusPoint(this.focusPoint);
    }

    /**
     * The overlay's load runs on every call, even when the point is unchanged.
     */
    public void setFocusPoint(GeoPoint2 focusPoint)
    {
        this.mapOverlay.load(this.appCore);
        this.focusPoint = focusPoint;
    }

    public void detach()
    {
        this.mapOverlay.refresh(this.appCore);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * The mirrored flag is stored on pathRenderer and later chooses the background color, the sky
     * colors and images, the border line color and whether stop-label colors are inverted; it is
     * also forwarded to the callout renderer.
     */
    public void applyDisplayMode(boolean mirrored, int color, int extra)
    {
        this.pathRenderer.setEnabled(mirrored);
        this.largeBalloon.setFillColor(255);
        this.largeBalloon.setOutlineColor(color);
        this.balloon.setOutlineColor(color);
        this.calloutRenderer.setMirrored(mirrored);
    }

    /**
     * A null array turns off the extra route pins in drawMap; otherwise the segments' points are
     * drawn as labeled pins.
     */
    public void setRoutes(SegmentArray segments)
    {
        this.routes = segments != null ? segments.getSegments() : null;
    }

    /**
     * Requires updateViewSize first, since zoomLevels is null until then. The loop stops at the
     * first threshold the camera length does not exceed, capped at the last index both arrays
     * share; e.g. four thresholds, three layers and a length above all of them give last = 2 and
     * layer 2.
     */
    public void updateLocation(MapCamera event)
    {
        this.pathRenderer.render(event);
        float length = this.pathRenderer.getLength();
        int last = Math.min(this.zoomThresholds.length, this.zoomLevels.length) - 1;
        int index;
        for (index = 0; index < last && length > this.zoomThresholds[index]; index++) {
            ;
        }
        this.currentLayer = this.zoomLevels[index];
        this.routeLabelPainter.setPolicy(this.currentLayer);
        this.mapOverlay.updateZoom(length);
    }

    /**
     * Rebuilds the zoom layers for the new surface size; currentLayer still points into the old
     * array until updateLocation runs again.
     */
    public void updateViewSize(int width, int height)
    {
        this.pathRenderer.setSurfaceSize(width, height);
        this.zoomLevels = this.zoomLevelProvider.getLayers(width, height);
    }

    public void setFilter(Placemark filter)
    {
        this.mapOverlay.setSelectedItem(filter);
    }

    public void setLayerMode(int mode)
    {
        this.mapOverlay.setGroupFilter(mode);
    }

    public void removeLayer(int layer)
    {
        this.mapOverlay.setIdFilter(layer);
    }

    public boolean hasOverlayItems()
    {
        return this.mapOverlay.hasFilter();
    }

    public Vector getOverlayItems()
    {
        return this.mapOverlay.getLabeledPois();
    }

    public void setShowRoutes(boolean showRoutes)
    {
        this.showRoutes = showRoutes;
    }

    public void drawMap(Graphics graphics)
    {
        new Hashtable();
        // Fills the whole clip area with the palette's color for the current mode before anything
        // else.
        graphics.setColor(this.palette.getSelectedColor(this.pathRenderer.isEnabled()));
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.fillRect(clipX, clipY, clipWidth, clipHeight);
        ConeProjection cone = this.pathRenderer.getSurface();
        // With the cone projection active, map content is clipped to start at the horizon row that
        // drawSky later fills; the full clip is restored before the sky is painted.
        if (cone.isEnabled()) {
            graphics.clipRect(0, this.pathRenderer.getSegments(), clipWidth, clipHeight);
        }
        // The viewport stays locked for the whole frame so its route info and stops cannot change
        // mid-paint; finally unlocks it even on the early return.
        this.viewport.lock();
        try {
            SegmentView segmentView = this.viewport.getRouteInfo();
            this.dirty = false;
            MainController controller = MainController.getInstance();
            // roamingFlag is 1 when the device is on a roaming network or the
            // trip_surroundings_abroad preference is set; either that or a missing segment view
            // makes the third fillRoutes argument true.
            int roamingFlag = !controller.isRoamingNetwork() && !controller.getUserStore().getPreferences().getBoolean("trip_surroundings_abroad", false) ? 0 : 1;
            boolean visible = this.viewport.fillRoutes(this.pathRenderer.getPathPrimary(), this.pathRenderer.getPathSecondary(), segmentView == null || roamingFlag != 0, this.stops);
            LocationContext[] contexts = new LocationContext[this.stops.size()];
            this.stops.copyInto(contexts);
            // With no stops nothing more is painted, stopsLoaded goes false and dirty stays false
            // for this frame.
            if (contexts.length == 0) {
                this.stopsLoaded = false;
                return;
            }
            this.stopsLoaded = true;
            this.calloutRenderer.setOrigin(cone.getWidth(), cone.getHeight());
            // Each painter returns whether it drew something; |= keeps dirty true once any layer
            // has drawn.
            this.dirty |= this.mapRenderer.drawContexts(graphics, this.pathRenderer, contexts, visible, this.isOverlayBusy());
            this.dirty |= this.routeLabelPainter.paintAll(graphics, this.pathRenderer, contexts, this.viewport.getRouteInfo(), visible);
            this.dirty |= this.drawBalloon(graphics, this.pathRenderer);
            this.dirty |= this.drawTrackSegments(graphics, this.pathRenderer);
            Font font = graphics.getFont();
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            // The sky is painted after the map layers but before markers and labels, so labels can
            // overlap it.
            this.drawSky(graphics, this.pathRenderer, clipWidth);
            graphics.setFont(this.fontProvider.getFont(1));
            // Markers are painted in two passes, with true here and false after the overlay pins,
            // so the pins sit between the two passes.
            this.dirty |= this.markerPainter.paintMarkers(graphics, this.pathRenderer, contexts, true, visible, this.isOverlayBusy());
            if (this.showOverlays && this.currentLayer.enabled) {
                this.dirty |= this.mapOverlay.drawLabels(graphics, this.pathRenderer, contexts, this.resources.getIconCache());
            }
            if (this.showOverlays) {
                // User points are shown unless the map.show.my_points preference is false.
                if (this.preferences.getBoolean("map.show.my_points", true)) {
                    this.dirty |= this.drawRoutes(graphics, this.pathRenderer, this.pointsProvider.getPoints(false));
                }
                if (this.routes != null) {
                    this.dirty |= this.drawRoutes(graphics, this.pathRenderer, this.routes);
                }
            }
            graphics.setFont(this.fontProvider.getFont(1));
            this.dirty |= this.markerPainter.paintMarkers(graphics, this.pathRenderer, contexts, false, visible, this.isOverlayBusy());
            if (this.showOverlays || this.showRoutes) {
                // This view is passed as the callback, since it implements ItemPainter and
                // PoiLabelDrawer.
                this.dirty |= this.mapOverlay.drawPercentages(graphics, this.pathRenderer, contexts, this);
            }
            this.dirty |= this.mapOverlay.drawNames(graphics, this.pathRenderer, contexts, this);
            if (segmentView != null) {
                this.dirty |= this.drawStopLabels(graphics, this.pathRenderer, segmentView.getElements());
            }
            graphics.setFont(this.fontProvider.getFont(3));
            this.dirty |= this.routeLabelPainter.paintRouteLabels(graphics, this.pathRenderer);
            graphics.setFont(this.fontProvider.getFont(1));
            this.dirty |= this.routeLabelPainter.paintStreetLabels(graphics, this.pathRenderer);
            // Restores the caller's font saved before the label passes.
            graphics.setFont(font);
        } finally {
            this.viewport.unlock();
        }
    }

    private void drawSky(Graphics graphics, PathRenderer path, int width)
    {
        // Draws only when the cone projection is on and the simple-view sky preference is not
        // turned off; the sky band runs from row 0 down to the horizon row given by getSegments.
        if (path.getSurface().isEnabled() && this.preferences.getBoolean("settings.other.simple_view.sky", true)) {
            int skyHeight = path.getSegments();
            if (skyHeight > 0) {
                graphics.setColor(path.isEnabled() ? 0 : 22187);
                graphics.fillRect(0, 0, width, skyHeight);
                Image image = this.resources.getImage(18);
                int height = image.getHeight();
                // Tiles image 18 upward from the horizon: e.g. skyHeight 50 and tile height 16
                // give offset 2, full tiles at y 34, 18 and 2, then one partial tile at y -14
                // covering rows 0 and 1.
                int offset = skyHeight % height;
                for (int index = skyHeight / height - 1; index >= 0; index--) {
                    GradientImage.tileHorizontal(graphics, 0, offset + index * height, width, image);
                }
                if (offset != 0) {
                    GradientImage.tileHorizontal(graphics, 0, offset - height, width, image);
                }
                Image image1 = this.resources.getImage(path.isEnabled() ? 41 : 40);
                // The last image straddles the horizon, half above and half below it.
                GradientImage.tileHorizontal(graphics, 0, skyHeight - image1.getHeight() / 2, width, image1);
            }
        }
    }

    /**
     * Draws a pin and a name callout for each valid point that lies inside the view outline and
     * projects onto the screen; invalid points are skipped.
     */
    private boolean drawRoutes(Graphics graphics, PathRenderer path, GeoPoint[] routeList)
    {
        GeoPoint2 point = new GeoPoint2();
        ConeProjection cone = path.getSurface();
        Quadrilateral outline = path.getOutline();
        // The callout gap is a quarter of the padded height of an empty string in the current
        // font.
        int gap = CalloutRenderer.heightWithPadding(graphics.getFont(), "", false) / 4;
        boolean drawn = false;
        for (int index = 0; index < routeList.length; index++) {
            GeoPoint route = routeList[index];
            if (route.isValid()) {
                point.setFromWaypoint(route);
                path.transformVector(point, this.coordBuffer);
                if (!outline.isPointOutside(this.coordBuffer[0], this.coordBuffer[1]) && cone.projectPoint(this.coordBuffer, this.pixelBuffer)) {
                    int px = this.pixelBuffer[0];
                    int py = this.pixelBuffer[1];
                    // Anchor 36 is Graphics.BOTTOM|LEFT, so the pin's bottom-left corner sits 3
                    // pixels right of and below the projected point.
                    graphics.drawImage(this.resources.getImage(32), px + 3, py + 3, 36);
                    drawn |= this.calloutRenderer.drawCallout(graphics, cone, px, py, gap, route.getDisplayName(), (byte)-4, this.isOverlayBusy());
                }
            }
        }
        return drawn;
    }

    private boolean drawBalloon(Graphics graphics, PathRenderer path)
    {
        // Draws only when a focus point is set and lies inside the view outline; returns the
        // balloon renderer's drawn flag.
        if (this.focusPoint != null) {
            path.transformVector(this.focusPoint, this.coordBuffer);
            if (!path.getOutline().isPointOutside(this.coordBuffer[0], this.coordBuffer[1])) {
                this.largeBalloon.setOffset(this.coordBuffer[0], this.coordBuffer[1]);
                return this.largeBalloon.draw(graphics, path.getSurface());
            }
        }
        return false;
    }

    private boolean drawTrackSegments(Graphics graphics, PathRenderer path)
    {
        boolean drawn = false;
        // Border rings are drawn only when the camera length exceeds 20; each ring is a polyline
        // whose segment from vertex i-1 to i is drawn only when it crosses the path's bounding
        // box.
        if (path.getLength() > 20.0F) {
            graphics.setColor(path.isEnabled() ? 16777215 : 0);
            CountryBorders borders = MainController.getInstance().getRegistration();
            GeoPoint2 previous = new GeoPoint2();
            GeoPoint2 current = new GeoPoint2();
            ConeProjection cone = path.getSurface();
            BoundingBox box = path.getPathOutput();
            int ringCount = borders.getRingCount();
            for (int ring = 0; ring < ringCount; ring++) {
                int ringSize = borders.getRingSize(ring);
                for (int vertex = 0; vertex < ringSize; vertex++) {
                    borders.fillVertex(ring, vertex, current);
                    // vertex > 0 keeps the first vertex of a ring from being joined to the
                    // previous ring's last vertex, which is still held in previous.
                    if (vertex > 0 && box.intersectsSegment(previous, current)) {
                        path.transformVector(previous, this.coordBuffer);
                        float x0 = this.coordBuffer[0];
                        float y0 = this.coordBuffer[1];
                        path.transformVector(current, this.coordBuffer);
                        drawn |= cone.drawLine(graphics, x0, y0, this.coordBuffer[0], this.coordBuffer[1]);
                    }
                    previous.copyFrom(current);
                }
            }
        }
        return drawn;
    }

    /**
     * Paints a cell's POI icon, in its small form when small POIs are enabled.
     */
    public void paintItem(Graphics graphics, int x, int y, DataRecord cell, boolean selected)
    {
        // The small form applies only when the item is selected and the map.show.small.poi
        // preference is on, its default.
        boolean small = selected & this.preferences.getBoolean("map.show.small.poi", true);
        int imageId;
        // isMidRange is checked first, so a cell matching both tests gets image 111.
        if (cell.isMidRange()) {
            imageId = 111;
        } else if (cell.isKind25()) {
            imageId = 24;
        } else {
            imageId = 88;
        }
        Image image = this.resources.getImage(imageId);
        // Anchor 3 is HCENTER|VCENTER, centering the icon on x,y.
        graphics.drawImage(small ? GraphicsUtil.shrinkHalf(image, true) : image, x, y, 3);
    }

    /**
     * Draws a POI icon with an optional extra icon.
     */
    public void draw(Graphics graphics, int x, int y, MapInfo poi, boolean selected, int iconId)
    {
        // Flag 32 follows the same selected-and-preference rule as paintItem; 64 is always added.
        int flags = selected & this.preferences.getBoolean("map.show.small.poi", true) ? 32 : 0;
        ImageItem markerItem;
        // An iconId of -1 means no extra icon; otherwise it becomes the nested item passed to the
        // POI's ImageItem.
        if (iconId != -1) {
            Container container = this.resources;
            markerItem = new ImageItem(container, iconId, -1, (ImageItem)null, 0, 33);
        } else {
            markerItem = null;
        }
        ImageItem baseItem = markerItem;
        Container container = this.resources;
        new ImageItem(container, poi.getType(), 1, baseItem, flags | 64).paint(graphics, x, y);
    }

    private boolean drawStopLabels(Graphics graphics, PathRenderer path, GeoPoint2[] points)
    {
        // The first point gets string 820, the last string 819 and those between their index
        // number; with a single point only the first branch applies.
        boolean drawn = false;
        CanvasRenderer canvas = path.getSurface();
        for (int index = 0; index < points.length; index++) {
            path.transformVector(points[index], this.coordBuffer);
            if (!path.getOutline().isPointOutside(this.coordBuffer[0], this.coordBuffer[1])) {
                float x = this.coordBuffer[0];
                float y = this.coordBuffer[1];
                int color;
                String label;
                if (index == 0) {
                    color = 16777215;
                    label = LocaleStrings.getString(820);
                } else if (index == points.length - 1) {
                    color = 16776960;
                    label = LocaleStrings.getString(819);
                } else {
                    color = 32768;
                    label = String.valueOf(index);
                }
                int shade = 0;
                // With the path mode flag on, both the balloon fill and the text shade are
                // inverted by XOR with 0xFFFFFF.
                if (path.isEnabled()) {
                    color ^= 0xFFFFFF;
                    shade ^= 0xFFFFFF;
                }
                this.balloon.setFillColor(color);
                this.balloon.setOffset(x, y);
                boolean drawnNow = drawn | this.balloon.draw(graphics, canvas);
                graphics.setColor(shade);
                // Text starts 9 pixels right of and above the balloon center (7 plus 2), anchored
                // TOP|LEFT by 20.
                drawn = drawnNow | canvas.drawText(graphics, label, x + 7.0F + 2.0F, y - 7.0F - 2.0F, 20);
            }
        }
        return drawn;
    }

    public boolean isStopsLoaded()
    {
        return this.stopsLoaded;
    }

    public PathRenderer getCamera()
    {
        return this.pathRenderer;
    }

    /**
     * Toggles rather than clears the show-all state, so two calls restore it.
     */
    public void resetOverlays()
    {
        this.routeLabelPainter.toggleShowAll();
    }

    /**
     * drawMap and drawRoutes pass this show-all state to the painters as their busy argument.
     */
    public boolean isOverlayBusy()
    {
        return this.routeLabelPainter.isShowAll();
    }
}
