/*
 * Draws and hit-tests a bar of up to twelve map icons whose set and placement follow GPS,
 * navigation, route and overlay state. rebuildIcons fills the iconSlots array with IconSpecs and
 * then calls rebuildLayouts, which splits the visible slots by type between two ZoneGrids. The
 * grids are built from the container's left and right bounds. isSlotVisible decides each slot's
 * visibility from its flag bits and the current state, and it is rechecked on every paint and
 * every hit test. refresh and layout only set layoutDirty, and getIconBounds rebuilds the grids
 * lazily on its next call. The state setters rebuild the icons only when a value actually changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapIconBar extends CanvasElement implements Refreshable {

    private boolean gpsActive;
    private boolean navigating;
    private boolean routeActive;
    private boolean overlayEnabled;
    /**
     * Toggles about once a second while painting in view mode 2, so the GPS indicator blinks.
     */
    private boolean blinkOn = true;
    private long blinkTime;
    private double compassHeading;

    /**
     * Sixteen lazily filled compass images, one per 22.5-degree step. Index 0 is the unrotated
     * source image.
     */
    private final Image[] compassFrames;
    private boolean simpleView = true;

    private byte viewMode = 4;
    private final IconSpec[] iconSlots;
    private int iconWidth;
    private int iconHeight;

    /**
     * Holds the slots of types 1 and 4.
     */
    private ZoneGrid primaryLayout;
    /**
     * Holds the slots of types 2 and 8.
     */
    private ZoneGrid secondaryLayout;

    private PrefStore prefs;
    /**
     * Volatile because refresh and layout may set it outside the painting path, and getIconBounds
     * clears it after rebuilding.
     */
    private volatile boolean layoutDirty;
    /**
     * A single cached mirrored image, created from the first slot with flag 0x40 that is painted.
     */
    private Image mirroredIcon;
    private final PolylineRenderer compassGauge;
    private boolean directionEnabled;
    private final CanvasRenderer renderer = new CanvasRenderer();
    private boolean rotateCompass;
    private long lastGpsTime;
    private boolean routeVisible;
    private boolean hideRouteBar;
    private boolean suppressed;
    private boolean guidanceOn;
    private int compassMode;

    public MapIconBar(MapView4 context) {
        super(context);
        prefs = MainController.getInstance().getUserStore().getPreferences();
        iconSlots = new IconSpec[12];
        compassFrames = new Image[16];
        iconWidth = 40;
        iconHeight = 40;
        compassGauge = new PolylineRenderer(28.0f, 28.0f, PolylineRenderer.ARROW_SHAPE, 3, 1);
        compassGauge.setFillColor(255);
        compassGauge.setOutlineColor(getLineHeight());
        // Must come last, because it reads prefs, iconSlots and the state fields set above.
        rebuildIcons();
    }

    protected void onShow() {
        super.onShow();
        rebuildIcons();
    }

    public void refresh() {
        layoutDirty = true;
    }

    private void rebuildIcons() {
        // Clears every slot first, so icons from the previous state never survive a rebuild.
        for (int i = 0; i < iconSlots.length; i++) {
            iconSlots[i] = null;
        }
        // Slots 1 and 8 are always defined. Whether they show is still decided by their flags in
        // isSlotVisible.
        iconSlots[1] = new IconSpec(-1, 8, 14, "settings.other.simple_view.compass");
        iconSlots[8] = new IconSpec(-1, 8, 2049);
        if (isFocusable()) {
            // With simple view off and any of GPS, navigation or route active, only slot 0 is
            // added. Otherwise slots 0, 2 to 7 and 9 to 11 are filled.
            boolean complexMode = !simpleView && (gpsActive || navigating || routeActive);
            if (complexMode) {
                iconSlots[0] = new IconSpec(44, 4, 78);
            } else {
                iconSlots[0] = new IconSpec(44, 4, 14);
                iconSlots[2] = new IconSpec(99, 4, 1);
                iconSlots[3] = new IconSpec(84, 8, 1);
                iconSlots[4] = new IconSpec(131, 8, 46);
                iconSlots[5] = new IconSpec(118, 4, 384);
                iconSlots[6] = new IconSpec(63, 8, 256);
                iconSlots[7] = new IconSpec(134, 8, 4494);
                iconSlots[9] = new IconSpec(89, 4, 768);
                iconSlots[10] = new IconSpec(149, 4, 8202);
                iconSlots[11] = new IconSpec(112, 4, 8198);
            }
        } else {
            // When the bar is not focusable, slot 4 is the only extra slot.
            iconSlots[4] = new IconSpec(131, 8, 26);
        }
        rebuildLayouts();
    }

    void paint(Graphics graphics) {
        Image bgImage = getDisplayContext().getImage(83);
        // Anchor 3 (HCENTER | VCENTER) centers each image on its point, here and in every
        // drawImage below.
        if ((gpsActive || navigating) && prefs.getBoolean("settings.other.simple_view.gps", true)) {
            long now = System.currentTimeMillis();
            if (viewMode == 2) {
                if (blinkOn) {
                    int cx;
                    int cy;
                    // within a minute of the last GPS fix the indicator sits in the corner, otherwise in the center
                    if (now - lastGpsTime < 60000L) {
                        cx = 20;
                        cy = 20;
                    } else {
                        cx = getWidth() / 2;
                        cy = getHeight() / 2;
                    }
                    graphics.drawImage(bgImage, cx, cy, 3);
                    graphics.drawImage(getDisplayContext().getImage(115), cx, cy, 3);
                    graphics.drawImage(getDisplayContext().getImage(27), cx, cy, 3);
                }
                // Blinking advances only when paint runs. At least 1000 ms must pass since the
                // last toggle before blinkOn flips.
                if (now - blinkTime > 1000L) {
                    blinkTime = now;
                    blinkOn = !blinkOn;
                }
            }
        }

        for (int i = 0; i < iconSlots.length; i++) {
            if (!isSlotVisible(i)) {
                continue;
            }
            IconSpec spec = iconSlots[i];
            String settingKey = spec.getSettingKey();
            // A slot with a setting key is drawn only while that preference is true, and a missing
            // preference counts as true.
            if (settingKey == null || prefs.getBoolean(settingKey, true)) {
                GridRect bounds = getIconBounds(i);
                // Flag 0x800 skips the shared background image, so only the icon itself is drawn.
                if ((spec.getFlags() & 0x800) == 0) {
                    graphics.drawImage(bgImage, bounds.getMinX() + iconWidth / 2, bounds.getMinY() + iconHeight / 2, 3);
                }
                if (spec.getImageId() != -1) {
                    if ((spec.getFlags() & 0x40) != 0) {
                        if (mirroredIcon == null) {
                            Image source = getDisplayContext().getImage(spec.getImageId());
                            // Transform 2 is the mirror transform of MIDP Sprite, so the icon is
                            // flipped horizontally. The image is built once and reused on every
                            // later frame.
                            mirroredIcon = Image.createImage(source, 0, 0, source.getWidth(), source.getHeight(), 2);
                        }
                        graphics.drawImage(mirroredIcon, bounds.getMinX() + iconWidth / 2, bounds.getMinY() + iconHeight / 2, 3);
                    } else {
                        graphics.drawImage(getDisplayContext().getImage(spec.getImageId()), bounds.getMinX() + iconWidth / 2, bounds.getMinY() + iconHeight / 2, 3);
                    }
                }
            }
        }

        // Slot 1 gets the compass drawn over it, under the same preference key its own spec
        // carries.
        if (prefs.getBoolean("settings.other.simple_view.compass", true) && isSlotVisible(1)) {
            drawCompass(graphics);
        }

        if (isSlotVisible(8)) {
            drawModeIcon(graphics);
            // The mode icon is always drawn for a visible slot 8, and the marker over it only
            // while hideRouteBar is false.
            if (!hideRouteBar) {
                drawCenterMarker(graphics, getIconBounds(8));
            }
        }

        if (SoundPlayer.disabled && isSlotVisible(4)) {
            drawCenterMarker(graphics, getIconBounds(4));
        }

        if (!routeVisible && isSlotVisible(7)) {
            drawCenterMarker(graphics, getIconBounds(7));
        }
    }

    private void drawCenterMarker(Graphics graphics, GridRect bounds) {
        graphics.drawImage(getDisplayContext().getImage(27), bounds.getMinX() + iconWidth / 2, bounds.getMinY() + iconHeight / 2, 3);
    }

    private boolean hitTestSlot(int x, int y, int slot) {
        GridRect bounds = findIconBounds(slot);
        // Uses findIconBounds, which never rebuilds, so hit tests read whatever grids were built
        // last. A slot with no cell, or one that is not currently visible, never hits.
        return bounds != null && bounds.containsNearCenterY(x, y, 60) && isSlotVisible(slot);
    }

    public boolean hitSlot2(int x, int y) {
        return hitTestSlot(x, y, 2);
    }

    public boolean hitSlot3(int x, int y) {
        return hitTestSlot(x, y, 3);
    }

    public boolean hitSlot4(int x, int y) {
        // Each public hit method adds a state gate on top of isSlotVisible. A slot can therefore
        // be visible yet not clickable, such as slot 4 while GPS, route and navigation are all
        // off.
        return (gpsActive || routeActive || navigating) && hitTestSlot(x, y, 4);
    }

    public boolean hitSlot0(int x, int y) {
        return (gpsActive || navigating || routeActive) && hitTestSlot(x, y, 0);
    }

    public boolean hitSlot11(int x, int y) {
        return (gpsActive || navigating) && hitTestSlot(x, y, 11);
    }

    public boolean hitSlot1(int x, int y) {
        return (gpsActive || navigating || routeActive) && hitTestSlot(x, y, 1);
    }

    public boolean hitSlot5(int x, int y) {
        return !gpsActive && !routeActive && hitTestSlot(x, y, 5);
    }

    public boolean hitSlot6(int x, int y) {
        return overlayEnabled && hitTestSlot(x, y, 6);
    }

    public boolean hitSlot7(int x, int y) {
        return hitTestSlot(x, y, 7);
    }

    public boolean hitSlot8(int x, int y) {
        return guidanceOn && hitTestSlot(x, y, 8);
    }

    public boolean hitSlot9(int x, int y) {
        return overlayEnabled && !suppressed && hitTestSlot(x, y, 9);
    }

    public boolean hitSlot10(int x, int y) {
        return (gpsActive || routeActive) && hitTestSlot(x, y, 10);
    }

    public void setGpsActive(boolean active) {
        if (gpsActive != active) {
            gpsActive = active;
            // Every change in GPS, route or navigation state reloads simpleView from
            // "map.icon.state". A toggleSimpleView choice is therefore lost at the next change of
            // this state.
            simpleView = prefs.getBoolean("map.icon.state", true);
            rebuildIcons();
        }
    }

    public void setRouteActive(boolean active) {
        if (routeActive != active) {
            routeActive = active;
            simpleView = prefs.getBoolean("map.icon.state", true);
            rebuildIcons();
        }
    }

    public void setNavigating(boolean active) {
        // Ignored while the overlay is enabled, so navigating keeps its last value until the
        // overlay is off.
        if (!overlayEnabled && navigating != active) {
            navigating = active;
            simpleView = prefs.getBoolean("map.icon.state", true);
            rebuildIcons();
        }
    }

    public void setOverlayEnabled(boolean enabled) {
        if (overlayEnabled != enabled) {
            overlayEnabled = enabled;
            rebuildIcons();
        }
    }

    public void setViewMode(byte mode) {
        if (viewMode != mode) {
            viewMode = mode;
        }
        // Runs even when the mode is unchanged. It always sets a 40x40 box centered on the
        // element's current size; with a width of 200 and a height of 100, the box's corner goes
        // to (80, 30).
        setBounds(getWidth() / 2 - 20, getHeight() / 2 - 20, 40, 40);
    }

    public boolean hitAnyIcon(int x, int y) {
        // Short-circuits on the first hit. A repaint is requested only when some icon was hit.
        boolean hit = hitSlot4(x, y) || hitSlot2(x, y) || hitSlot3(x, y) || hitSlot0(x, y) || hitSlot11(x, y) || hitSlot1(x, y) || hitSlot5(x, y) || hitSlot6(x, y) || hitSlot7(x, y) || hitSlot8(x, y) || hitSlot9(x, y) || hitSlot10(x, y);
        if (hit) {
            requestRepaint();
        }
        return hit;
    }

    private GridRect findIconBounds(int slot) {
        GridRect bounds = null;
        // The primary grid is searched first, and the secondary grid only when the slot has no
        // cell there.
        if (primaryLayout != null) {
            bounds = primaryLayout.getCell(slot);
        }
        if (bounds == null && secondaryLayout != null) {
            bounds = secondaryLayout.getCell(slot);
        }
        return bounds;
    }

    private void rebuildLayouts() {
        ZoneGrid layout = getContainer();
        int[] leftRect = new int[4];
        layout.getLeftBounds(leftRect);
        // Width is right minus left plus one, and height is bottom minus top minus one. The same
        // array is reused below for the right bounds.
        primaryLayout = new ZoneGrid(leftRect[0], leftRect[1], leftRect[2] - leftRect[0] + 1, leftRect[3] - leftRect[1] - 1);
        int extra = computeSpacing(leftRect[3] - leftRect[1] - 1, 4);

        layout.getRightBounds(leftRect);
        secondaryLayout = new ZoneGrid(leftRect[0], leftRect[1], leftRect[2] - leftRect[0] + 1, leftRect[3] - leftRect[1] - 1);
        // The extra height is the smaller leftover per row from the two sides. With a left height
        // of 200 and three visible type-4 slots, the spacing is (200 - 3*40)/3 = 26. With a right
        // height of 100 and one type-8 slot, it is 60. iconHeight then becomes 66.
        iconHeight = 40 + Math.min(extra, computeSpacing(leftRect[3] - leftRect[1] - 1, 8));

        for (int i = 0; i < iconSlots.length; i++) {
            if (!isSlotVisible(i)) {
                continue;
            }
            int type = iconSlots[i].getType();
            // Slots of any other type get no cell, so findIconBounds returns null for them.
            if (type == 1 || type == 4) {
                primaryLayout.getOrCreateCell(iconWidth, iconHeight, type, i);
            } else if (type == 2 || type == 8) {
                secondaryLayout.getOrCreateCell(iconWidth, iconHeight, type, i);
            }
        }
    }

    private GridRect getIconBounds(int slot) {
        if (layoutDirty) {
            rebuildLayouts();
            layoutDirty = false;
        }
        GridRect bounds = findIconBounds(slot);
        // A visible slot may have no cell if visibility changed since the last build. The grids
        // are rebuilt once more, and null can still come back.
        if (bounds == null) {
            rebuildLayouts();
            bounds = findIconBounds(slot);
        }
        return bounds;
    }

    public void toggleSimpleView() {
        simpleView = !simpleView;
        rebuildIcons();
    }

    public boolean isSimpleView() {
        return simpleView;
    }

    private boolean isSlotVisible(int slot) {
        IconSpec spec = iconSlots[slot];
        if (spec == null) {
            return false;
        }
        int flags = spec.getFlags();
        // Bit 0x1 shows a slot always, and 0x2, 0x4, 0x8 and 0x100 show it in GPS, navigation,
        // route and overlay mode. Bit 0x80 shows it only when GPS, route and overlay are all off.
        boolean visible = (flags & 0x1) != 0 || (gpsActive && (flags & 0x2) != 0) || (navigating && (flags & 0x4) != 0) || (routeActive && (flags & 0x8) != 0) || (overlayEnabled && (flags & 0x100) != 0) || (!gpsActive && !routeActive && !overlayEnabled && (flags & 0x80) != 0);
        if (visible) {
            // flag 0x1000 hides the icon while the route is visible in GPS or route mode
            if ((gpsActive || routeActive) && (flags & 0x1000) != 0 && routeVisible) {
                visible = false;
            }
            // Each of these bits can only hide a slot that passed the test above. 0x2000 needs
            // routeVisible, 0x10 needs sound disabled, 0x20 needs view mode 1, 0x200 needs
            // suppressed off and 0x400 needs guidance on.
            if ((flags & 0x2000) != 0 && !routeVisible) {
                visible = false;
            } else if ((flags & 0x10) != 0 && !SoundPlayer.disabled) {
                visible = false;
            } else if ((flags & 0x20) != 0 && viewMode != 1) {
                visible = false;
            } else if ((flags & 0x200) != 0 && suppressed) {
                visible = false;
            } else if ((flags & 0x400) != 0 && !guidanceOn) {
                visible = false;
            }
        }
        return visible;
    }

    private void drawCompass(Graphics graphics) {
        GridRect bounds = findIconBounds(1);
        if (bounds == null) {
            return;
        }
        // The vector arrow is drawn only when direction is enabled and "map.show.direction" is
        // true, with false as the default. Otherwise the bitmap compass is drawn.
        if (directionEnabled && prefs.getBoolean("map.show.direction", false)) {
            compassGauge.setOffset(bounds.getMinX() + iconWidth / 2, bounds.getMinY() + iconHeight / 2);
            compassGauge.draw(graphics, renderer);
        } else {
            Image compassImage;
            if (compassFrames[0] == null) {
                compassImage = getDisplayContext().getImage(19);
                compassFrames[0] = compassImage;
            } else {
                compassImage = compassFrames[0];
            }
            if (rotateCompass) {
                // one cached frame per 22.5 degree step
                int angleSteps = (int) (compassHeading / 0.39269908169872414);
                if (compassFrames[angleSteps] == null) {
                    compassFrames[angleSteps] = GraphicsUtil.rotateImage(compassImage, angleSteps * 0.39269908169872414);
                }
                compassImage = compassFrames[angleSteps];
            }
            graphics.drawImage(compassImage, bounds.getMinX() + iconWidth / 2, bounds.getMinY() + iconHeight / 2, 3);
            // The center marker is drawn only over the fixed, unrotated compass.
            if (!rotateCompass) {
                drawCenterMarker(graphics, bounds);
            }
        }
    }

    private void drawModeIcon(Graphics graphics) {
        GridRect bounds = findIconBounds(8);
        if (bounds == null) {
            return;
        }
        int cx = bounds.getMinX() + iconWidth / 2;
        int cy = bounds.getMinY() + iconHeight / 2;
        int anchor = Graphics.VCENTER | 1;
        Container container = getDisplayContext();
        graphics.drawImage(container.getImage(143), cx, cy, anchor);
        // Image 143 is the base, and modes 0, 1 and 2 each lay one image over it. Any other mode
        // shows the base alone.
        switch (compassMode) {
            case 0:
                graphics.drawImage(container.getImage(145), cx, cy, anchor);
                break;
            case 1:
                graphics.drawImage(container.getImage(144), cx, cy, anchor);
                break;
            case 2:
                graphics.drawImage(container.getImage(146), cx, cy, anchor);
                break;
        }
    }

    private int computeSpacing(int availableHeight, int section) {
        int count = 0;
        // Returns 0 when the bar is not focusable, when no visible slot has this type, or when
        // fewer than 40 pixels are available.
        if (isFocusable()) {
            for (int i = 0; i < iconSlots.length; i++) {
                if (isSlotVisible(i) && iconSlots[i].getType() == section) {
                    count++;
                }
            }
            if (count > 0 && availableHeight >= 40) {
                // Rows are capped by how many 40-pixel icons fit. With 90 pixels and 3 slots, rows
                // = min(3, 2) = 2 and the result is (90 - 80)/2 = 5.
                int rows = Math.min(count, availableHeight / 40);
                return (availableHeight - rows * 40) / rows;
            }
        }
        return 0;
    }

    public void onHeading(RouteTracker event) {
        // The heading is shifted back by half a compass step (π/16) before being wrapped into [0,
        // 2π).
        double heading = event.heading - 0.19634954084936207;
        if (heading < 0.0) {
            // For a negative heading, enough turns are added to land in range. For -0.1,
            // (int)(-0.016) is 0, so 2π is added, giving 6.18. For exactly -2π, 4π is added, and
            // the next check reduces the result to 0.
            heading -= 6.283185307179586 * ((int) (heading / 6.283185307179586) - 1);
        }
        if (heading >= 6.283185307179586) {
            heading -= 6.283185307179586 * (int) (heading / 6.283185307179586);
        }
        compassHeading = heading;
    }

    public void setCompassAngle(float angle) {
        compassGauge.setAngle(angle);
        // While direction is enabled, the element's bounds follow compass slot 1's cell, at
        // iconWidth by iconHeight.
        if (directionEnabled) {
            GridRect bounds = findIconBounds(1);
            if (bounds != null) {
                setBounds(bounds.getMinX(), bounds.getMinY(), iconWidth, iconHeight);
            }
        }
    }

    public void setDirectionEnabled(boolean enabled) {
        directionEnabled = enabled;
    }

    protected void onChanged(boolean focus, int color, int type) {
        super.onChanged(focus, color, type);
        compassGauge.setOutlineColor(color);
    }

    protected void layout(int width, int height) {
        // Only marks the grids stale. They are rebuilt on the next getIconBounds call, which paint
        // makes.
        layoutDirty = true;
    }

    public void markGpsTime() {
        // Read by paint: within 60 s of this call the GPS indicator sits in the corner.
        lastGpsTime = System.currentTimeMillis();
    }

    public void setRouteVisible(boolean visible) {
        if (visible != routeVisible) {
            routeVisible = visible;
            // Icons are rebuilt only in GPS mode. In other modes, isSlotVisible still reads
            // routeVisible on the next paint.
            if (gpsActive) {
                rebuildIcons();
            }
        }
    }

    public void setHideRouteBar(boolean hide) {
        hideRouteBar = hide;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void setGuidanceOn(boolean on) {
        guidanceOn = on;
    }

    public void setRotateCompass(boolean rotate) {
        if (rotateCompass != rotate) {
            rotateCompass = rotate;
            GridRect bounds = findIconBounds(1);
            if (bounds != null) {
                // Uses a fixed width of 40, while setCompassAngle uses iconWidth.
                setBounds(bounds.getMinX(), bounds.getMinY(), 40, iconHeight);
            }
        }
    }

    public void setCompassMode(int mode) {
        compassMode = mode;
    }
}
