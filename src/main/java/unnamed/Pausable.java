package unnamed;

public interface Pausable {
	void onPause();

	void onResume();
}
