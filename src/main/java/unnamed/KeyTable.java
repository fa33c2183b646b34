package unnamed;

/**
 * Characters a text editor cycles through for each key, with the set's label.
 */
public class KeyTable {
    public final String label;
    private final int[] keys;
    private final String[] chars;
    private final int switchKey;

    /**
     * @param label shown while the set is active
     * @param keys key codes, in the order of chars; with no key codes, chars are taken by digit key
     * @param chars characters of each key
     * @param switchKey key code which leaves this set, -1 for none
     */
    public KeyTable(String label, int[] keys, String[] chars, int switchKey) {
        this.label = label;
        this.keys = keys;
        this.chars = chars;
        this.switchKey = switchKey;
    }

    /**
     * @return whether the key switches to the next set instead of typing
     */
    public boolean isTextKey(int key) {
        return key == switchKey;
    }

    private String charsOf(int key) {
        int index = -1;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                index = i;
                break;
            }
        }
        if (index == -1 && keys.length == 0) {
            index = key - '0';
        }
        String s = index >= 0 && index < chars.length ? chars[index] : "";
        return s.length() > 0 ? s : String.valueOf((char) key);
    }

    public char[] getChars(int key) {
        return charsOf(key).toCharArray();
    }

    public int charCount(int key) {
        return charsOf(key).length();
    }

    public char charAt(int key, int index) {
        return charsOf(key).charAt(index);
    }
}
