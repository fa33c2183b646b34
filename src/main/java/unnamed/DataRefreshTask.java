/*
 * Shows a full-screen trip statistics form and refreshes it once a second while open. execute
 * builds the form around the shared fix buffer, fills it immediately, then registers this task
 * with the timer so onTimeout fires every 1000 ms; each tick snapshots the odometer and posts a
 * StatsUpdater to the host via runLater. The dialog is re-shown after every reset, and the task is
 * unscheduled when it closes.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class DataRefreshTask implements Task, Timed {
	private final GpsFix2 buffer;
	private final Odometer timer;
	private final ScreenFactory screen;

	DataRefreshTask(ScreenFactory screen) {
		this.screen = screen;
		this.buffer = new GpsFix2();
		this.timer = MainController.getInstance().getUserStore().getMapUpdater();
	}

	public long getTimeout() {
		return 1000L;
	}

	public void onTimeout() {
		ScreenFactory.getHost(this.screen).runLater(this.buildUpdate());
	}

	/**
	 * All six odometer readings are captured here, on the calling thread, so the posted runnable
	 * applies one consistent snapshot.
	 */
	private Runnable buildUpdate() {
		double tripDistance = this.timer.getTripDistance();
		double distance = this.timer.getTotalDistance();
		float tripSpeed = this.timer.getTripAverage();
		float speed = this.timer.getTripSpeed(true);
		float speedAverage = this.timer.getSpeed();
		long time = this.timer.getTripTime(true);
		return new StatsUpdater(this, tripDistance, distance, tripSpeed,
				speed, speedAverage, time);
	}

	public void execute() {
		MainController iface = MainController.getInstance();

		try {
			iface.getMapLayer().ensureRunning();
		} catch (AppException e) {
			ScreenFactory.getHost(this.screen).showError(e.getMessage());
		}

		StatsPanel form = new StatsPanel(
				ScreenFactory.getHost(this.screen));
		form.setStats(this.buffer);
		Runnable updateAction = this.buildUpdate();
		// Filling the form before scheduling means values show at once rather than after the first
		// one-second tick.
		updateAction.run();
		// Type 1 is Command.SCREEN, priority 1.
		Command reset = new Command(LocaleStrings.getString(426), 1,
				1);
		ScreenView dialog = ScreenFactory.buildScreenFor(
				this.screen, LocaleStrings.getString(432), reset,
				ScreenFactory.getHost(this.screen).backCommand, null, form);
		TimerThread timer = iface.getTimer();
		timer.schedule(this);

		try {
			dialog.setFullScreen(true);

			// Pressing reset zeroes the trip and shows the dialog again; any other command ends
			// the loop.
			while (ScreenFactory.getHost(this.screen).show(dialog) == reset) {
				this.timer.resetTrip();
			}
		} finally {
			// Unscheduling in finally stops the ticks even if showing the dialog throws.
			timer.unschedule(this);
		}

	}

	static GpsFix2 getBuffer(DataRefreshTask obj) {
		return obj.buffer;
	}
}
