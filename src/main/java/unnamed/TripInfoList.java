/*
 * Turns a PropertySet of trip values into ItemDescriptor rows for display, one row for each key
 * present. Each loader builds a fresh list in a fixed order, replaces fields as a whole and then
 * notifies listeners, so listeners only see complete lists. loadTrip uses the plain trip keys,
 * loadPublicTransport the pt_ keys plus cost and provider, and loadTripDetails a longer mix of
 * both that adds the start, waypoint and end names.
 */
package unnamed;

import java.util.Vector;

public class TripInfoList extends ListenerSupport {

	private ItemDescriptor[] fields;

	/**
	 * fields is null only before the first load. A load that finds no keys stores an empty array,
	 * so isEmpty is then false while getCount is 0.
	 */
	public boolean isEmpty() {
		return this.fields == null;
	}

	public int getCount() {
		return this.isEmpty() ? 0 : this.fields.length;
	}

	public int getFieldId(int index) {
		return this.fields[index].id;
	}

	public String getFieldValue(int index) {
		return this.fields[index].name;
	}

	public int getFieldIcon(int index) {
		return this.fields[index].maxCount;
	}

	public boolean isFieldVisible(int index) {
		return this.fields[index].enabled;
	}

	public void loadTrip(PropertySet props) {
		Vector list = new Vector();
		String tripName = props.getString("trip_name");
		if (tripName != null) {
			list.addElement(new ItemDescriptor(this, -1, tripName, 807));
		}

		String length = props.getString("length");
		if (length != null) {
			list.addElement(new ItemDescriptor(this, 93, length, 434));
		}

		String time = props.getString("time");
		if (time != null) {
			list.addElement(new ItemDescriptor(this, 95, time, 433));
		}

		String fuel = props.getString("fuel");
		// Unlike loadTripDetails, an empty fuel string gets no row here.
		if (fuel != null && !fuel.equals("")) {
			list.addElement(new ItemDescriptor(this, 34, fuel, 187));
		}

		String dangerousPlaces = props.getString("dangerous_places");
		if (dangerousPlaces != null) {
			list.addElement(new ItemDescriptor(this, 24, dangerousPlaces,
					714));
		}

		String roadControls = props.getString("road_controls");
		if (roadControls != null) {
			list.addElement(new ItemDescriptor(this, 88, roadControls, 715));
		}

		String radars = props.getString("radars");
		if (radars != null) {
			list.addElement(new ItemDescriptor(this, 111, radars,
					716));
		}

		this.fields = new ItemDescriptor[list.size()];
		list.copyInto(this.fields);
		this.notifyListeners();
	}

	public void loadPublicTransport(PropertySet props) {
		Vector list = new Vector();
		String tripName = props.getString("pt_trip_name");
		if (tripName != null) {
			list.addElement(new ItemDescriptor(this, -1, tripName, 807));
		}

		String lines = props.getString("pt_lines");
		if (lines != null) {
			list.addElement(new ItemDescriptor(this, 45, lines, 487));
		}

		String time = props.getString("pt_time");
		if (time != null) {
			list.addElement(new ItemDescriptor(this, 137, time, 492));
		}

		Integer stopsCount = props.getInteger("pt_stops_count");
		// Zero or negative counts get no row.
		if (stopsCount != null && stopsCount.intValue() > 0) {
			list.addElement(new ItemDescriptor(this, 10, stopsCount.toString(),
					488, false, null));
		}

		Integer changesCount = props.getInteger("pt_changes_count");
		if (changesCount != null && changesCount.intValue() > 0) {
			list.addElement(new ItemDescriptor(this, 147, changesCount.toString(),
					485, false, null));
		}

		Integer tripCost = props.getInteger("trip_cost");
		if (tripCost != null) {
			int cost = tripCost.intValue();
			// trip_cost is in hundredths: 1205 gives "12,05 PLN", and 7 gives "0,07 PLN" because
			// the '0' pads a single-digit remainder. Costs of zero or less get no row.
			if (cost > 0) {
				StringBuffer costBuffer = (new StringBuffer())
						.append(Integer.toString(cost / 100)).append(",");
				if (cost % 100 < 10) {
					costBuffer.append('0');
				}
				String costText = costBuffer.append(cost % 100).append(" PLN").toString();
				list.addElement(new ItemDescriptor(this, 136, costText, 802));
			}
		}

		String provider = props.getString("trip_provider");
		if (provider != null) {
			// The provider is shown as the raw value here, while loadTripDetails puts the
			// localized label in front of it.
			list.addElement(new ItemDescriptor(this, -1, provider, 741,
					false, null));
		}

		this.fields = new ItemDescriptor[list.size()];
		list.copyInto(this.fields);
		this.notifyListeners();
	}

