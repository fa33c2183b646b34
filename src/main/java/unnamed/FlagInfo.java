package unnamed;

/**
 * A help topic of the info file: the error code it explains, its title and its text.
 */
public class FlagInfo {
    private final String code;
    private final String title;
    private final String text;

    public FlagInfo(String code, String title, String text) {
        this.code = code;
        this.title = title;
        this.text = text;
    }

    /**
     * @param strings code, title and text of each topic, one topic after the other
     */
    public static FlagInfo[] parseAll(String[] strings) {
        FlagInfo[] result = new FlagInfo[strings.length / 3];
        for (int i = 0; i < result.length; i++) {
            result[i] = new FlagInfo(strings[3 * i], strings[3 * i + 1], strings[3 * i + 2]);
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
