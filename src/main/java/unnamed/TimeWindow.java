package unnamed;

public class TimeWindow extends ScreenBase {
	public TimeWindow() {
	}

	public int getStartDayOfWeek() {
		return properties.getInt("sdow");
	}

	public int getEndDayOfWeek() {
		return properties.getInt("fdow");
	}

	public int getStartHourOfDay() {
		return properties.getInt("shod");
	}

	public int getEndHourOfDay() {
		return properties.getInt("fhod");
	}

	public boolean contains(int day, int hour) {
		return getStartDayOfWeek() <= day && day <= getEndDayOfWeek() && getStartHourOfDay() <= hour
				&& hour <= getEndHourOfDay();
	}
}