	public void loadTripDetails(PropertySet props) {
		// The property count only sets the initial capacity; rows are added just for the keys
		// below that are present.
		Vector list = new Vector(props.size());
		String tripName = props.getString("trip_name");
		if (tripName != null) {
			list.addElement(new ItemDescriptor(this, -1, tripName, 814));
		}

		String length = props.getString("length");
		if (length != null) {
			list.addElement(new ItemDescriptor(this, 93, length, 434));
		}

		String time = props.getString("time");
		if (time != null) {
			list.addElement(new ItemDescriptor(this, 95, time, 433));
		}

		String fuel = props.getString("fuel");
		// Here an empty fuel string still gets a row.
		if (fuel != null) {
			list.addElement(new ItemDescriptor(this, 34, fuel, 187));
		}

		String dangerousPlaces = props.getString("dangerous_places");
		if (dangerousPlaces != null) {
			list.addElement(new ItemDescriptor(this, 24, dangerousPlaces,
					714));
		}

		String roadControls = props.getString("road_controls");
		if (roadControls != null) {
			list.addElement(new ItemDescriptor(this, 88, roadControls, 715));
		}

		String radars = props.getString("radars");
		if (radars != null) {
			list.addElement(new ItemDescriptor(this, 111, radars,
					716));
		}

		String description = props.getString("trip_desc");
		if (description != null) {
			list.addElement(new ItemDescriptor(this, -1, description, 102));
		}

		String ptTime = props.getString("pt_time");
		if (ptTime != null) {
			list.addElement(new ItemDescriptor(this, 137, ptTime, 492));
		}

		Integer tripCost = props.getInteger("trip_cost");
		// Unlike loadPublicTransport, any cost gets a row, zero included. Utils.appendTwoDigits
		// writes the remainder after the integer part and a comma.
		if (tripCost != null) {
			StringBuffer costBuffer = new StringBuffer();
			costBuffer.append(Integer.toString(tripCost.intValue() / 100)).append(',');
			list.addElement(new ItemDescriptor(this, 136,
					Utils.appendTwoDigits(costBuffer, tripCost.intValue() % 100)
							.append(" PLN").toString(), 802));
		}

		String lines = props.getString("pt_lines");
		if (lines != null) {
			list.addElement(new ItemDescriptor(this, 45, lines, 102));
		}

		String startName = props.getString("pt_start_name");
		if (startName != null) {
			list.addElement(new ItemDescriptor(this, 35, startName, 102));
		}

		String waypointsName = props.getString("pt_waypoints_name");
		if (waypointsName != null) {
			list.addElement(new ItemDescriptor(this, 147, waypointsName, 102));
		}

		String endName = props.getString("pt_end_name");
		if (endName != null) {
			list.addElement(new ItemDescriptor(this, 36, endName, 102));
		}

		String provider = props.getString("trip_provider");
		if (provider != null) {
			// The text is the localized label, ": " and the provider.
			list.addElement(new ItemDescriptor(this, -1,
					(new StringBuffer())
							.append(LocaleStrings.getString(741)).append(": ")
							.append(provider).toString(), 741));
		}

		this.fields = new ItemDescriptor[list.size()];
		list.copyInto(this.fields);
		this.notifyListeners();
	}
}
