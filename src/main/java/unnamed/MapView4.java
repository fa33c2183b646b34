/*
 * MapView4 paints an array of CanvasElement children and then a toolbar strip at the bottom,
 * drawing through an offscreen image when the platform does not double buffer. It turns pointer
 * events and scaling gestures into calls on a single InputListener. On showing, or when the size
 * changes, it rebuilds a ZoneGrid covering the area above the toolbar and registers Refreshable
 * children with it. The night vision flag is stored in preferences, and each toggle pushes fresh
 * colors to every child before repainting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is the screen used to display the map. This class does not do any computations
 * with map data (this is left to {@link CanvasElement} implementations).
 */
public class MapView4 extends FlagSetting {
	/**
	 * Accumulated distance, as the sum of x and y differences, that must be reached before a drag
	 * is reported to the listener.
	 */
	private static final int DRAG_PIXELS_DIFF = 10;
	private final PrefStore settings;
	private boolean nightVision;
	private final Palette palette;
	private CanvasElement[] children;
	private Image buffer;
	private int lastWidth;
	private int lastHeight;
	private volatile InputListener listener;
	private final BaseItem toolbar;
	private final Container context;
	private int touchX;
	private int touchY;
	/**
	 * Reset to zero on press, on release and whenever a drag is reported.
	 */
	private int dragDistance;
	private ZoneGrid layoutRegion;
	/**
	 * Set in onResize to 1% of the screen diagonal; for example, 240x320 gives a diagonal of 400
	 * and a threshold of 4.
	 */
	private int dragThreshold;
	private double startValue;
	private double lastValue;
	private final byte mode;
	/**
	 * Set by acceptPress so that pointer drags are ignored while a scaling gesture runs; cleared
	 * only by the next press.
	 */
	private boolean dragging = false;
	
	public MapView4(final Container container, final String t1, final String t2, final byte mode) {
		super();
		this.toolbar = new DualButtonItem(container, t1, t2, true);
		this.context = container;
		 
		this.children = new CanvasElement[0];

		// The toolbar is disabled when the full-screen preference is false; the preference
		// defaults to true.
		if (!MainController.getInstance().getUserStore().getPreferences().getBoolean("settings.other.full_screen", true)) {
			this.toolbar.setEnabled(false);
		}
		final AppCore model = MainController.getInstance().getUserStore();
		this.settings = model.getPreferences();
		this.nightVision = this.settings.getBoolean("mapview.nightvision.1", false);
		this.palette = model.getMapData();
		this.layoutRegion = new ZoneGrid(0, 0, getOffsetY(), getOffsetX() - this.toolbar.getHeight());
		this.mode = mode;
	}

