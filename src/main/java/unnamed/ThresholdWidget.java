package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ThresholdWidget extends CanvasElement {

	private final int bandHeight;
	private final int iconWidth;
	private Cell target;

	private int state = -1;
	private int stateCode = -1;
	/** Last distance received -2 = not set yet, -1 = none */
	private double lastDistance = -2;
	private double startDistance = -2;
	private double currentDistance = -2;
	private boolean pending;
	private volatile boolean ended;

	private final int quarterWidth;
	private final int offsetY;

	private double minDistance = -1;
	private double delta = -1;

	/**
	 * Initialise this component with basic settings. It starts hidden.
	 * 
	 * @param context
	 */
	public ThresholdWidget(MapView4 context) {
		super(context);

		Image bar = getDisplayContext().getImage(0);
		int barHeight = bar.getHeight();
		iconWidth = bar.getWidth();
		
		// Example: a 50 px bar gives a 40 px band and offsetY 10; integer division rounds down.
		bandHeight = 4 * barHeight / 5;
		quarterWidth = iconWidth / 4;
		offsetY = barHeight - bandHeight;
		
		setVisible(false);
	}
	
	void paint(Graphics g) {
		final Container images = getDisplayContext();

		// Don't paint anything if no state has been chosen
		if (state != -1) {
			final int x = getWidth() / 2;
			final int y = getHeight() / 2;
			final int width2 = iconWidth / 4;
			final int leftx = x - width2;
			final int rightx = x + width2;

			// Raised by offsetY so the band part of the bar, not the whole image, is centred
			// vertically.
			g.drawImage(images.getImage(0), x, (getHeight() - bandHeight) / 2 - offsetY, Graphics.HCENTER | Graphics.TOP);

			g.drawImage(images.getImage(state), leftx, y, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(images.getImage(state), rightx, y, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(images.getImage(4), leftx, y, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(images.getImage(3), rightx, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	void layout(int requestedWidth, int requestedHeight) {
	}

	public boolean hitsLeft(int x, int y) {
		final int hitx = getWidth() / 2;
		final int hity = getHeight() / 2;
		final int top = hity - bandHeight / 2;
		final int bottom = hity + bandHeight / 2;

		final int halfWidth = iconWidth / 2;
		final int left = hitx - halfWidth;
		final int right = hitx;

		return left <= x && x < right && top <= y && y < bottom;
	}
	
	public boolean hitsRight(int x, int y) {
		final int hitx = getWidth() / 2;
		final int hity = getHeight() / 2;
		final int top = hity - bandHeight / 2;
		final int bottom = hity + bandHeight / 2;

		final int halfWidth = iconWidth / 2;
		final int left = hitx;
		final int right = hitx + halfWidth;

		return left <= x && x < right && top <= y && y < bottom;
	}
	
	public boolean hitsAbove(int x, int y) {
		final int hitx = getWidth() / 2;
		final int hity = getHeight() / 2;
		final int top = hity - bandHeight / 2;
		// The zone is the offsetY-high strip just above the band, over the leftmost quarter of the
		// icon.
		final int bottom = top - offsetY;

		final int left = hitx - iconWidth / 2;
		final int right = left + quarterWidth;

		return left <= x && x < right && bottom <= y && y < top;
	}
	
	/**
	 * Returns whether this element is visible.
	 * @return <tt>true</tt> if visible, <tt>false</tt> otherwise
	 */
	public boolean isShown() {
		return (isVisible());
	}
	
	/**
	 * Checks whether a visible element is hit outside its left, right and upper zones.
	 * @param x X Coordinate of pen event
	 * @param y Y Coordinate of pen event
	 * @return <tt>true</tt> if hit, <tt>false</tt> otherwise
	 */
	public boolean hitsCenter(int x, int y) {
		return isVisible() && !hitsLeft(x, y) && !hitsRight(x, y) && !hitsAbove(x, y);
	}
	
	/**
	 * Sets the cell target to be reviewed during any future dist reports.
	 * 
	 * @param cell
	 *            The cell to validate against.
	 */
	public synchronized void setTarget(Cell cell, double dist) {
		// Only a different, displayable cell within 0.12 replaces the target and clears the ended
		// flag.
		if (cell != null && !cell.equals(target) && cell.isDisplayable()
				&& dist <= 0.12) {
			this.target = cell;
			ended = false;
			// Choose image to render based on information in the cell
			if (cell.isHandover()) {
				state = 5;
				stateCode = 1;
			} else if (cell.isThreshold()) {
				state = 1;
				stateCode = 3;
			} else {
				state = 2;
				stateCode = 2;
			}
		}

		if (!ended) {
			// Kept before lastDistance is overwritten so the hide check below can detect a
			// repeated report.
			final double previousDistance = lastDistance;
			// Skips the update when -1 arrives before any distance was recorded, or when the
			// report repeats the previous one.
			if ((dist != -1 || lastDistance != -2) && dist != lastDistance) {
				// Detect whether we have hit an invalid dist (outside our range)
				if (dist == -1 || lastDistance != -2 && (dist > 0.12 && dist > lastDistance)) {
					pending = true;
				}
				lastDistance = dist;

				if (isInRange()) {
					// The reference for delta is taken only when the widget is about to appear.
					if (!isVisible() && dist <= 0.12) {
						minDistance = currentDistance;
					}

					// Delta starts negative, so nothing shows until updateDistance has computed
					// it.
					if (delta <= 0.24 && delta >= 0) {
						setVisible(true);
					}
						
				}
			}
			// A -1, a repeated report, no recorded distance, leaving range, or a delta outside 0
			// to 0.24 all hide the widget.
			if (dist == -1 || this.lastDistance == -2 || dist == previousDistance || !isInRange() || delta > 0.24 || delta < 0) {
				setVisible(false);
			}
		} 
		else if (!isInRange()) {
			ended = false;
			setVisible(false);
		}
	}
	
	/**
	 * Updates the current distance and shows or hides the dialog.
	 * 
	 * @param currentDistance
	 */
	public void updateDistance(double currentDistance) {
		if (pending) {
			pending = false;
			startDistance = currentDistance;
		}
		if (currentDistance != this.currentDistance) {
			// Example: minDistance 0.10 and current 0.03 give delta 0.07, which shows the widget;
			// current 0.12 gives -0.02, which hides it.
			delta = minDistance - currentDistance;
			this.currentDistance = currentDistance;

			if (isInRange()) {
				// Unlike setTarget, a delta of exactly 0 hides the widget here.
				if (delta <= 0.24 && delta > 0) {
					setVisible(true);
				} else {
					setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Indicates whether it is appropriate to display this threshold dialog based on correct parameters.
	 * 
	 * @return <code>true</code> if it is appropriate
	 */
	private boolean isInRange() {
		return target != null && ((lastDistance >= 0 && lastDistance <= 0.12)
				|| startDistance > 0 && (startDistance - currentDistance) <= 0.12) && isFocusable();
	}
	
	/**
	 * Returns the state code of the current target.
	 * 
	 * @return The state
	 */
	public int getStateCode() {
		return stateCode;
	}
	
	/**
	 * Resets all state to default as far as possible.
	 */
	public synchronized void reset() {
		ended = true;
		setVisible(false);
		clearState();
		flushRepaint();
	}

	private void clearState() {
		state = -1;
		this.pending = false;
		startDistance = -2;
		currentDistance = -2;
		lastDistance = -2;
		delta = -2;
		minDistance = -2;
	}
	
	public void release() {
		setVisible(false);
		// reset keeps the target, so setTarget refuses the same cell until release clears it.
		target = null;
		ended = false;
		clearState();
	}
	
}
