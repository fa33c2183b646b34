/*
 * Button bar that, the first time it is hidden with listening set, registers itself on the shared
 * timer. After the 2000 ms timeout it unschedules itself and posts run to the context, which
 * redraws it. Clearing listening keeps later hides from scheduling it again.
 */
package unnamed;

public final class DelayedTask extends DualButtonBar implements Runnable,
		Timed {

	private boolean listening;

	public DelayedTask(Container c, String title, String delay) {
		this(c, title, delay, true);
	}

	public DelayedTask(Container c, String title, String delay, boolean listen) {
		super(c, title, delay, LocaleStrings.getString(421), null, 2, 2);
		this.listening = listen;
	}

	public void onTimeout() {
		MainController.getInstance().getTimer().unschedule(this);
		this.context.runLater(this);
	}

	public long getTimeout() {
		return 2000L;
	}

	protected void onHide() {
		super.onHide();
		if (this.listening) {
			MainController.getInstance().getTimer().schedule(this);
			this.listening = false;
		}

	}

	public final void run() {
		this.redraw();
	}
}
