/*
 * Holds an enabled flag, a rating and a threshold. Each setter notifies the inherited listeners
 * only when the value actually changes, so setting the same value again sends no notification.
 */
package unnamed;

public class ToggleSettings extends ListenerSupport {
    private boolean enabled;
    private int rating;
    private int threshold;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // The field is updated before notifying, so listeners that read the getters see the
            // new value.
            notifyListeners();
        }
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        if (this.rating != rating) {
            this.rating = rating;
            notifyListeners();
        }
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        if (this.threshold != threshold) {
            this.threshold = threshold;
            notifyListeners();
        }
    }
}
