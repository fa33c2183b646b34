package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Takes the pointer for a {@link TouchController}: a scroll handle or a slide
 * handle in the bounds the controller gives.
 */
public class TouchHandler {
	/** a gesture in progress, null when none */
	public Gesture gesture;
	public boolean pressed;
	public boolean moved;
	public int top;
	private int left;
	private int width;
	private int pressY;
	private int offset;

	public static class Gesture {
		public boolean enabled;
	}

	public static TouchHandler forScroll(Metrics metrics, TouchController controller, ViewStateProvider callback) {
		return new TouchHandler();
	}

	public static TouchHandler forSlide(boolean fullscreen, boolean slide, Metrics metrics,
			TouchController controller, ViewStateProvider callback) {
		return new TouchHandler();
	}

	public void setBounds(int x, int y, int width) {
		this.left = x;
		this.top = y;
		this.width = width;
	}

	public int getOffset() {
		return offset;
	}

	public void paint(Graphics g) {
	}

	public boolean handlePress(int x, int y) {
		pressed = x >= left && x < left + width && y >= top;
		moved = false;
		pressY = y;
		return pressed;
	}

	public boolean handleDrag(int x, int y) {
		if (pressed) {
			moved = true;
			offset = pressY - y;
		}
		return pressed;
	}

	public boolean handleMove(int x, int y) {
		return handleDrag(x, y);
	}

	public boolean handleRelease(int x, int y) {
		boolean wasMoved = moved;
		pressed = moved = false;
		offset = 0;
		return wasMoved;
	}

	public boolean handleCancel(int x, int y) {
		pressed = moved = false;
		offset = 0;
		return false;
	}

	/**
	 * @return what the pointer acts on, null when nothing
	 */
	public PointerTarget getTarget() {
		return null;
	}

	/**
	 * @return whether the handler changed and needs a repaint
	 */
	public boolean update() {
		return false;
	}
}
