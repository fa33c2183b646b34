package unnamed;

/**
 * Looks up int arrays in a PropertySet under keys built from a number and a flag, and setElementAt
 * stores the result in a holder. getSize reports the index given to the constructor.
 */
public class IntCodec implements CoordinateLookup {
    private final int index;
    private final PropertySet codec;

    public IntCodec(int index, PropertySet codec) {
        this.index = index;
        this.codec = codec;
    }

    public int getSize() {
        return index;
    }

    public void setElementAt(int type, Object value) {
        // value must be an IntArrayHolder, and its modified flag picks the key form.
        IntArrayHolder holder = (IntArrayHolder) value;
        holder.values = getTileIndices(type, holder.modified);
    }

    public int[] getTileIndices(int tileIndex, boolean tileX) {
        return codec.getIntArray(encodeKey(tileIndex, tileX));
    }

    /**
     * The key is the number in base 32, with '!' in front when the flag is false; for example, 100
     * gives "34" or "!34".
     */
    static final String encodeKey(int keyValue, boolean useIntPrefix) {
        String encoded = Integer.toString(keyValue, 32);
        return useIntPrefix ? encoded : new StringBuffer().append('!').append(encoded).toString();
    }
}
