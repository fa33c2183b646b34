package unnamed;

public class PlaceholderTag {

  private final String key;

  private final String value;

  private final String extra;

  public PlaceholderTag(String value, String extra, String key) {
    this.extra = extra;
    this.value = value;
    this.key = key;
  }

  protected String getValue() {
    return this.value;
  }

  protected String getExtra() {
    return this.extra;
  }

  protected String getKey() {
    return this.key;
  }

  public String format(String s) {
    String extraText = getExtra();
    // an extra text that is already a complete placeholder is used as is
    if (Utils.isNotBlank(extraText) && extraText.indexOf('{') == 0
        && extraText.indexOf('}') == extraText.length() - 1) {
      return extraText;
    }
    StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append('{').append(getKey()).append(':').append(getValue());
    if (Utils.isNotBlank(getExtra())) {
      stringbuffer.append(':').append(getExtra());
      if (Utils.isNotBlank(s)) {
        stringbuffer.append(' ').append(s);
      }
    } else if (Utils.isNotBlank(s)) {
      stringbuffer.append(':').append(s);
    }
    return stringbuffer.append('}').toString();
  }

  public static boolean isPlaceholder(String s) {
    int open = s.indexOf('{');
    if (open == -1) {
      return false;
    }
    int colon = s.indexOf(':');
    if (colon <= open || s.indexOf('}') <= colon) {
      return false;
    } else {
      return true;
    }
  }
}
