package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer extends Worker implements PlayerListener, RouteListener, Pausable {

	// Speeds in m/s above which the volume boost starts, one per volume index
	private static final double[] DB_STEPS = { 8.333, 13.888, 19.444, 25.0 };

	protected final Object playerLock;

	/** Used for blocking the sound player thread. */
	private final Object pauseLock = new Object();
	/** Set when the sound player thread is blocking. */
	private volatile boolean paused;

	/** Queues of pending sound events; lower indices are played first. */
	private final Vector[] queues;

	public volatile static boolean disabled;

	protected PlayerListener listener;
	protected Player player;
	protected long startTime;
	private volatile SoundProfile profile;

	/** Boost level, 0-3. */
	protected int boostLevel;
	/** Index into DB_STEPS, 0-3. */
	protected int volumeIndex;

	/** Volume in percent (0-100). */
	protected int volume;
	private volatile int appliedVolume;

	private boolean handsFree;
	private volatile boolean suspended;
	protected boolean detached;

	private final Odometer speedSensor;
	private final PrefStore settings;

	public SoundPlayer(ThreadPool pool) {
		super("SoundPlayer", pool);
		this.playerLock = new Object();
		loadProfile();

		MainController app = MainController.getInstance();
		this.settings = app.getUserStore().getPreferences();
		this.handsFree = (settings.getLong("user.hands-free", 0L) > 0L);
		this.boostLevel = SoundSettingsScreen.getAutoVolume(settings);
		volume = SoundSettingsScreen.getVolume(settings);

		queues = new Vector[3];
		for (int i = 0; i < queues.length; ++i) {
			queues[i] = new Vector(3);
		}

		speedSensor = app.getUserStore().getMapUpdater();
		pauseWorker();
		setPriority(Thread.MAX_PRIORITY);
		start();
	}

	public void reset() {
		this.profile = null;
		stopPlayer();
	}

	public void loadProfile() {
		BaseDisplayHandler display = MainController.getInstance().getPlatform();
		ResultListener config = display.getCurrentProfile();
		ResourceCache resources = display.wrapProfile(config);
		profile = new SoundProfile(resources, config);
	}

	public final void clearQueues() {
		synchronized (queues) {
			for (int i = 0; i < queues.length; ++i) {
				queues[i].removeAllElements();
			}
		}
		stopPlayer();
	}
	
	protected boolean exceptionHandler(Throwable exception) {
		return true;
	}
	
	public boolean performTask() {
		for (;;) {
			try {
				// Wait for something to happen
				synchronized (pauseLock) {
					while (paused) {
						pauseLock.wait(120000L); // Wait max 2 minutes
					}
				}

			} catch (InterruptedException ie) {
				return false;
			}

			// Check for something to play
			ExpiringArray events = pollQueue();
			if (null == events) {
				return true; // Queues are empty
			}

			SoundProfile profile = this.profile;
			if ((profile != null) && (System.currentTimeMillis() < events.expiresAt)) {
				String mediaType = profile.getMediaType();
				InputStream data;
				int loopCount;
				if ((events.items.length == 1) && (events.items[0] instanceof ByteStreamSource)) {
					ByteStreamSource duplicator = (ByteStreamSource) events.items[0];
					data = duplicator.getStream();
					loopCount = 1;
				} else {
					byte[] sound = buildSoundData(profile, events);
					data = openStream(profile, sound);
					loopCount = 0;
				}

				try {
					paused = false;
					startPlayback(mediaType, data, loopCount);
					paused = true; // don't set true before starting as the onEvent thread can add 2 sound events on top of
									// each other now and again.
				} catch (MediaException me) {
					throw new RuntimeException(me.getMessage());
				} catch (IOException e) {
					throw new RuntimeException(e.getMessage());
				}
			}
		}
	}

	protected InputStream openStream(SoundProfile profile, byte[] sound) {
		return profile.getFormat().openStream(sound);
	}

	private ExpiringArray pollQueue() {
		synchronized (queues) {
			for (int i = 0; i < queues.length; ++i) {
				Vector queue = queues[i];
				if (queue.isEmpty() == false) {
					ExpiringArray events = (ExpiringArray) queue.firstElement();
					queue.removeElementAt(0);
					return events;
				}
			}
			return null;
		}
	}

	/**
	 * Builds up a stream of data to pass to the player
	 */
	private byte[] buildSoundData(SoundProfile profile, ExpiringArray events) {
		Vector sound = new Vector();

		if (handsFree) {
			sound.addElement(new Byte((byte) profile.getSoundTable().getDefaultIndex()));
		}
		Byte pause = new Byte((byte) profile.getSoundTable().getSelectedIndex());

		Command2[] eventArray = events.items;
		for (int i = 0; i < eventArray.length; ++i) {
			Command2 sd = eventArray[i];
			profile.getSoundTable().onResults(sound, sd, (i == 0), settings.getBoolean("sound.add_turn_sound", true) );
			if (profile.getFormat().isLazy()) {
				sound.addElement(pause);
			}
		}

		byte[] soundData = new byte[sound.size()];
		int i = 0;
		for (Enumeration e = sound.elements(); e.hasMoreElements(); ++i) {
			soundData[i] = ((Byte) e.nextElement()).byteValue();
		}
		return soundData;
	}

	protected void startPlayback(String mediaType, InputStream data, int loopCount) throws IOException, MediaException {
		Player player = null;
		try {
			player = Manager.createPlayer(data, mediaType);
			player.realize();
			applyVolume(player);
			player.prefetch();

			player.addPlayerListener(detached ? null : this); // no listener when detached

			synchronized (playerLock) {
				player.start();
				this.player = player;
				this.startTime = System.currentTimeMillis(); // Mark start of playback
			}
		} catch (MediaException e) {
			if (player != null) {
				try {
					player.stop();
				} catch (MediaException me) {
					/* Not running */
				}
				player.deallocate();
				player.close();
			}
			throw e;
		}
	}

	protected VolumeControl getVolumeControl(Player player) {
		return (VolumeControl) ((Controllable) player).getControl("VolumeControl");
	}

	/**
	 * Applies the correct volume
	 */
	protected void applyVolume(Player player) {
		try {
			VolumeControl vc = getVolumeControl(player);
			if (vc != null) {
				appliedVolume = vc.setLevel(computeVolume());
			}
		} catch (Exception mce) {
			// Not all devices support volume control
		}
	}

	public final void onEvent(ExpiringArray events) {
		synchronized (queues) {
			// Drop queued events of the types 0-7, 20, 43 and 44
			for (int i = 0; i < queues.length; ++i) {
				Vector queue = queues[i];
				for (int j = queue.size() - 1; j >= 0; --j) {
					final byte type = ((ExpiringArray) queue.elementAt(j)).items[0].maneuverCode;
					if ((0 <= type && type <= 7)
							|| (20 == type)
							|| (43 == type)
							|| (44 == type))
					{
						queue.removeElementAt(j);
					}
				}
			}

			stopPlayer();
			// Put the new events at the head of the first queue
			enqueueAt(events, 0, false);
		}
	}

	public final void onIndexedEvent(ExpiringArray events, int queueIndex) {
		enqueueAt(events, queueIndex, true);
	}

	private final void enqueueAt(ExpiringArray events, int atIndex, boolean append) {
		if (!disabled && !suspended) {
			synchronized (queues) {
				// Add new events
				if (append)
					queues[atIndex].addElement(events);
				else
					queues[atIndex].insertElementAt(events, 0);
			}
			runOnce();
			synchronized (playerLock) {
				// If no END_OF_MEDIA or STOPPED event is received within this time after the start of the
				// current playback, assume the player has stopped.
				if (startTime > 0L && System.currentTimeMillis() - startTime > 10000L) {
					stopPlayer();
				}
			}
		}
	}

	public void playerUpdate(Player us, String event, Object data) {
		PlayerListener ear = this.listener;
		if (ear != null) {
			ear.playerUpdate(us, event, data);
		}

		// Stop player on all of the following conditions
		if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.ERROR.equals(event)
				|| PlayerListener.STOPPED.equals(event) || PlayerListener.DEVICE_AVAILABLE.equals(event)) {

			if (PlayerListener.END_OF_MEDIA.equals(event)) {
				// Take over volume changes made during playback
				VolumeControl volControl = getVolumeControl(us);
				if (volControl != null) {
					int lastVolume = appliedVolume;
					int actualVolume = volControl.getLevel();
					if (lastVolume != actualVolume) {
						// Adjust volume accordingly
						setVolume(getVolume() + actualVolume - lastVolume);
					}
				}
			}
			try {
				// Sleep a while to avoid concurrency problems occurring
				// inside stopPlayer method
				Thread.sleep(100L);
			} catch (InterruptedException ie) {
			}
			// Release player
			if (us.getState() != Player.CLOSED) {
				us.deallocate();
				us.close();
			}
		}

		if (PlayerListener.CLOSED.equals(event)) {
			clearPlayer();
		}
	}

	public void detach() {
		listener = null;
		detached = true;
		clearQueues();
	}

	protected void stopPlayer() {
		synchronized (playerLock) {
			Player p = this.player;
			if (p != null) {
				try {
					switch (p.getState()) {
					case Player.CLOSED:
						clearPlayer();
						break;
					case Player.STARTED:
						p.stop();
						break;
					default:
						p.deallocate();
						p.close();
						break;
					}
				} catch (MediaException me) {
					// We can't do anything about it.
					// Likely the player was closing at the same time.
				} catch (IllegalStateException ise) {
					// We can't do anything about it.
					// Likely the player was closing at the same time.
				}
			}
		}
	}

	private void clearPlayer() {
		synchronized (playerLock) {
			startTime = 0L;
			player = null;
		}
		wakeWorker();
	}
	
	/**
	 * Lets this worker thread continue.
	 */
	protected final void wakeWorker() {
		synchronized(pauseLock) {
			paused = false;
			pauseLock.notify();
		}
	}

	// == Volume control ===================================================

	public final int setBoostLevel(int boostLevel) {
		this.boostLevel = Math.max(0, Math.min(boostLevel, 3));
		return this.boostLevel;
	}

	public final int setVolumeIndex(int volumeIndex) {
		this.volumeIndex = Math.max(0, Math.min(volumeIndex, DB_STEPS.length - 1));
		return this.volumeIndex;
	}

	public final int setVolume(int volume) {
		this.volume = Math.max(0, Math.min(volume, 100));
		return this.volume;
	}

	public final int computeVolume() {
		int computed;

		int volume = getVolume();
		if (volume > 0) {
			float speed = Math.min(speedSensor.getSpeed() / 3.6f, speedSensor.getShortAverage()); // Km/h -> m/s
			speed = Float.isNaN(speed) ? 0 : speed;
			double factor = Math.max(0.0, (speed - getVolumeStep()) / (36.11 - getVolumeStep())); // Scale the effect by the
																							// speed above the threshold
			computed = Math.min(100, volume + computeBoost(factor));
		} else {
			computed = volume;
		}
		return computed;
	}

	public final int getVolume() {
		return volume;
	}

	public final int computeBoost(double factor) {
		int boost;
		switch (this.boostLevel) {
		case 1:
			boost = volume + 20;
			break;
		case 2:
			boost = volume + 40;
			break;
		case 3:
			boost = volume + 60;
			break;
		default:
			return 0;
		}
		boost = Math.min(100, boost) - volume;
		int diff = (int) (boost * factor);
		return diff;
	}

	public final double getVolumeStep() {
		return DB_STEPS[volumeIndex];
	}

	// == Misc =============================================================

	public final boolean isHandsFree() {
		return handsFree;
	}

	public final void setHandsFree(boolean handsFree) {
		this.handsFree = handsFree;
	}

	public void volumeUp() {
		settings.setLong("sound.volume", setVolume(volume + 10));
	}

	public void volumeDown() {
		settings.setLong("sound.volume", setVolume(volume - 10));
	}

	// == Overrides ======================================================

	public void onPause() {
	}

	public void onResume() {
	}

	public static void toggleDisabled() {
		disabled = !disabled;
	}

}
