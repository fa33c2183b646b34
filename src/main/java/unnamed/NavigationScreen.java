/*
 * Draws the guidance overlay on the map canvas: a sign and distance badge in grid cell 0, a
 * scrolling label tagged with the info panel's text, the panel while it is selecting, and an
 * optional numbered sign in cell 3. Guidance calls change the sign, distance, speed and texts, and
 * mostly only set dirty or refresh the panel. paint reads that state and lays the label out again
 * when dirty. While shown, the timer calls onTimeout every 3000 ms. The element also keeps the
 * zoom distance and span for the map's auto zoom.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NavigationScreen extends CanvasElement implements FontChangeListener, Timed, AlertListener, TrackController {
    private ScrollingLabel arrowLayer;
    /**
     * NaN until set, and set back to NaN by stop and reset.
     */
    private volatile double speedValue;
    private volatile double distance;
    private InfoOverlay panel;
    private NinePatch speedometer;
    private Font font;
    private boolean hasSign;
    /**
     * Set by the setters and cleared in paint, which then lays the label out again and sets the
     * height to 168.
     */
    private volatile boolean dirty;
    private final Speedometer speedSmoother = new Speedometer();
    private final Odometer formatter;
    private final PrefStore settings;
    private boolean showingExtra;
    private final MainController services;
    /**
     * Bit 8 marks a highlighted sign.
     */
    private int signCode;
    private final FontCache resources;
    /**
     * When false, paint skips the sign and badge but still draws the label.
     */
    private boolean visible2 = true;
    /** The distance (km) the map's auto zoom is to show: to the next manoeuvre, or back to the route. */
    private volatile double zoomDistance = Double.NaN;
    /**
     * NaN until setDistance runs, and NaN whenever zoomDistance is.
     */
    private volatile float zoomSpan = Float.NaN;

    public long getTimeout() {
        return 3000L;
    }

    public void onTimeout() {
        this.refresh();
    }

    public void refresh() {
        this.refreshPanel();
        this.panel.advanceScroll();
        this.flushRepaint();
    }

    public int getItemCount2() {
        return this.panel.getCursor();
    }

    /**
     * The speedometer patch is built before the panel and label, which both take it. The label
     * goes on the timer here, while this element is scheduled only in onShow.
     */
    public NavigationScreen(MapView4 viewport) {
        super(viewport);
        this.services = MainController.getInstance();
        this.resources = this.services.getNavigation();
        AppCore core = this.services.getUserStore();
        this.formatter = core.getMapUpdater();
        this.settings = core.getPreferences();
        this.font = this.resources.getFont(6);
        Container display = this.getDisplayContext();
        this.speedometer = new NinePatch(133, display);
        this.panel = new InfoOverlay(display, this.speedometer);
        this.panel.setFont(this.resources.getFont(0));
        this.clearValues();
        this.signCode = -1;
        this.hasSign = false;
        this.arrowLayer = new ScrollingLabel(this.resources.getFont(2), this);
        this.arrowLayer.setMetrics(this.speedometer);
        this.arrowLayer.layoutLabel();
        this.services.getTimer().schedule(this.arrowLayer);
    }

    /**
     * highlight adds 8, so code 0 becomes 38 | 8 = 46. Codes -1 and 23 return early and are never
     * highlighted. Unknown codes hide the sign and leave signCode as it was. Known codes do not
     * set hasSign; configure does that.
     */
    private void setSignCode(short code, boolean highlight) {
        switch (code) {
            case -1:
                this.signCode = 48;
                return;
            case 0:
                this.signCode = 38;
                break;
            case 1:
                this.signCode = 37;
                break;
            case 2:
                this.signCode = 39;
                break;
            case 3:
                this.signCode = 34;
                break;
            case 4:
                this.signCode = 36;
                break;
            case 5:
                this.signCode = 33;
                break;
            case 6:
                this.signCode = 35;
                break;
            case 7:
                this.signCode = 32;
                break;
            case 10:
                this.signCode = 49;
                break;
            case 11:
                this.signCode = 50;
                break;
            case 23:
                this.signCode = 38;
                return;
            default:
                this.setHasSign(false);
                return;
        }

        if (highlight) {
            this.signCode |= 8;
        }

    }

    private void setHasSign(boolean shown) {
        this.hasSign = shown;
    }

    /**
     * A flag record with second byte 255 passes -1, which returns 48 before highlight is applied.
     * Other flag records use the low byte, highlighted.
     */
    public void setRoute(DataRecord data) {
        if (data == null) {
            this.setSignCode((short) -1, false);
        } else if (data.isFlagKind()) {
            if (data.getSecondByte() == 255) {
                this.setSignCode((short) -1, true);
            } else {
                this.setSignCode(data.getLowByte(), true);
            }
        } else {
            this.setSignCode(data.getKind(), false);
        }

    }

    /**
     * A subtitle alone keeps the screen visible, and isActive and isHit follow this.
     */
    public boolean isVisible() {
        return this.arrowLayer.hasSubtitle() || super.isVisible();
    }

    public void setTopText(String text) {
        this.arrowLayer.setSubtitle(text);
        this.dirty = true;
    }

    public void setBottomText(String text) {
        this.arrowLayer.setTitle(text);
        this.dirty = true;
    }

    public void setSpeed(double speed) {
        this.speedValue = speed;
    }

    public void markDirty() {
        this.dirty = true;
    }

    void paint(Graphics g) {
        Container container = this.getDisplayContext();
        // When the distance formats to empty, the speed value is shown in its place.
        String distanceText = LocaleStrings.formatDouble(this.distance);
        if (distanceText.length() == 0) {
            distanceText = LocaleStrings.formatDouble(this.speedValue);
        }

        int x = 0;
        int y = 0;
        // Cell 0 is looked up, or created 80 wide, only when a sign or text is to be drawn.
        if (this.hasSign || distanceText.length() > 0) {
            ZoneGrid grid = this.getContainer();
            GridRect cell = grid.getCell(0);
            if (cell == null) {
                cell = grid.getOrCreateCell(80, 84 + container.getImage(155).getHeight(), 1, 0);
            }

            x = cell.getMinX();
            y = cell.getMinY();
        }

        if (this.visible2) {
            if (this.hasSign && this.signCode != -1) {
                // A NaN distance fails this test and takes the plain icon path, which moves y 83
                // down instead of 41.
                if (this.distance > 1.0499999523162842) {
                    container.drawSelectedIcon(g, this.signCode, x, y);
                    y += 41;
                } else {
                    container.drawIcon(g, this.signCode, x, y);
                    y += 83;
                }
            } else {
                y = Math.max(FontCatalog.baseIndex, y);
            }

            if (distanceText.length() > 0) {
                Font distanceFont = this.font;
                Image distanceImage = container.getImage(155);
                g.setFont(distanceFont);
                g.drawImage(distanceImage, x, y, 0);
                g.setColor(16777215);
                // White text anchored HCENTER|TOP (17) at the badge's middle, with its top placed
                // so the font height is centred in the image.
                g.drawString(distanceText, x + distanceImage.getWidth() / 2, y + (distanceImage.getHeight() - distanceFont.getHeight()) / 2, 17);
            }
        }

        // Layout runs once per dirty flag, so a text, font or icon change shows at the next paint.
        if (this.dirty) {
            this.dirty = false;
            this.arrowLayer.layoutLabel();
            this.setBounds(0, 0, this.getWidth(), 168);
        }

        this.arrowLayer.setTag(this.panel.getDisplayText(this.speedSmoother));
        this.arrowLayer.paintRow(g);
        if (this.panel.isSelecting()) {
            this.panel.draw(g, this.getDisplayContext(), this.getContainer());
        }

        if (this.showingExtra) {
            this.paintSign(g, this.services.getFlagByteA(), this.services.getFlagByte());
        }

    }

    void layout(int width, int height) {
        this.arrowLayer.setAvailableSize(width, height);
    }

    protected void onShow() {
        super.onShow();
        this.arrowLayer.ensureScrolling();
        this.services.getTimer().schedule(this);
        this.reloadResources();
        this.resources.setListener(this);
    }

    protected void onHide() {
        this.arrowLayer.stopScrolling();
        this.services.getTimer().unschedule(this);
        this.resources.setListener(null);
        super.onHide();
    }

    /**
     * Signs 0, 1 and 2 each get their own image with n drawn over it; any other sign gets image
     * 140 and no number. Cell 3 takes the image's size when it is first created.
     */
    private void paintSign(Graphics g, int n, byte sign) {
        boolean showText = true;
        int imageId;
        switch (sign) {
            case 0:
                imageId = 139;
                break;
            case 1:
                imageId = 142;
                break;
            case 2:
                imageId = 141;
                break;
            default:
                imageId = 140;
                showText = false;
        }

        Font nFont = FontCatalog.mediumFont;
        Image image = this.getDisplayContext().getImage(imageId);
        ZoneGrid grid = this.getContainer();
        GridRect cell = grid.getCell(3);
        if (cell == null) {
            cell = grid.getOrCreateCell(image.getWidth(), image.getHeight(), 2, 3);
        }

        g.drawImage(image, cell.getMinX(), cell.getMinY(), 20);
        if (showText) {
            int textOffset = image.getWidth() / 2;
            g.setColor(0);
            g.setFont(nFont);
            // The number is centred across, with its middle half the image width below the top.
            g.drawString(Integer.toString(n), cell.getMinX() + textOffset, cell.getMinY() + textOffset - nFont.getHeight() / 2, 17);
        }

    }

    public void hideExtra(boolean showExtra) {
        this.showingExtra = false;
    }

    /**
     * A NaN speed hides the panel hint. The total speed includes stops unless the
     * odometer.avs.include_stops preference is false; it defaults to true.
     */
    public void updateSpeed(float speedKmh) {
        this.panel.setHintVisible(!Float.isNaN(speedKmh));
        this.speedSmoother.update(speedKmh, this.formatter.getTotalSpeed(this.settings.getBoolean("odometer.avs.include_stops", true)));
        this.refreshPanel();
    }

    public int getArrowCount() {
        return this.arrowLayer.getRowHeight();
    }

    public void stop() {
        this.hasSign = false;
        this.clearValues();
        this.dirty = true;
    }

    private void clearValues() {
        this.distance = Double.NaN;
        this.speedValue = Double.NaN;
    }

    /**
     * Unlike stop, also resets the smoother and refreshes the panel from it before the values are
     * cleared.
     */
    public void reset() {
        this.speedSmoother.reset();
        this.refreshPanel();
        this.clearValues();
        this.dirty = true;
    }

    /**
     * The shown distance and the zoom distance both take heading, and the smoother's speed takes
     * distanceKm.
     */
    public void configure(boolean hasSign, float speedKmh, double startKm, double distanceKm, double heading) {
        this.hasSign = hasSign;
        this.distance = heading;
        this.zoomDistance = heading;
        this.speedSmoother.setSpeed(distanceKm);
        this.panel.disableLast();
        this.refreshPanel();
    }

    public void setStep(int idx) {
        this.speedSmoother.setStep(idx);
        this.refreshPanel();
    }

    /**
     * Removes cell 2, the area isHit falls back to, then moves the panel cursor on and scrolls.
     */
    public void restart() {
        ZoneGrid grid = this.getContainer();
        grid.removeCell(2);
        this.panel.nextCursor();
        this.panel.advanceScroll();
        this.flushRepaint();
    }

    /** The guidance has no prompt within reach (ActionSequencer.stop): the panel keeps its rows; key 9 steps them (restart). */
    public void start() {
    }

    /**
     * A hit is the label strip while visible (x from 80 to the width, y within the label row
     * height) or, failing that, cell 2 if it exists; any hit requests a repaint.
     */
    public boolean isHit(int x, int y) {
        boolean hit = this.isVisible() && 80 <= x && x < this.getWidth() && 0 <= y && y < this.getArrowCount();
        if (!hit) {
            ZoneGrid grid = this.getContainer();
            GridRect rect = grid.getCell(2);
            if (rect != null) {
                hit = rect.contains(x, y);
            }
        }

        if (hit) {
            this.requestRepaint();
        }

        return hit;
    }

    private void refreshPanel() {
        this.panel.update(this.services.getEventBus().getServerTimeOffset(), this.speedSmoother);
    }

    /**
     * showingExtra is cleared whatever the argument, so the numbered sign stops painting.
     */
    public void setPanelFlags(int totalDistance, boolean avsVisible, boolean displayEnabled, boolean hasCurrentSpeed, boolean fixLocked, boolean lastPointUsed) {
        this.hideExtra(true);
        this.panel.setState(totalDistance, avsVisible, displayEnabled, hasCurrentSpeed, fixLocked, lastPointUsed);
    }

    public void invalidate() {
        this.dirty = true;
        this.refreshPanel();
    }

    /**
     * Fonts 6, 0 and 2 go to the badge, panel and label, and the repaint is flushed at once
     * instead of waiting for the timer.
     */
    public void reloadResources() {
        this.font = this.resources.getFont(6);
        this.panel.setFont(this.resources.getFont(0));
        this.arrowLayer.setFont(this.resources.getFont(2));
        this.dirty = true;
        this.flushRepaint();
    }

    public void pause() {
        this.panel.enableFirst();
    }

    public void onPanel(ImageLayer image) {
        this.arrowLayer.setIcon(image);
        this.dirty = true;
    }

    public void onMessage(String message, boolean waitForMore) {
        this.setTopText(message);
    }

    public boolean isActive() {
        return this.isVisible();
    }

    /** The guidance asks whether the next prompts may be played: the panel holds none back. */
    public boolean advance(float speed, double distance, DataRecord track) {
        return true;
    }

    /** The seconds left on the route: the step that the arrival time counts, no longer the time of leaving the route. */
    public void setMode(int seconds) {
        this.panel.releaseTime();
        this.setStep(seconds);
    }

    /**
     * Only the zoom distance changes; the shown distance stays as it is.
     */
    public void setHeading(double distanceKm) {
        this.zoomDistance = distanceKm;
    }

    /** The guidance's factor for the span the map's auto zoom steps towards. */
    public void setDistance(float factor) {
        // Example: zoomDistance 0.5 and factor 3 give a span of 1.5.
        this.zoomSpan = (float) (this.zoomDistance * factor);
    }

    public float getZoomSpan() {
        return this.zoomSpan;
    }

    public void setMapSource(GeoPoint2 destination) {
    }

    public boolean isFinished() {
        return false;
    }

    /** Back on the route: the arrival time counts the seconds left again, as before pause(). */
    public void release() {
        this.panel.releaseTime();
    }

    public void setVisible2(boolean visible) {
        this.visible2 = visible;
    }
}
