/*
 * Base for screens shown on a KeyInputCanvas: it keeps its own commands, title and full-screen
 * flag so attach can apply them to a canvas and detach can remove the commands again. While
 * detached, repaint calls do nothing and queries return defaults: double-buffered true, not shown,
 * pointer support null. Subclasses draw in paintContent and may override the empty input and
 * lifecycle hooks; the accept methods accept every event by default. The canvas size goes into
 * offsetY (width) and offsetX (height), set on attach and by setViewport.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Abstraction of a <tt>Displayable</tt>.
 * @opt attributes
 * @opt operations
 * @opt types
 */
public abstract class ScreenView {
	/**
	 * Commands outlive attach and detach; addCommand2 appends here and attach re-adds every entry
	 * to a new canvas.
	 */
	private final Vector commands;
	/**
	 * Each method copies this into a local once, so a concurrent detach setting it to null cannot
	 * strike between the null check and the call.
	 */
	private volatile KeyInputCanvas displayable;
	
	/**
	 * Holds the width, from setViewport's first argument or the canvas's scaled width.
	 */
	private int offsetY;
	/**
	 * Holds the height, from setViewport's second argument or the canvas's scaled height.
	 */
	private int offsetX;
	private volatile boolean fullScreen;
	private volatile String title;
	
	public ScreenView() {
		commands = new Vector();
	}
	
	/**
	 * Content invalidated
	 */
	protected abstract void paintContent(Graphics g);

	protected void onIndexChanged(int index) {
		
	}

	/**
	 * Accepts every press by default.
	 */
	public boolean acceptPress(Metric pt, int key) {
		return true;
	}

	public boolean acceptRelease(Metric pt, int key) {
		return true;
	}

	public boolean acceptMove(Metric pt, int key) {
		return true;
	}

	protected void onPointerReleased(int x, int y) {
		
	}

	protected void onPointerPressed(int x, int y) {
	
	}

	protected void onPointerDragged(int x, int y) {
	
	}

	void setViewport(int width, int height) {
		// Stores the size before onResize runs, so the hook already sees it through getOffsetY and
		// getOffsetX.
		offsetY = width;
		offsetX = height;
		onResize(width, height);
	}
	
	/**
	 * Called after the viewport size has changed
	 */
	protected void onResize(int width, int height) {
	
	}
	
	protected void onShow() {
	
	}
	
	protected void onHide() {

	}
	
	void attach(KeyInputCanvas canvas) {
		displayable = canvas;
		offsetY = canvas.getScaledWidth();
		offsetX = canvas.getScaledHeight();
		
		for (Enumeration enumeration = commands.elements(); enumeration.hasMoreElements(); ) {
			canvas.addCommand((Command)enumeration.nextElement());
		}
		
		// Title and full-screen mode are applied on every attach, since setFullScreen while
		// detached only records the flag.
		canvas.setTitle(title);
		canvas.setFullScreenMode(fullScreen);
	}

	void detach() {
		Displayable canvas = displayable;
		if (canvas != null) {
			for (Enumeration enumeration = commands.elements(); enumeration.hasMoreElements(); ) {
				// Commands stay in the list after removal, so a later attach restores them.
				canvas.removeCommand((Command)enumeration.nextElement());
			}
		}
		
		displayable = null;
	}
	
	/**
	 * @return container of the screen
	 */
	public Displayable getDisplayable() {
		return displayable;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getOffsetX() {
		return offsetX;
	}
	
	/**
	 * Schedules a repaint of the given region if attached to a canvas.
	 */
	public void repaintRegion(int fromY, int fromX, int toY, int toX) {
		Canvas canvas = displayable;
		if (canvas != null) {
			// Arguments reach Canvas.repaint in order, which takes x, y, width and height.
			canvas.repaint(fromY, fromX, toY, toX);
		}
	}
	
	public void repaint() {
		Canvas canvas = displayable;
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/**
	 * Call {@link Canvas#isDoubleBuffered() isDoubleBuffered()} if possible.
	 */
	public boolean isDoubleBuffered() {
		Canvas canvas = displayable;
		// Reports true while detached.
		return canvas != null ? canvas.isDoubleBuffered() : true;
	}
	
	public void refresh() {
		KeyInputCanvas canvas = displayable;
		if (canvas != null) {
			canvas.vibrateOnKey();
		}
	}

	/**
	 * Keeps the command and adds it to the attached displayable
	 */
	public void addCommand2(Command cmd) {
		// Stored first so the command survives detach and is re-added on the next attach.
		commands.addElement(cmd);
		Displayable screen = displayable;
		if (screen != null) {
			screen.addCommand(cmd);
		}
	}
	
	public void setFullScreen(boolean fullscreen) {
		fullScreen = fullscreen;
		KeyInputCanvas canvas = displayable;
		if (canvas != null) {
			canvas.setFullScreenMode(fullscreen);
		}
	}

	/**
	 * @return <tt>null</tt> if not attached to a canvas
	 */
	protected final Boolean hasPointerEvents() {
		ScaledCanvas canvas = displayable;
		// Three-valued: null when detached, otherwise the canvas's answer as a shared Boolean
		// constant.
		return canvas != null ? (canvas.hasPointerEvents() ? Boolean.TRUE : Boolean.FALSE) : (Boolean)null;
	}

	public void serviceRepaints() {
		Canvas canvas = displayable;
		if (canvas != null) {
			canvas.serviceRepaints();
		}
	}

	public boolean isShown() {
		Displayable screen = displayable;
		// Reports false while detached.
		return screen != null ? screen.isShown() : false;
	}

	public abstract byte getKind();

	public abstract boolean isActive();
}
