/*
 * Static helpers shared across the program: a merge sort for objects and a quicksort for ints,
 * formatting of distances, durations, dates and angles, 24-bit packing of coordinates, and
 * date-to-millisecond arithmetic. The class also implements OrderComparator by delegating to
 * Sortable.precedes, and sortArray uses a private instance of it to drive mergeSort. Most helpers
 * are independent. appendTwoDigits is reused by the date and angle formatters, and
 * writeInt24/readInt24 back writeCoord/readCoord.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Utils implements OrderComparator {

    /**
     * True means o1 may stay before o2; both arguments must be Sortable or a ClassCastException
     * follows.
     */
    public boolean compare(Object o1, Object o2) {
        return ((Sortable) o1).precedes((Sortable) o2);
    }

    public static void sortArray(Sortable comp[]) {
        mergeSort(comp, new Utils());
    }

    /**
     * Sorts src in place: dest is a scratch copy, and mergeSortRange writes the sorted result back
     * into src.
     */
    public static void mergeSort(Object src[], OrderComparator comp) {
        Object dest[];
        if(src instanceof Object[][]) {
            dest = new Object[src.length][];
        } else {
            dest = new Object[src.length];
        }
        System.arraycopy(src, 0, dest, 0, dest.length);
        // Arguments are passed swapped, so the copy is read as scratch while the caller's array
        // receives the merged output.
        mergeSortRange(dest, src, 0, src.length, 0, comp);
    }

    /**
     * Sorts dest[low..high) using src as scratch, and each recursive level swaps the two roles.
     * Both arrays must hold the same elements in the range on entry.
     */
    private static void mergeSortRange(Object src[], Object dest[], int low, int high, int off, OrderComparator comp) {
        int len = high - low;
        // Ranges shorter than 7 use insertion sort directly in dest, swapping while the left
        // neighbour does not precede the right one.
        if(len < 7) {
            for(int i = low; i < high; i++) {
                for(int j = i; j > low && !comp.compare(dest[j - 1], dest[j]); j--) {
                    Object t = dest[j];
                    dest[j] = dest[j - 1];
                    dest[j - 1] = t;
                }

            }

            return;
        }
        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = low + high >> 1;
        mergeSortRange(dest, src, low, mid, -off, comp);
        mergeSortRange(dest, src, mid, high, -off, comp);
        // If the two sorted halves are already in order at the seam, one copy replaces the merge.
        if(comp.compare(src[mid - 1], src[mid])) {
            System.arraycopy(src, low, dest, destLow, len);
            return;
        }
        int p = low;
        int q = mid;
        for(int i = destLow; i < destHigh; i++) {
            // Takes from the left half while it has elements and its head precedes the right head;
            // otherwise takes from the right half.
            if(q >= high || p < mid && comp.compare(src[p], src[q])) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    public static Vector addAll(Vector dest, Enumeration src) {
        while(src.hasMoreElements()) {
            dest.addElement(src.nextElement());
        }
        return dest;
    }

    /**
     * Below 3 the value is multiplied by 1000 and rounded to steps of 10 under 500, 50 under 1000,
     * and 100 above. For example 1.234 gives 1234, plus 50 is 1284, floored to 1200. 0.456 gives
     * 461 and then 460. NaN or negative input gives "".
     */
    public static String formatDistance(double distance, String s1, String s2) {
        if(Double.isNaN(distance) || distance < 0.0D) {
            return "";
        }
        if(distance < 3D) {
            int ii = (int) (1000D * distance);
            int step = ii >= 500 ? ii >= 1000 ? 100 : 50 : 10;
            int k = step / 2;
            int l = ii + k;
            l = l / step * step;
            return new StringBuffer()
                .append(l)
                .append(' ')
                .append(s1).toString();
        } else {
            return new StringBuffer()
                .append((int) distance)
                .append(' ')
                .append(s2).toString();
        }
    }

    private static StringBuffer formatMinutesSeconds(int seconds) {
        int ss = seconds % 60;
        int mm = seconds / 60;
        StringBuffer sb = new StringBuffer();
        if(mm < 10) {
            sb.append('0');
        }
        sb.append(mm).append(':');
        if(ss < 10) {
            sb.append('0');
        }
        sb.append(ss);
        return sb;
    }

    public static String formatDuration(long duration) {
        // The cast applies before the division, so this rounds to the nearest multiple of 60, then
        // splits again by 60. For example 3599 gives 3629/60 = 60, shown as "01:00".
        int seconds = (int) (duration + 30L) / 60;
        return formatMinutesSeconds(seconds).toString();
    }

    public static String formatDurationFull(long duration) {
        // Splits by 60 twice. For example 3725 gives 62, shown as "01:02", then ":05" is appended,
        // giving "01:02:05".
        StringBuffer sb = formatMinutesSeconds((int) (duration / 60L)).append(':');
        int ss = (int) (duration % 60L);
        if(ss < 10) {
            sb.append('0');
        }
        sb.append(ss);
        return sb.toString();
    }

    public static String formatDateTime(Date date) {
        // Uses the default time zone, so the same Date can format differently on other devices.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        StringBuffer buffer = new StringBuffer();
        buffer.append(cal.get(Calendar.YEAR)).append('-');
        appendTwoDigits(buffer, cal.get(Calendar.MONTH) + 1).append('-');
        appendTwoDigits(buffer, cal.get(Calendar.DATE)).append(' ');
        appendTwoDigits(buffer, cal.get(Calendar.HOUR_OF_DAY)).append(':');
        appendTwoDigits(buffer, cal.get(Calendar.MINUTE));
        return buffer.toString();
    }

    public static String formatDateTimeSeconds(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        StringBuffer buffer = new StringBuffer();
        buffer.append(cal.get(Calendar.YEAR)).append('-');
        appendTwoDigits(buffer, cal.get(Calendar.MONTH) + 1).append('-');
        appendTwoDigits(buffer, cal.get(Calendar.DATE)).append(' ');
        appendTwoDigits(buffer, cal.get(Calendar.HOUR_OF_DAY)).append(':');
        appendTwoDigits(buffer, cal.get(Calendar.MINUTE)).append(':');
        appendTwoDigits(buffer, cal.get(Calendar.SECOND));
        return buffer.toString();
    }

    public static String formatTime(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timeInMillis));
        StringBuffer buffer = new StringBuffer();
        appendTwoDigits(buffer, cal.get(Calendar.HOUR_OF_DAY)).append(':');
        appendTwoDigits(buffer, cal.get(Calendar.MINUTE));
        return buffer.toString();
    }

    public static StringBuffer appendFixed(StringBuffer buffer, double value, String separator, int precision) {
        int whole = (int) value;
        // mult becomes 10^precision, or 0 when precision is 0, which makes part 0.
        int mult = 0 == precision ? 0 : 1;
        for(int i = 0; i < precision; i++) {
            mult *= 10;
        }

        int part = (int) (mult * (value - (double) whole));
        buffer.append(whole);
        if(precision > 0) {
            buffer.append(separator);
        }
        // Writes leading zeros until part fits its width. For example 1.0625 at precision 3 gives
        // part 62: 62 < 100 writes '0', and 62 >= 10 writes "62", giving "1.062". A part of 0
        // writes no zeros at all.
        for(int i = 0; i < precision; i++) {
            mult /= 10;
            if(part >= mult) {
                buffer.append(part);
                break;
            }
            buffer.append('0');
        }

        return buffer;
    }

    public static StringBuffer appendPadded(StringBuffer buffer, int value, int digits) {
        String str = Integer.toString(value);
        int count = str.length();
        for(; count < digits; count++) {
            buffer.append('0');
        }
        return buffer.append(str);
    }

    public static StringBuffer appendTwoDigits(StringBuffer buffer, int value) {
        if(0 <= value && value < 10) {
            buffer.append('0');
        }
        return buffer.append(value);
    }

    public static double distanceFromSpeed(long elapsed, double speed) {
        if(Double.isNaN(speed) || speed < 0.0D) {
            return 0.0D;
        }
        // Divides by 3600000, the milliseconds in an hour. For example speed 60 with elapsed
        // 1800000 gives 30.
        long hours = elapsed;
        double _speed = (speed * (double) hours) / 3600000D;
        return _speed;
    }

    public static String padLeft(String str, char ch, int length) {
        int actual = str.length();
        if(length <= actual) {
            return str;
        }
        int delta = length - actual;
        StringBuffer sb = new StringBuffer(length);
        for(int i = 0; i < delta; i++) {
            sb.append(ch);
        }
        sb.append(str);
        return sb.toString();
    }

    /**
     * Hashtable holds no null values, so get returns non-null for every key found, and equal size
     * plus matching keys means equal mappings.
     */
    public static boolean sameContents(Hashtable ht1, Hashtable ht2) {
        if(ht1.size() != ht2.size()) {
            return false;
        }
        for(Enumeration it = ht1.keys(); it.hasMoreElements();) {
            Object key = it.nextElement();
            if(!ht2.containsKey(key)) {
                return false;
            }
            if(!ht1.get(key).equals(ht2.get(key))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes into pos the point of segment p2–p3 closest to p1. For example p2=(0,0), p3=(2,0),
     * p1=(5,1) gives dot 10, and lengthSquared max(4,10) is 10, so pos=(2,0), the end point.
     */
    public static void closestPointOnSegment(double pos[], double p1X, double p1Y, double p2X, double p2Y, double p3X,
            double p3Y) {
        double deltaX = p3X - p2X;
        double deltaY = p3Y - p2Y;
        // A zero-length segment would divide by zero, so it returns p2.
        if(deltaX == 0.0D && deltaY == 0.0D) {
            pos[0] = p2X;
            pos[1] = p2Y;
        } else {
            // projection clamped to the segment: 0 <= dot <= lengthSquared
            double dot = Math.max((p1X - p2X) * deltaX + (p1Y - p2Y) * deltaY, 0.0D);
            double lengthSquared = Math.max(deltaX * deltaX + deltaY * deltaY, dot);
            pos[0] = p2X + deltaX * dot / lengthSquared;
            pos[1] = p2Y + deltaY * dot / lengthSquared;
        }
    }

    /**
     * Rounds to hundredths of an arc-second half away from zero, then splits into degrees,
     * minutes, seconds and hundredths. For example 12.5 gives 4500000, stored as [12,30,0,0]. For
     * negative input Java's % makes every field negative.
     */
    public static void packDegrees(double coord, short dest[], int offset) {
        int mul = 360000;
        int intCoord = (int) ((double) mul * coord + (coord < 0.0D ? -0.5D : 0.5D));
        dest[offset + 3] = (short) (intCoord % 100);
        intCoord /= 100;
        dest[offset + 2] = (short) (intCoord % 60);
        intCoord /= 60;
        dest[offset + 1] = (short) (intCoord % 60);
        intCoord /= 60;
        dest[offset + 0] = (short) intCoord;
    }

    public static double toDegrees(int degree, int minute, int second, int millis) {
        // Inverse of packDegrees for non-negative input; the fourth field is divided by 100 as
        // hundredths of a second.
        double minutes = minute + (second + millis / 100D) / 60D;
        double degrees = degree + minutes / 60D;
        return degrees;
    }

    private static StringBuffer appendCoordinate(StringBuffer buffer, double value, char positive, char negative) {
        // Zero gets no hemisphere letter.
        if(value > 0.0D) {
            buffer.append(positive);
        } else if(value < 0.0D) {
            buffer.append(negative);
        }
        // Uses the same hundredths-of-second units as packDegrees. For example 12.5 gives 4500000,
        // which splits into degree 12 and minute 30, written as 12, a degree sign, then 30'00.00".
        int iCoord = Math.abs((int) (0.5D + 360000D * value));
        int degree = iCoord / 360000;
        iCoord -= degree * 360000;
        int minute = iCoord / 6000;
        iCoord -= minute * 6000;
        int second = iCoord / 100;
        iCoord -= second * 100;
        int millis = iCoord;
        buffer.append(degree).append('\260');
        appendTwoDigits(buffer, minute).append('\'');
        appendTwoDigits(buffer, second).append('.');
        appendTwoDigits(buffer, millis).append('"');
        return buffer;
    }

    public static StringBuffer appendLongitude(StringBuffer buffer, double value) {
        return appendCoordinate(buffer, value, 'E', 'W');
    }

    public static StringBuffer appendLatitude(StringBuffer buffer, double value) {
        return appendCoordinate(buffer, value, 'N', 'S');
    }

    public static boolean isEmpty(String theString) {
        return theString == null || theString.length() == 0;
    }

    public static boolean isNotEmpty(String theString) {
        return theString != null && theString.length() > 0;
    }

    public static boolean isNotBlank(String theString) {
        return theString != null && theString.trim().length() > 0;
    }

    /**
     * Writes the low 24 bits big-endian and returns the offset just past them; higher bits are
     * dropped.
     */
    public static int writeInt24(byte data[], int off, int value) {
        data[off++] = (byte) (0xff & value >> 16);
        data[off++] = (byte) (0xff & value >> 8);
        data[off++] = (byte) (0xff & value >> 0);
        return off;
    }

    public static int readInt24(byte data[], int off) {
        // Shift binds tighter than & and |, so this yields b0<<16 | b1<<8 | b2, the inverse of
        // writeInt24.
        return 0xffffff & ((0xff & data[off++]) << 8 | 0xff & data[off++]) << 8 | 0xff & data[off++];
    }

    public static void sortInts(int elements[]) {
        // An empty array is skipped because quickSortRange reads elements[(0 + -1) / 2] and would
        // fail.
        if(elements.length > 0) {
            quickSortRange(elements, 0, elements.length - 1);
        }
    }

    /**
     * Hoare partition around the middle element on the inclusive range [left, right]. After the
     * loop i < index, and each side recurses only if it has more than one element.
     */
    public static void quickSortRange(int elements[], int left, int right) {
        int index = left;
        int i = right;
        int pivot = elements[(left + right) / 2];
        do {
            while(elements[index] < pivot) {
                index++;
            }
            while(elements[i] > pivot) {
                i--;
            }
            if(index <= i) {
                int swap = elements[index];
                elements[index++] = elements[i];
                elements[i--] = swap;
            }
        } while(index <= i);
        if(left < i) {
            quickSortRange(elements, left, i);
        }
        if(index < right) {
            quickSortRange(elements, index, right);
        }
    }

    public static int writeCoord(GeoPoint2 copy, byte dest[], int dstOff) {
        // Longitude+180, expected in 0..360, is scaled by 16777215/361 into 24 bits, truncating.
        // Latitude+90 is scaled by 16777215/181. For example longitude 0 stores 8365370, which
        // reads back as about -0.0000077.
        long coord = (long) (1.6777215E+07D * (180D + copy.longitude));
        coord /= 361L;
        dstOff = writeInt24(dest, dstOff, (int) coord);
        coord = (long) (1.6777215E+07D * (90D + copy.latitude));
        coord /= 181L;
        dstOff = writeInt24(dest, dstOff, (int) coord);
        return dstOff;
    }

    public static int readCoord(byte res[], int srcOff, GeoPoint2 geoPoint) {
        long coord;
        coord = readInt24(res, srcOff + 0);
        // The inverse of writeCoord; the truncation in writeCoord makes values read back slightly
        // low.
        geoPoint.longitude = ((double) coord * 361D) / 1.6777215E+07D - 180D;
        coord = readInt24(res, srcOff + 3);
        geoPoint.latitude = ((double) coord * 181D) / 1.6777215E+07D - 90D;
        return srcOff + 6;
    }

    /**
     * Fields are 1-based (month 1..12, date from 1), counted in UTC from the 2000 base in
     * yearToMillis, with no time-zone shift.
     */
    public static long toMillis(int year, int month, int date, int hour, int minute, int second) {
        long millis = 0;

        millis += yearToMillis(year);
        millis += monthsToMillis(year, month);
        millis += daysToMillis(date);
        millis += hmsToMillis(hour, minute, second);

        return millis;

    }

    public static long hmsToMillis(int hour, int min, int sec) {
        long millis = 0;

        // The long literals keep the products in long arithmetic, so large hour counts do not
        // overflow int.
        millis += hour * 3600000L;
        millis += min * 60000L;
        millis += sec * 1000L;

        return millis;

    }

    public static long daysToMillis(int date) {
        long millis = 0;

        millis = (date - 1) * 86400000L;

        return millis;
    }

    public static long monthsToMillis(int year, int month) {
        long millis = 0;

        // Adds whole months before the given one: 29 or 28 days for February by the Gregorian leap
        // rule, 31 for the listed months, 30 otherwise.
        for(int i = 1; i < month; i++) {

            if(i == 2) {
                if(year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    millis += 2505600000L;
                } else {
                    millis += 2419200000L;
                }
            } else if(i == 1 || i == 3 || i == 5 || i == 7 || i == 8 | i == 10 || i == 12) {
                millis += 2678400000L;
            } else {
                millis += 2592000000L;
            }

        }

        return millis;

    }

    public static long yearToMillis(int year) {
        // Starts at 946684800000, the epoch milliseconds of 2000-01-01 00:00 UTC, and adds 366 or
        // 365 days per year. Years before 2000 add nothing.
        long millis = 946684800000L;

        for(int i = 2000; i < year; i++) {
            if(i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                millis += 31622400000L;
            } else {
                millis += 31536000000L;
            }
        }

        return millis;
    }

    public static String replaceChar(String str, char oldChar, char newChar) {
        StringBuffer sb = new StringBuffer();
        // Copies each run up to the next oldChar and then newChar. A trailing oldChar ends the
        // loop with nothing left to copy, and an empty string gives "".
        for(int i = 0, next; i < str.length(); i = next + 1) {
            next = str.indexOf(oldChar, i);
            if(next > -1) {
                sb.append(str.substring(i, next));
                sb.append(newChar);
            } else {
                sb.append(str.substring(i, str.length()));
                break;
            }
        }
        return sb.toString();
    }

    public static String formatFloat(float number, int precision) {
        String str = Float.toString(number);
        int comma = str.indexOf('.');
        String decimalSeparator;
        if(comma == -1) {
            if((comma = str.indexOf(',')) == -1) {
                return str;
            }
        }
        // Returns the plain string when it has no separator or already has at most precision
        // decimals.
        if(str.length() - 1 <= comma + precision) {
            return str;
        }
        decimalSeparator = str.substring(comma, comma + 1);
        StringBuffer buffer = new StringBuffer();
        int whole = (int) number;
        int mult = 0 == precision ? 0 : 1;
        for(int i = 0; i < precision; i++) {
            mult *= 10;
        }

        double temp = number - whole;
        int part = (int) ((number - whole) * mult);
        // Rounds on the next digit, and a 4 followed by a digit of 5 or more is also pushed up.
        // For example 2.3456f at precision 2 gives part 34 and next digit 5, so "2.35".
        int roundDigit1 = (int) (temp * (double) mult * 10D) % 10;
        int roundDigit2 = (int) (temp * (double) mult * 100D) % 10;
        if(roundDigit1 == 4) {
            if(roundDigit2 >= 5) {
                roundDigit1++;
            }
        }
        if(roundDigit1 >= 5) {
            part++;
            // Carries into the whole part when rounding reaches 10^precision.
            if(part >= mult) {
                whole++;
                part -= mult;
            }
        }
        buffer.append(whole);
        if(precision > 0) {
            buffer.append(decimalSeparator);
        }
        for(int i = 0; i < precision; i++) {
            mult /= 10;
            if(part >= mult) {
                buffer.append(part);
                break;
            }
            buffer.append('0');
        }

        return buffer.toString();
    }

    public static Boolean intersectSegments(double str1x1, double str1y1, double str1x2, double str1y2, double str2x1,
            double str2y1, double str2x2, double str2y2, double point[]) {
        // zn is the determinant of the two direction vectors; zero means parallel or coincident
        // lines, reported as null.
        double zn = (str1x1 - str1x2) * (str2y1 - str2y2) - (str1y1 - str1y2) * (str2x1 - str2x2);
        if(zn == 0.0D) {
            return null;
        }
        double px = (str1x1 * str1y2 - str1y1 * str1x2) * (str2x1 - str2x2) - (str1x1 - str1x2)
            * (str2x1 * str2y2 - str2y1 * str2x2);
        double py = (str1x1 * str1y2 - str1y1 * str1x2) * (str2y1 - str2y2) - (str1y1 - str1y2)
            * (str2x1 * str2y2 - str2y1 * str2x2);
        point[0] = px / zn;
        point[1] = py / zn;
        // point is filled even when false; true only if it lies within both segments' x and y
        // ranges, ends included.
        if((str1x1 <= point[0] && point[0] <= str1x2 || str1x1 >= point[0] && point[0] >= str1x2)
            && (str1y1 <= point[1] && point[1] <= str1y2 || str1y1 >= point[1] && point[1] >= str1y2)
            && (str2x1 <= point[0] && point[0] <= str2x2 || str2x1 >= point[0] && point[0] >= str2x2)
            && (str2y1 <= point[1] && point[1] <= str2y2 || str2y1 >= point[1] && point[1] >= str2y2)) {
            return new Boolean(true);
        } else {
            return new Boolean(false);
        }
    }

    private Utils() {
    }
}
