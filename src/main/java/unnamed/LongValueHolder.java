/*
 * Reads long time values from the composite source through a reused one-element array.
 */
package unnamed;

class LongValueHolder extends CompositeSource implements TimeSource {

    private final long[] tmp = new long[1];

    public long getTime(int index) {
        setElementAt(index, tmp);
        return tmp[0];
    }
}
