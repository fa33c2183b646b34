/*
 * Computes approximate sunrise and sunset times, as hours of the day, for a date and position, and
 * tests whether a moment falls in daylight. isInDaylight fills the shared calendar through
 * getUtcHour. It passes that calendar's day, month and year, with the fix's coordinates, to
 * computeSunTimes, which stores sunrise and sunset in fields. It then compares the time against
 * those fields. The text methods format the stored fields, so they show the result of the most
 * recent computation. isInDaylight is synchronized because it reuses the single Calendar and these
 * fields.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SunriseSunsetCalculator {
   private final Calendar calendar = Calendar.getInstance();
   private double sunrise;
   private double sunset;

   public void computeSunTimes(int day, int month, int year, double latitude, double longitude) {
      // Altitude of the sun at rise and set, in degrees; used below in radians.
      double altitude = -0.833D;
      // Whole-day count from a fixed epoch, using intended integer divisions, turned into
      // centuries of 36525 days.
      double centuries = (367 * year - 7 * (year + (month + 9) / 12) / 4 + 275 * month / 9 + day - 730531.5D) / 36525.0D;
      // Angles from here on are in radians, reduced modulo 2π.
      double meanLongitude = (4.8949504201433D + 628.331969753199D * centuries) % 6.28318530718D;
      double meanAnomaly = (6.2400408D + 628.3019501D * centuries) % 6.28318530718D;
      double obliquity = 0.409093D - 0.0002269D * centuries;
      double center = 0.033423D * Math.sin(meanAnomaly) + 0.00034907D * Math.sin(2.0D * meanAnomaly);
      double equationOfTime = 0.0430398D * Math.sin(2.0D * (meanLongitude + center)) - 0.00092502D * Math.sin(4.0D * (meanLongitude + center)) - center;
      double declination = Geo.asin(Math.sin(obliquity) * Math.sin(meanLongitude + center));
      double latitudeRad = 0.017453293D * latitude;
      double hourOffset = equationOfTime + 0.017453293D * longitude;
      // The constant is the -0.833 degree altitude in radians; hourAngle is half of the daylight
      // arc.
      double hourAngle = Geo.acos((Math.sin(-0.014538593069D) - Math.sin(latitudeRad) * Math.sin(declination)) / (Math.cos(latitudeRad) * Math.cos(declination)));
      // Radians become degrees, and dividing by 15 gives hours; with hourOffset 0 and hourAngle
      // π/2, sunrise is 6.0 and sunset 18.0.
      this.sunrise = (3.141592653589793D - (hourOffset + hourAngle)) * 57.29577951D / 15.0D;
      this.sunset = (3.141592653589793D - (hourOffset - hourAngle)) * 57.29577951D / 15.0D;
   }

   public synchronized boolean isInDaylight(LocationFix2 locationFix, long utcTime, long localOffset) {
      int hour = this.getUtcHour(utcTime, localOffset, this.calendar);
      this.computeSunTimes(this.calendar.get(5), this.calendar.get(2) + 1, this.calendar.get(1), locationFix.getLatitude(), locationFix.getLongitude());
      double time = (double)hour + (double)this.calendar.get(12) / 60.0D;
      // A quarter-hour margin applies on each side; with sunrise 6.0, a time of 5.8 gives 6.05,
      // which counts as daylight.
      return time + 0.25D > this.sunrise && time - 0.25D < this.sunset;
   }

   public int getUtcHour(long utcTime, long localOffset, Calendar target) {
      int hour;
      if(utcTime > 0L) {
         target.setTimeZone(TimeZone.getTimeZone("UTC"));
         target.setTime(new Date(utcTime));
         hour = target.get(11);
      } else {
         // A non-positive utcTime means the current clock shifted by localOffset is used instead.
         long now = System.currentTimeMillis();
         Date date = new Date(now + localOffset);
         target.setTimeZone(TimeZone.getDefault());
         target.setTime(date);
         // Subtracts the default zone's whole-hour offset to get UTC, so the result can leave
         // 0..23, e.g. 1 − 2 = −1.
         int zoneHours = target.getTimeZone().getOffset(1, target.get(1), target.get(2), target.get(5), target.get(7), 0) / 3600000;
         hour = target.get(11) - zoneHours;
      }

      return hour;
   }

   public String toString() {
      return (new StringBuffer()).append(this.getSunriseText()).append(" - ").append(this.getSunsetText()).toString();
   }

   public String getSunriseText() {
      return this.formatTime(new StringBuffer("Sunrise "), this.sunrise);
   }

   public String getSunsetText() {
      return this.formatTime(new StringBuffer("Sunset "), this.sunset);
   }

   private String formatTime(StringBuffer buffer, double hours) {
      double wholeHours = Math.floor(hours);
      Utils.appendTwoDigits(buffer, (int)wholeHours).append(':');
      Utils.appendTwoDigits(buffer, (int)Math.floor((hours - wholeHours) * 60.0D));
      return buffer.toString();
   }
}
