package unnamed;

public class Placemark implements SelectionListener {
	public Placemark() {
		label = "";
	}

	public Placemark(ContactRecord contact, boolean isRouteDestination) {
		if (isRouteDestination) {
			label = contact.getAddress();
		} else {
			label = contact.getTruncatedName(-1);
		}
		type = contact.getCount();
		status = contact.getTotal();
		position.setFromWaypoint(contact);
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getLabel() {
		return label;
	}

	public GeoPoint2 getPosition() {
		return position;
	}

	public void onSelected(BoundingBox box) {
		box.extend(position.longitude, position.latitude);
	}

	public boolean isValid() {
		return status != -4;
	}

	public boolean isBracketed() {
		return label.length() > 0 && label.charAt(0) == '['
				&& label.charAt(label.length() - 1) == ']';
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + type;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		result = prime * result + status;
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Placemark other = (Placemark) obj;
		if (type != other.type) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		if (!position.equals(other.position)) {
			return false;
		}
		if (status != other.status) {
			return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.getClass().getName()).append(": ").append(label).append(", ");
		buffer.append(type).append(", ").append(status).append(" ");
		buffer.append(position);
		return buffer.toString();
	}

	String label;
	int type;
	int status;
	final GeoPoint2 position = new GeoPoint2();
}
