package unnamed;

public abstract class ListenerBase {
	public abstract void onValueChanged(int value);

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onReset();
}
