package unnamed;

/**
 * Shows the progress reported by a background task on its {@link ProgressBar}.
 */
final class TextEventQueue implements Listener {
	private final ProgressBar bar;

	TextEventQueue(ProgressBar bar, AccessMarker marker) {
		this.bar = bar;
	}

	public void setProgress(int value) {
		ProgressBar.getTask(this.bar).setThreshold(value);
	}

	public void setTotal(int total) {
		ToggleSettings task = ProgressBar.getTask(this.bar);
		task.setRating(total);
		task.setEnabled(total <= 0);
	}

	public void setStatus(String status) {
		setMessage(status);
	}

	public void setMessage(String message) {
		LabelModel label = new LabelModel();
		label.setText(message);
		this.bar.setTextSource(label);
	}

	public void notifyDone() {
		ToggleSettings task = ProgressBar.getTask(this.bar);
		task.setThreshold(task.getRating());
	}
}
