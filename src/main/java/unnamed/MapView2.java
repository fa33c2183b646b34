/*
 * Shows a map image rendered by a MapRenderThread and draws the location, a path to the
 * destination and an accuracy circle over it. The worker hands each frame to renderItems, which
 * stores image, projection, layers and markers under lock; paint reads them under the same lock
 * and shifts the image by offsetX and offsetY, which translate grows while panning. Location,
 * destination and rotation are volatile and set without the lock. Most other public methods
 * forward to the worker, which is created paused and runs until destroy.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView2 extends CanvasElement implements ItemRenderer2 {

    private final MapRenderThread worker;

    private Image mapImage;

    private Matrix2D projection;

    private Matrix2D drawProjection;

    private final Object lock = new Object();

    private LocationContext[] markers;

    private int offsetX;

    private int offsetY;

    private BoundingBox overlayLayer;

    private BoundingBox labelLayer;

    private BoundingBox shapeLayer;

    private volatile LocationFix2 locationFix;

    private volatile GeoPoint2 destination;

    private ConeProjection renderer;

    private final float[] scratch;

    private float zoom;

    private StateImage poiPainter = new StateImage(this);

    private volatile double rotation = 0;

    private long lastUpdateMillis;


    protected void onShow() {
        super.onShow();
        refresh();
    }


    protected void onHide() {
        // Dropping the image while hidden means paint shows only the placeholder until a new frame
        // arrives; onShow asks for that frame.
        synchronized (lock) {
            mapImage = null;
        }
        super.onHide();
    }

    public MapView2(MapView4 display, Viewport control) {
        super(display);
        // Setting this view as listener before start lets renderItems receive the first frame;
        // pauseWorker comes before start, so the thread begins paused.
        worker = new MapRenderThread(MainController.getInstance().getStorage(), control, getDisplayContext());
        worker.setListener(this);
        worker.pauseWorker();
        worker.start();
        scratch = new float[2];
    }

    public void addTrack(MapCamera item) {
        MainController.getInstance().getRouteController().setZoom(item.scale, false);
        worker.addTrack(new MapCamera(item));
    }
    
    MapRenderThread getWorker() {
        return worker;
    }

    public void stopWorker() {
        worker.pauseWorker();
    }

    void paint(Graphics g) {
        synchronized (lock) {
            // fill empty spaces with background color
            g.setColor(getSpacing());
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

            // Without a frame, as after hide or layout, a display-context image is centered and no
            // overlays are drawn.
            Image buffer = mapImage;
            if (buffer == null) {
                // draw a glyph
                g.drawImage(getDisplayContext().getImage(42), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                return;
            }

            GraphicsPainter painter = MainController.getInstance().getPlatform().getOverlay();
            // Rotation uses the platform overlay painter when one exists, turning around the image
            // centre moved by the pan offset; with no painter the image is drawn unrotated.
            if (painter != null && rotation != 0) {
                painter.drawImageSection(g, buffer, (float)rotation,
                                         ((buffer.getWidth() / 2) + offsetX),
                                         ((buffer.getHeight() / 2) + offsetY)
                                         , -offsetX, -offsetY);
            }
            else {
                g.drawRegion(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(), 0, -offsetX, -offsetY, Graphics.TOP | Graphics.LEFT);
            }
            
            // Recording the projection of the painted frame lets getProjection map points against
            // what is on screen, not a newer unpainted frame.
            drawProjection = projection;
            Matrix2D p = drawProjection;
            if(rotation != 0) {
                // no displayed location while rotating
                return;
            }
            
            LocationFix2 fix = locationFix;
            if (fix != null && fix.isValid()) {
                // translate location to screen position
                p.transformInto(fix, scratch);
                // anchor for location symbol
                float destX = scratch[0];
                float destY = scratch[1];
                
                GeoPoint2 finish = destination;
                if(finish != null) {
                    p.transformInto(finish, scratch);
                    // anchor for destination
                    float destX2 = scratch[0];
                    float destY2 = scratch[1];
                    g.setColor(0xFF0000);
                    // Deltas are cut to int; when both are 0 there is no angle, so only a plain
                    // line is drawn.
                    int deltaX = (int)(destX2 - destX);
                    int deltaY = (int)(destY2 - destY);
                    if(deltaX == 0 && deltaY == 0) {
                        // point at same position, no destination arrow but line still works
                        renderer.drawLine(g,destX,destY,destX2,destY2);
                    }
                    else {
                        // destination arrow
                        int a = Angles.angleOf(deltaX,deltaY);
                        // deltaX and deltaY now hold Angles values for the angle scaled by 1, used
                        // as the bar slant and, with signs swapped, as the shift of the two border
                        // lines.
                        deltaX = Angles.cosScaled(a,1);
                        deltaY = Angles.sinScaled(a, 1);
                        // draw path
                        renderer.drawSlantedBar(g, destX, destY, destX2, destY2, deltaX, deltaY);
                        // draw white border
                        g.setColor(0xFFFFFF);
                        renderer.drawLine(g, destX - deltaX, destY + deltaY, destX2 - deltaX, destY2 + deltaY);
                        renderer.drawLine(g, destX + deltaX, destY - deltaY, destX2 + deltaX, destY2 - deltaY);
                    }
                }
                
                double accuracy = fix.getAccuracy();
                // The first flag is true when the small POI preference is on (default true) and
                // zoom reaches 10, or 2 when the renderer is disabled; the second is whether
                // accuracy is known.
                Image poi = poiPainter.getImage(
                        MainController.getInstance().getUserStore().getPreferences().getBoolean("map.show.small.poi",true) && 
                        zoom >= (renderer.isEnabled() ? 10f : 2f),
                        !Double.isNaN(accuracy));
                // Infinite accuracy hides symbol and circle; NaN still draws the symbol but no
                // circle.
                if (!Double.isInfinite(accuracy)) {
                    // draw location symbol
                    renderer.drawImage(g, poi, destX, destY, Graphics.VCENTER | Graphics.HCENTER);
                    // draw accuracy region if known
                    if (!Double.isNaN(accuracy)) {
                        // draw ellipse size of horizontal accuracy
                        float radius = (float) (renderer.getScaledLength() / zoom * (accuracy / 1000));
                        g.setColor(0x00FF00);
                        // Draws a full 0 to 360 arc in a box 2*radius wide centred on the symbol;
                        // scaled length 2000, zoom 4 and accuracy 200 give radius 2000 / 4 * 0.2 =
                        // 100, a 200 by 200 box.
                        ShapePainter.drawShape(renderer, g, destX - radius, destY - radius, radius * 2, radius * 2, 0, 360);
                    }
                }
            }
        }
    }


    void layout(int w, int h) {
        synchronized (lock) {
            // An image of the previous size is dropped, so paint shows the placeholder until the
            // worker renders for w by h.
            mapImage = null;
        }
        worker.layout(w, h);
    }

    public Matrix2D getProjection() {
        synchronized (lock) {
            return drawProjection;
        }
    }

    public LocationContext[] getMarkers() {
        synchronized (lock) {
            return markers;
        }
    }

    public void setCenter(GeoPoint2 center) {
        worker.setCenter(center);
    }


    /**
     * Called with each finished frame. The passed offsets are taken off the pan total so panning
     * after the request stays: offsetX 30 and a frame shifted by 30 leave 0. All frame state
     * changes under lock, so paint never mixes two frames.
     */
    public void renderItems(Image image, PathRenderer pipeline, Vector items, int offsetX, int offsetY) {

        synchronized (lock) {
            mapImage = image;
            this.offsetX -= offsetX;
            this.offsetY -= offsetY;
            renderer = new OffsetPainter2(this, pipeline.getSurface());
            projection = new Matrix2D(pipeline.getTransform());
            overlayLayer = new BoundingBox(pipeline.getPathOutput());
            labelLayer = new BoundingBox(pipeline.getPathSecondary());
            shapeLayer = new BoundingBox(pipeline.getPathPrimary());
            markers = new LocationContext[items.size()];
            float oldZoom = zoom;
            zoom = pipeline.getLength();
            items.copyInto(markers);
            
            // A new zoom sets rotation back to 0, so the next paint is unrotated with overlays.
            if(zoom != oldZoom) {
                // kill rotation
                rotation = 0;
            }
            
        }
        // trigger a repaint on ui
        flushRepaint();
    }



    public void refresh() {
        lastUpdateMillis = System.currentTimeMillis();
        worker.refresh();
    }

    protected void onChanged(boolean changedSize, int newWidth, int newHeight) {
        worker.onChanged(changedSize, newWidth, newHeight);
    }

    public void destroy() {
        worker.killWorker();
    }

    public void setVisible3(boolean flag) {
        worker.setVisible(flag);
    }

    int getOffsetX() {
        synchronized (lock) {
            return offsetX;
        }
    }

    int getOffsetY() {
        synchronized (lock) {
            return offsetY;
        }
    }

    public void translate(int x, int y) {
        // Worker and local offset move together; paint draws at minus the offset, so the map moves
        // before any new frame.
        worker.translate(x, y);
        synchronized (lock) {
            offsetX += x;
            offsetY += y;
        }
    }

    public BoundingBox getLabelLayer() {
        return labelLayer;
    }

    public BoundingBox getShapeLayer() {
        return shapeLayer;
    }

    public void setLocation(LocationFix2 location) {
        // Shows the fix from getPrevious of the given one, not the given one; location must not be
        // null.
        locationFix = location.getPrevious();
        // redraw the display
        flushRepaint();
    }

    public void setDestination(GeoPoint2 location) {
        destination = location != null ? new GeoPoint2(location) : null;
        // redraw the display
        flushRepaint();
    }

    public void setListener(Placemark placemark) {
        worker.setListener(placemark);
        
    }

    public void setMode(int mode) {
        worker.setMode(mode);
    }

    public void setZoom(int zoom) {
        worker.setZoom(zoom);
    }

    public boolean isReady() {
        return worker.isReady();
    }

    public void resumeWorker() {
        worker.resumeWorker();
    }
    
    public void setRenderer(SegmentArray segArray) {
        worker.setSegments(segArray);
    }

    public void setPoiSymbol(Byte indexValue) {
        poiPainter.setType(indexValue);
    }

    /**
     * Any nonzero value makes paint rotate the image and skip all overlays until a frame at a new
     * zoom resets it.
     */
    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void pauseWorker() {
        worker.pauseWorker();
    }

    public boolean isRunning() {
        return worker.isRunning();
    }

}
