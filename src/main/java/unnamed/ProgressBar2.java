/*
 * Bar across a map view, drawn by tiling image 79 of the display context. setTotal picks the mode:
 * -1 is indeterminate and registers the bar with the shared timer, so each onTimeout marks a tick
 * and asks for a repaint that shifts the tiles. Any other total fills progress/total of the width.
 * Every setter calls setBounds to force a repaint, and reset hides the bar, stops the timer and
 * zeroes both counts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Progress bar
 * 
 */
public class ProgressBar2 extends CanvasElement implements Timed {
	private final int imageHeight;
	private final MainController engine;
	private volatile int totalSteps;
	private volatile int progress;
	private volatile boolean tickPending;
	private int scrollOffset;

	public ProgressBar2(final MapView4 map) {
		super(map);
		setVisible(false);
		this.engine = MainController.getInstance();
		this.imageHeight = getDisplayContext().getImage(79).getHeight();
	}

	public long getTimeout() {
		return 500;
	}

	public void onTimeout() {
		if (isIndeterminate()) {
			tickPending = true;
			// force repaint
			setBounds(0, 0, getWidth(), imageHeight);
		}
	}

	void paint(final Graphics g) {
		final Container container = getDisplayContext();
		int total;
		int current;
		synchronized (this) {
			total = totalSteps;
			current = progress;
		}

		// With total 0 or progress at most 0, only the indeterminate bar draws anything.
		if (total == 0 || current <= 0) {
			if (total != -1)
				return;
		}

		final Image image = container.getImage(79);

		if (total == -1) {
			// indeterminate bar
			GradientImage.tileHorizontal(g, -scrollOffset, 0, getWidth() + scrollOffset, image);
			if (tickPending) {
				// Each tick shifts the tiles left by 73% of the image width, which is 73 pixels
				// for a 100-pixel image.
				scrollOffset += (int) (image.getWidth() * 0.73) % image.getWidth();
				tickPending = false;
			}
		} else {
			// Multiplying before dividing keeps precision: progress 30 of 120 on a 240-pixel bar
			// fills 60 pixels.
			final int progressWidth = (current * getWidth() / total);
			GradientImage.tileHorizontal(g, 0, 0, progressWidth, image);
		}
	}

	void layout(int width, int height) {
	}

	private boolean isIndeterminate() {
		return totalSteps == -1;
	}

	public void setTotal(int total) {
		totalSteps = total;
		if (isIndeterminate())
			engine.getTimer().schedule(this);
		else
			engine.getTimer().unschedule(this);
		setVisible(true);
		setBounds(0, 0, getWidth(), imageHeight);
	}

	public void setProgress(int value) {
		progress = value;
		setBounds(0, 0, getWidth(), imageHeight);
	}

	public void reset() {
		engine.getTimer().unschedule(this);
		setVisible(false);
		totalSteps = 0;
		progress = 0;
		// force repaint
		setBounds(0, 0, getWidth(), imageHeight);
	}
}
