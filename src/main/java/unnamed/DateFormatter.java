package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

	/**
	 * Returns a formatted date-time. Format DD.MM.YYYY HH:MM 05.04.2006 13:37
	 * 
	 * @param date
	 *            The date to format
	 * @return The formatted string
	 */
	public static String formatDate(Date date) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Calendar counts months from 0
		return formatDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal .get(Calendar.MINUTE));
	}
	
	/** Syntax: DD.MM.YYYY HH:MM
	 * E.g.  05.04.2006 13:37 */
	public static String formatDateTime(int year, int month, int day, int hour, int minute) {
		StringBuffer buffer = new StringBuffer();
		
		Utils.appendTwoDigits(buffer, day).append('.');
		Utils.appendTwoDigits(buffer, month).append('.');
		Utils.appendPadded(buffer, year, 4).append(' ');
		Utils.appendTwoDigits(buffer, hour).append(':');
		return Utils.appendTwoDigits(buffer, minute).toString();
	}

	/**
	 * Returns a formatted date-time. Format DD.MM.YYYY HH:MM 05.04.2006 13:37
	 * 
	 * @param dateInMillis
	 *            The date to format, in milliseconds
	 * @return The formatted string
	 */
	public static String formatDateMillis(long dateInMillis) {
		return formatDate(new Date(dateInMillis));
	}

	/**
	 * Parses a date in the format DD.MM.YYYY HH:MM and returns it in milliseconds
	 */
	public static long parseDateTime(String dt) {
		if (dt.equals("")) {
			return MainController.getInstance().getEventBus().getServerTime();
		}

		try {
			// DD.MM.YYYY HH:MM
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dt.substring(0, 2)));
			cal.set(Calendar.MONTH, (Integer.parseInt(dt.substring(3, 5)) - 1)); // Calendar counts months from 0
			cal.set(Calendar.YEAR, Integer.parseInt(dt.substring(6, 10)));
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dt.substring(11, 13)));
			cal.set(Calendar.MINUTE, Integer.parseInt(dt.substring(14, 16)));
			return cal.getTime().getTime();
		} catch (IndexOutOfBoundsException obe) {
			// Input too short
			return MainController.getInstance().getEventBus().getServerTime();
		}
	}
}
