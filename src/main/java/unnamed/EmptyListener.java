/*
 * Gives the value-change, start, stop and reset callbacks empty bodies, so they have no effect.
 */
package unnamed;

public class EmptyListener extends ListenerBase {
	public void onValueChanged(int value) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onReset() {
	}
}
