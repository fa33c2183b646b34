package unnamed;

public interface ChangeListener2 {
	void onAdded(SyncSession session);

	void onRemoved(SyncSession session);

	void onUpdated(SyncSession session);
}
