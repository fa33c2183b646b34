/*
 * Drives an AudioPlayer through state codes: 1 sets the stored position and starts playback, 2
 * deallocates the player, any other value stops it. After leaving state 1, suspend starts the
 * player again and, in state 0, registers this object with the shared timer. onTimeout, if still
 * scheduled, stops the player in state 0 or deallocates it in state 2, then unschedules. Pause and
 * resume go to the player, and resume reapplies the current state.
 */
package unnamed;

/**
 * Controls an {@link AudioPlayer} by state and releases it after a timeout.
 * @see Timer#addTask(Timed)
 */
public final class PlaybackController implements Timed, Pausable {
	private volatile boolean running;
	private volatile boolean scheduled;
	private volatile boolean paused;
	private volatile int state;
	private int position;
	private final int capacity;
	private final AudioPlayer player;

	public PlaybackController(AudioPlayer player) {
		this.player = player;
		int reportedCapacity = player.getCapacity();
		// A reported capacity of -1 is replaced by 100.
		this.capacity = reportedCapacity == -1 ? 100 : reportedCapacity;
	}

	public void applyState() {
		switch (state) {
		case 1:
			player.setPosition(position);
			player.start();
			running = true;
			break;
		case 2:
			player.deallocate();
			running = false;
			// suspend then starts the player again and marks it running; in state 2 it also
			// cancels any pending timeout.
			suspend();
			break;
		default:
			player.stop();
			running = false;
			suspend();
			break;
		}
	}

	public void suspend() {
		if (state == 1) {
			return;
		}

		running = true;
		player.start();
		if (isFinished()) {
			scheduled = false;
			MainController.getInstance().getTimer().unschedule(this);
		}

		if (state == 0) {
			// schedule needs running, which suspend has just set, and registers only once while
			// scheduled stays true.
			schedule();
		}
	}

	public long getTimeout() {
		// 9000 ms in state 0 and 19000 ms in any other state.
		return state == 0 ? 9000 : 19000;
	}

	public synchronized void onTimeout() {
		if (scheduled) {
			if (isFinished()) {
				player.deallocate();
				running = false;
			} else if (state == 0) {
				player.stop();
				running = false;
			}

			scheduled = false;
		}

		// Unschedules even when not scheduled, so a stray timeout also ends the polling.
		MainController.getInstance().getTimer().unschedule(this);
	}

	public synchronized void schedule() {
		if (!scheduled && running) {
			scheduled = true;
			MainController.getInstance().getTimer().schedule(this);
		}
	}

	public void setState(int state) {
		this.state = state;
		applyState();
	}

	public boolean isFinished() {
		return state == 2;
	}

	public int getState() {
		return state;
	}

	public int getPosition() {
		return position;
	}

	public void seek(int position) {
		this.position = position;
		player.setPosition(this.position);
	}

	public int getCapacity() {
		return capacity;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	/**
	 * Release player
	 */
	public void release() {
		player.close();
	}

	public void onPause() {
		player.onPause();
		paused = true;
	}

	/**
	 * Resumes the player and reapplies the state if paused
	 */
	public void onResume() {
		// Acts only after onPause; repeated resumes do nothing.
		if (paused) {
			player.onResume();
			applyState();
			paused = false;
		}
	}
}
