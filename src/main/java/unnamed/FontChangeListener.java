package unnamed;

public interface FontChangeListener {
	void reloadResources();
}
