package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The map view's render thread: whenever the camera, the view size or what is shown changes, it
 * draws the map (MapView3) into an off-screen image and hands the image, the camera, the
 * labelled points and the translation the image already includes to the listener
 * (MapView2.renderItems). Two images are drawn in turn, so the one shown is not drawn over.
 */
class MapRenderThread extends Worker {
    private final MapView3 map;
    private final Image[] images = new Image[2];
    private int current;
    private ItemRenderer2 listener;
    private MapCamera camera;
    private int width;
    private int height;
    private boolean sizeChanged;
    private int pendingX;
    private int pendingY;
    private boolean dirty;
    private boolean rendered;

    MapRenderThread(ThreadPool pool, Viewport viewport, Container resources) {
        super("MapRender", pool);
        this.map = new MapView3(resources, viewport);
    }

    public void setListener(ItemRenderer2 listener) {
        synchronized (this.monitor) {
            this.listener = listener;
        }
    }

    public void setListener(Placemark placemark) {
        this.map.setFilter(placemark);
        this.refresh();
    }

    public void addTrack(MapCamera camera) {
        synchronized (this.monitor) {
            this.camera = camera;
        }
        this.refresh();
    }

    public void layout(int width, int height) {
        synchronized (this.monitor) {
            this.width = width;
            this.height = height;
            this.sizeChanged = true;
        }
        this.refresh();
    }

    // night mode on or off: MapView4.updateColors hands each child (night, night colour, base colour)
    public void onChanged(boolean night, int nightColor, int baseColor) {
        this.map.applyDisplayMode(night, nightColor, baseColor);
        this.refresh();
    }

    public void setCenter(GeoPoint2 center) {
        this.map.setFocusPoint(center);
        this.refresh();
    }

    public void setVisible(boolean visible) {
        this.map.setShowRoutes(visible);
        this.refresh();
    }

    public void setMode(int mode) {
        this.map.setLayerMode(mode);
        this.refresh();
    }

    public void setZoom(int zoom) {
        this.map.removeLayer(zoom);
        this.refresh();
    }

    public void setSegments(SegmentArray segments) {
        this.map.setRoutes(segments);
        this.refresh();
    }

    // the image is moved by (x, y) on screen; the next image drawn already includes it
    public void translate(int x, int y) {
        synchronized (this.monitor) {
            this.pendingX += x;
            this.pendingY += y;
        }
    }

    public void refresh() {
        synchronized (this.monitor) {
            this.dirty = true;
            this.monitor.notifyAll();
        }
    }

    // an image has been drawn and no new one is due
    public boolean isReady() {
        synchronized (this.monitor) {
            return this.rendered && !this.dirty;
        }
    }

    public boolean isRunning() {
        return !this.isPaused() && !this.isFinished();
    }

    public boolean performTask() {
        MapCamera view;
        ItemRenderer2 target;
        int w;
        int h;
        boolean resized;
        int dx;
        int dy;
        synchronized (this.monitor) {
            while ((!this.dirty || this.stop) && !this.isFinished()) {
                try {
                    this.monitor.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            if (this.isFinished()) {
                return false;
            }
            this.dirty = false;
            view = this.camera;
            target = this.listener;
            w = this.width;
            h = this.height;
            resized = this.sizeChanged;
            this.sizeChanged = false;
            dx = this.pendingX;
            dy = this.pendingY;
            this.pendingX = 0;
            this.pendingY = 0;
        }
        if (w <= 0 || h <= 0 || view == null) {
            return true;
        }
        if (resized) {
            this.map.updateViewSize(w, h);
            this.images[0] = null;
            this.images[1] = null;
        }
        this.current ^= 1;
        Image image = this.images[this.current];
        if (image == null) {
            image = Image.createImage(w, h);
            this.images[this.current] = image;
        }
        this.map.updateLocation(view);
        this.map.drawMap(image.getGraphics());
        synchronized (this.monitor) {
            this.rendered = true;
        }
        if (target != null) {
            target.renderItems(image, this.map.getCamera(), this.map.getOverlayItems(), dx, dy);
        }
        return true;
    }
}
