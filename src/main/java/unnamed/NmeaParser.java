package unnamed;

public final class NmeaParser {

  private static final int[] PRIMARY_FIELD_INDICES;
  private static final int[] SECONDARY_FIELD_INDICES;
  private final StringBuffer[] fieldBuffers;
  private char[] charBuffer;
  private static final String[] SENTENCE_TYPES;

  public NmeaParser() {
    this.charBuffer = new char[10];
    this.fieldBuffers = new StringBuffer[Math.max(PRIMARY_FIELD_INDICES.length, SECONDARY_FIELD_INDICES.length)];
    for (int i = 0; i < this.fieldBuffers.length; i++) {
      this.fieldBuffers[i] = new StringBuffer();
    }
  }

  private void copyField(String s, StringBuffer target, int start, int end) {
    int count = end - start;
    if (this.charBuffer.length < count) {
      this.charBuffer = new char[count];
    }
    s.getChars(start, end, this.charBuffer, 0);
    target.delete(0, target.length());
    target.append(this.charBuffer, 0, count);
  }

  public boolean splitFields(String sentence, int[] indices, StringBuffer[] buffers) {
    int wanted = indices.length;
    int length = sentence.length();
    int fieldIndex = 0;
    int matched = 0;
    int start = 0;
    for (int comma = sentence.indexOf(',');
         comma != -1 && comma < length;
         comma = sentence.indexOf(',', start)) {
      if (matched < wanted && fieldIndex++ == indices[matched]) {
        copyField(sentence, buffers[matched++], start, comma);
      }
      start = comma + 1;
    }

    // the last field is not followed by a comma
    if (matched < wanted && fieldIndex++ == indices[matched] && length > start) {
      copyField(sentence, buffers[matched++], start, length);
    }
    return matched == wanted;
  }

  public static boolean isNearby(double x1, double y1, double x2, double y2) {
    return (Double.isNaN(x2)) || (Double.isNaN(y2))
        || GeoUtils.distanceKm(x1, y1, x2, y2) < 0.013D;
  }

  public static boolean validateSentence(StringBuffer buffer) {
    int length = buffer.length();
    if (length == 0 || buffer.charAt(0) != '$') {
      return false;
    }
    boolean matches = true;
    String[] sentenceTypes = SENTENCE_TYPES;
    for (int i = 0; i < sentenceTypes.length; i++) {
      String type = sentenceTypes[i];
      int typeLength = type.length();
      if (length > typeLength) {
        matches = true;
        for (int k = 0; matches && k < typeLength; k++) {
          matches = buffer.charAt(k + 1) == type.charAt(k);
        }

        if (matches) {
          break;
        }
      }
    }

    if (!matches) {
      return false;
    }
    // optional "*hh" checksum: XOR of all characters between '$' and '*'
    int starIndex = length - 3;
    if (starIndex > 0 && buffer.charAt(starIndex) == '*') {
      int lowDigit = Character.digit(buffer.charAt(length - 1), 16);
      int checksum = Character.digit(buffer.charAt(length - 2), 16) << 4 | lowDigit;
      if (checksum < 0) {
        return false;
      }
      for (int index = 1; index < starIndex; index++) {
        checksum ^= buffer.charAt(index);
      }

      if (checksum != 0) {
        return false;
      } else {
        buffer.delete(starIndex, length);
      }
    }
    buffer.deleteCharAt(0);
    return true;
  }

  public static int parseDigits(StringBuffer buffer, int start, int end, int radix) {
    int value = 0;
    for (int i = start; i < end; i++) {
      int digit = Character.digit(buffer.charAt(i), radix);
      if (digit < 0) {
        throw new NumberFormatException();
      }
      value = value * radix + digit;
    }

    return value;
  }

  public static long parseDateTime(StringBuffer time, StringBuffer date) {
    if (time.length() == 0 || date.length() == 0) {
      return 0L;
    } else {
      int year = 2000 + parseDigits(date, 4, 6, 10);
      int month = parseDigits(date, 2, 4, 10);
      int day = parseDigits(date, 0, 2, 10);
      int hour = parseDigits(time, 0, 2, 10);
      int minute = parseDigits(time, 2, 4, 10);
      int second = parseDigits(time, 4, 6, 10);
      return Utils.toMillis(year, month, day, hour, minute, second);
    }
  }
  static {
    PRIMARY_FIELD_INDICES = (new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
    SECONDARY_FIELD_INDICES = (new int[]{6, 7, 9});
    SENTENCE_TYPES = (new String[]{"GPRMC", "GPGGA", "PNOK"});
  }
}
