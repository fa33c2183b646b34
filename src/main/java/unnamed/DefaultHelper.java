package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Backlight control through the MIDP display: it can only switch the light on or off.
 */
public class DefaultHelper implements AudioPlayer {
	boolean on;

	public int getCapacity() {
		return -1;
	}

	public void setPosition(int position) {
	}

	public void start() {
		on = true;
		getDisplay().flashBacklight(Integer.MAX_VALUE);
	}

	public void stop() {
		on = false;
		getDisplay().flashBacklight(0);
	}

	public void deallocate() {
		stop();
	}

	public void close() {
		stop();
	}

	public void onPause() {
	}

	public void onResume() {
		if (on) {
			start();
		}
	}

	private static Display getDisplay() {
		return MainController.getInstance().getDisplayHandle();
	}
}
