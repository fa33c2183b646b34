/*
 * Holds the editable fields of a point of interest. Every setter stores the value and notifies
 * listeners only when it differs from the current one, so repeated equal writes cause no
 * notifications.
 */
package unnamed;

import java.util.Date;

/**
 * Model danych POI; każda zmiana wartości powiadamia słuchaczy.
 * 
 *
 */
public class PoiModel extends ListenerSupport {

    private String title;

    /**
     * The model owns this object: setLocation copies into it and fillLocation copies out, so
     * callers never hold a reference to it.
     */
    private final GeoPoint2 location = new GeoPoint2();

    private int priority;
    
    private int kind;

    private final Date timestamp = new Date();

    private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// The reference check comes first, then equals, so a change to or from null still counts
		// as a change.
		if (this.title != title && (title == null || !title.equals(this.title))) {
			this.title = title;
			notifyListeners();
		}
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		if (this.priority != priority) {
			this.priority = priority;
			notifyListeners();
		}
	}

	public GeoPoint2 fillLocation(GeoPoint2 buffer) {
		buffer.copyFrom(location);
		return buffer;
	}

	public void setLocation(GeoPoint2 location) {
		// The argument must not be null, since equals is called on it.
		if (!location.equals(this.location)) {
			this.location.copyFrom(location);
			notifyListeners();
		}
	}
	
	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		if (this.kind != kind) {
			this.kind = kind;
			notifyListeners();
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (this.description != description && (description == null || !description.equals(this.description))) {
			this.description = description;
			notifyListeners();
		}
	}

	/**
	 * Returns the model's own Date, so changes made through it do not notify listeners.
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		if (this.timestamp.getTime() != timestamp) {
			this.timestamp.setTime(timestamp);
			notifyListeners();
		}
	}
	
}
