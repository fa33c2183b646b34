package unnamed;

public interface WorkerListener {
	void onEvent(Object obj, int code);
}