	protected void paintContent(Graphics g) {
		try {
			final int newWidth = getOffsetY();
			final int newHeight = getOffsetX();
			// A zero size returns before lastWidth and lastHeight are stored, so the layout step
			// still runs once a real size arrives.
			final boolean changed = this.lastWidth != newWidth || this.lastHeight != newHeight;

			if (newWidth == 0 || newHeight == 0) {
				return;
			}

			g.clipRect(0, 0, newWidth, newHeight);
			Graphics dest = g;
			
			if (changed) {
				// The grid excludes the toolbar height, but each child is laid out with the full
				// width and height.
				layoutRegion = new ZoneGrid(0, 0, newWidth, newHeight - this.toolbar.getHeight());
				for (int i = 0; i < children.length; i++) {
					final CanvasElement child = children[i];
					
					child.layout(newWidth, newHeight);
					
					if (child instanceof Refreshable) {
						this.layoutRegion.setListener((Refreshable)child);
					}
				}
				this.lastWidth = newWidth;
				this.lastHeight = newHeight;
			}
			// The buffer is reallocated only when its size differs, and it takes the real clip so
			// that only the dirty region is copied back below.
			if (!isDoubleBuffered()) {
				// draw into an offscreen image first
				if (this.buffer == null || newWidth != this.buffer.getWidth() || newHeight != this.buffer.getHeight()) {
					this.buffer = Image.createImage(newWidth, newHeight);
				}
				g = this.buffer.getGraphics();
				g.setClip(dest.getClipX(), dest.getClipY(), dest.getClipWidth(), dest.getClipHeight());
			}

			for (int i = 0; i < children.length; i++) {
				final CanvasElement child = children[i];
				if (child.isVisible()) {
					try {
						child.paint(g);
					} catch (final Exception ex) {
					}
				}
			}
			this.toolbar.paint(g, newHeight - this.toolbar.getHeight(), newWidth);
			if (!isDoubleBuffered()) {
				final int x = g.getClipX();
				final int y = g.getClipY();
				dest.drawRegion(this.buffer, x, y, g.getClipWidth(), g.getClipHeight(), javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			}
		} catch (final Exception e) {
			// painting errors are ignored
		}
	}
	
	/**
	 * Children are prepended, so the newest is painted first and lies under the older ones; adding
	 * A and then B gives the order [B, A].
	 */
	public void addChild(CanvasElement child) {
		final int oldLength = this.children.length;
		final CanvasElement[] newChildren = new CanvasElement[oldLength + 1];
		
		// insert to front
		System.arraycopy(children, 0, newChildren, 1, oldLength);
		newChildren[0] = child;
		children = newChildren;
	}
	
	protected void onIndexChanged(int newIndex) {
		final InputListener listener = this.listener;
		
		if (listener != null) {
			listener.onKey(newIndex);
		}
	}
	
	protected void onPointerPressed(final int x, final int y) {
		this.dragging = false;
		final InputListener listener = this.listener;
		
		if (listener != null) {
			// Movement that stayed below the threshold since the last reset is reported as a drag
			// at the press point before the press itself.
			if (this.dragDistance > 0) {
				listener.onDrag(x, y);
			}
			listener.onPress(x, y);
		}
		resetDragOrigin(x, y);
	}
	
	private void resetDragOrigin(final int x, final int y) {
		this.touchX = x;
		this.touchY = y;
		this.dragDistance = 0;
	}
	
	protected void onPointerDragged(final int x, final int y) {
		if (this.dragging) {
			return;
		}
		// The origin stays fixed until the threshold is hit, so each event adds its full distance
		// from the origin. From (100,100), a move to (104,103) adds 7 and a move to (106,104) adds
		// 10, which reaches 17 and fires.
		this.dragDistance += Math.abs(this.touchX - x) + Math.abs(this.touchY - y);
		if (this.dragDistance >= DRAG_PIXELS_DIFF) {
			resetDragOrigin(x, y);
			final InputListener listener = this.listener;
			if (listener != null) {
				listener.onDrag(x, y);
			}
		}
	}
	
	protected void onPointerReleased(final int x, final int y) {
		resetDragOrigin(x, y);
		final InputListener listener = this.listener;
		if (listener != null) {
			// User activity is signalled only when a listener is set.
			MainController.getInstance().getCanvas().onUserActivity();
			listener.onRelease(x, y);
		}
	}
	
	public void setListener(final InputListener listener) {
		this.listener = listener; 
	}
	
	protected void onShow() {
		super.onShow();
		final int w = getOffsetY();
		final int h = getOffsetX();
		this.layoutRegion = new ZoneGrid(0, 0, w, h - this.toolbar.getHeight());
		for (int i = 0; i < children.length; i++) {
			final CanvasElement child = children[i];
			
			if (child instanceof Refreshable) {
				this.layoutRegion.setListener((Refreshable)child);
			}
		}
		// Colors are pushed before the children's onShow so that they start with the current
		// palette.
		updateColors();
		for (int i = 0; i < children.length; i++) {
			children[i].onShow();
		}
	}
	
	protected void onHide() {
		for (int i = 0; i < children.length; i++) {
			children[i].onHide();
		}
		super.onHide();
	}
	
	boolean isNightVision() {
		return this.nightVision;
	}
	
	/**
	 * Returns the palette color for the current night vision mode.
	 * 
	 * @return Palette color for the current night vision mode.
	 */
	int getBaseColor() {
		return this.palette.getSelectedColor(this.nightVision);
	}
	
	/**
	 * Returns the night palette color, inverted when night vision is on.
	 * 
	 * @return Night palette color, inverted when night vision is on.
	 */
	int getNightColor() {
		// XOR flips the low 24 RGB bits and keeps the top byte, so 0xff0000 becomes 0x00ffff.
		return this.nightVision ? this.palette.getSelectedColor(true) ^ 0xffffff : this.palette.getSelectedColor(true);
	}
	
	private void updateColors() {
		final int nightColor = getNightColor();
		final int baseColor = getBaseColor();

		for (int i = 0; i < this.children.length; i++) {
			this.children[i].onChanged(this.nightVision, nightColor, baseColor);
		}
	}
	
	public void toggleNightVision() {
		this.nightVision = !this.nightVision;
		updateColors();
		repaint();
		this.settings.setBoolean("mapview.nightvision.1", this.nightVision);
	}
	
	public void setNightVision(boolean newState) {
		if (newState != this.nightVision) {
			toggleNightVision();
		}
	}
	
	Container getContext() {
		return this.context;
	}

	public boolean handleTapStart(int x, int y) {
		// True only when y is within the toolbar strip at the bottom and the toolbar accepts x;
		// the view is refreshed in that case.
		boolean result = (y >= getOffsetX() - this.toolbar.getHeight()) && this.toolbar.isWithinEnd(x);
		
		if (result) {
			refresh();
		}
		return result;
	}

	public boolean handleTapEnd(int x, int y) {
		boolean result = (y >= getOffsetX() - this.toolbar.getHeight()) && this.toolbar.isAfterStart(x);
		
		if (result) {
			refresh();
		}
		return result;
	}
	
	ZoneGrid getLayout() {
		return this.layoutRegion;
	}
	
	int getToolbarHeight() {
		return this.toolbar.getLastIndex();
	}
	
	int getToolbarBottom() {
		return this.toolbar.getHeight();
	}

	public boolean acceptPress(final Metric metric, final int layerIndex) {
		this.dragging = true;
		this.startValue = metric.getRatio();
		this.lastValue = this.startValue;
		return true;
	}

	public boolean acceptRelease(final Metric metric, final int layerIndex) {
		final InputListener listener = this.listener;
		
		if (listener != null) {
			// NaN tells the listener that the scaling gesture has ended.
			listener.onScale(Double.NaN);
		}
		return true;
	}

	public boolean acceptMove(final Metric metric, final int layerIndex) {
		double v = metric.getRatio();
		
		if (!Double.isNaN(v)) {
			// The value passed on is measured from the gesture start, but the threshold is checked
			// against the last reported value. With a threshold of 4, a start of 10 and a move to
			// 15, onScale(-5) is sent and the last value becomes 15.
			double diff = this.startValue - v;
			
			if (Math.abs(this.lastValue - v) >= this.dragThreshold) {
				final InputListener listener = this.listener;
				
				if (listener != null) {
					listener.onScale(diff);
					// The last value advances only when a listener received the change.
					this.lastValue = v;
				}
			}
		}
		return super.acceptMove(metric, layerIndex);
	}
	
	protected void onResize(int width, int height) {
		this.dragThreshold = (int)(0.01 * Math.sqrt(width * width + height * height));
		super.onResize(width, height);
	}

	public byte getKind() {
		return this.mode;
	}

	public boolean isActive() {
		return true;
	}
}
