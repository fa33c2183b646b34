package unnamed;

/**
 * Backlight control of the device, driven by {@link PlaybackController}.
 */
public interface AudioPlayer extends Pausable {
	/**
	 * @return number of levels, -1 if unknown
	 */
	int getCapacity();

	void setPosition(int position);

	void start();

	void stop();

	void deallocate();

	void close();
}
