package unnamed;

public class TimeWindow extends ScreenBase {
	public TimeWindow(PropertySet properties) {
		super(properties);
	}

	public int getStartDayOfWeek() {
		return properties.getInteger("sdow").intValue();
	}

	public int getEndDayOfWeek() {
		return properties.getInteger("fdow").intValue();
	}

	public int getStartHourOfDay() {
		return properties.getInteger("shod").intValue();
	}

	public int getEndHourOfDay() {
		return properties.getInteger("fhod").intValue();
	}

	public boolean contains(int day, int hour) {
		return getStartDayOfWeek() <= day && day <= getEndDayOfWeek() && getStartHourOfDay() <= hour
				&& hour <= getEndHourOfDay();
	}
}
