/*
 * Draws a label above a horizontal bar made of three nine-patch images: track, fill and border. A
 * ToggleSettings task drives the fill. An enabled task is treated as indeterminate: the widget
 * registers with the timer, each 100 ms tick posts run to the owner, and run slides a short block
 * back and forth. Otherwise the fill width follows threshold / rating and a percentage label is
 * drawn. setArea must run before painting so that barWidth is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ProgressBar extends Widget implements Runnable, Timed {
	private final NinePatch trackImage, fillImage, borderImage;
	private final long startTime;
	private int barWidth;
	/**
	 * This is a position from 0 to 1 along the free track space, and it is reset to 0 whenever the
	 * task changes.
	 */
	private double fillFraction;
	private String labelText = "";
	private ToggleSettings task;
	private final TextEventQueue tickHandler = new TextEventQueue(this, null);

	public ProgressBar(Container container) {
		super(container);
		this.trackImage = new NinePatch(108, container);
		this.fillImage = new NinePatch(110, container);
		this.borderImage = new NinePatch(109, container);
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * A LabelModel goes to the base widget. A ToggleSettings change starts or stops the timer,
	 * resets the fill position and refreshes the percentage text.
	 */
	public void accept(ListenerSupport model) {
		if (model instanceof LabelModel) {
			super.accept(model);
		} else if (model instanceof ToggleSettings) {
			ToggleSettings settings = (ToggleSettings) model;
			TimerThread timer = MainController.getInstance().getTimer();
			if (settings.isEnabled()) {
				timer.schedule(this);
			} else {
				timer.unschedule(this);
			}
			this.fillFraction = 0.0D;
			if (settings.getRating() > 0) {
				// Integer percentage, for example threshold 30 and rating 120 give 3000 / 120 =
				// 25, so the label reads "25%". A rating of 0 keeps the previous text.
				this.labelText = (new StringBuffer()).append(100 * settings.getThreshold() / settings.getRating()).append('%').toString();
			}
			repaintBounds();
		}
	}

	protected void paintContent(Graphics g, int x, int y, int width, int height, int yOffset) {
		// Centres the content vertically when the given height is more than the widget's own
		// height.
		y += Math.max(0, height - getCount()) / 2;
		super.paintContent(g, x, y, width, height, yOffset);
		int i = getRowHeight();
		// The bar row starts right below the base content.
		int n = y - yOffset + super.getCount();
		int barX = x + (width - barWidth) / 2;
		this.trackImage.drawAnchored(g, barX, n, Math.max(barWidth, this.trackImage.getMinWidth()), Math.max(i, this.trackImage.getMinHeight()), 0);
		int fillMin = this.fillImage.getMinWidth();
		// indeterminate tasks show a short sliding block, otherwise the fill grows with progress
		int fillWidth = (this.task.isEnabled()) ? (2 * fillMin) : (this.task.getRating() > 0) ? fillMin + (barWidth - fillMin) * this.task.getThreshold() / this.task.getRating() : fillMin;
		// The fill is offset by fillFraction of the remaining space, so a determinate bar, whose
		// fraction stays 0, grows from the left edge.
		this.fillImage.drawAnchored(g, barX + (int) (fillFraction * (barWidth - fillWidth)), n, Math.max(fillWidth, fillMin), Math.max(i, this.fillImage.getMinHeight()), 0);
		if (!this.task.isEnabled()) {
			g.setColor(0xffffff);
			g.setFont(this.font);
			// Anchor 17 is Graphics.HCENTER | Graphics.TOP, which centres the label on the bar.
			g.drawString(this.labelText, x + width / 2, n + (i - this.font.getHeight()) / 2, 17);
		}
		this.borderImage.drawAnchored(g, barX, n, Math.max(this.barWidth, this.borderImage.getMinWidth()), Math.max(i, this.borderImage.getMinHeight()), 0);
	}

	public long getTimeout() {
		return 100L;
	}

	protected int getPaddingLeft() {
		return getRowHeight();
	}

	public void onTimeout() {
		this.owner.runLater(this);
	}

	public void run() {
		if (this.task.isEnabled() && this.barWidth > 0) {
			// The sine maps elapsed time onto 0..1, giving one full sweep about every 2π × 300 ≈
			// 1885 ms.
			this.fillFraction = (1.0D + Math.sin(((System.currentTimeMillis() - this.startTime)) / 300.0D)) / 2.0D;
			repaintBounds();
		}
	}

	public void setTask(ToggleSettings newTask) {
		rebind(this.task, newTask);
		this.task = newTask;
	}

	public void onEvent(LayoutSize size) {
		super.onEvent(size);
		size.setHeight(size.getHeight() + getRowHeight());
	}

	public int getCount() {
		return super.getCount() + getRowHeight();
	}

	private int getRowHeight() {
		// The bar height is the taller of the track and fill images, but no more than two font
		// lines.
		return Math.min(2 * font.getHeight(), Math.max(trackImage.getMinHeight(), fillImage.getMinHeight()));
	}

	private int getMinWidth() {
		return trackImage.getMinWidth();
	}

	public void setArea(AreaRect area) {
		super.setArea(area);
		// Leaves a row-height margin on each side, but never goes below the track's minimum width.
		this.barWidth = Math.max(area.getWidth() - 2 * (getRowHeight()), getMinWidth());
	}

	public Listener getTextLength() {
		return this.tickHandler;
	}

	static ToggleSettings getTask(ProgressBar bar) {
		return bar.task;
	}

	static Container getScreen(ProgressBar bar) {
		return bar.owner;
	}
}
