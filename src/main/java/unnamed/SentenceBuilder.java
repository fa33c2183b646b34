package unnamed;

/**
 * Builds a comma separated text sentence from a GPS fix: a prefix naming the
 * sentence, the fields of the subclass and the position of the fix. The last
 * sentence built is kept.
 */
abstract class SentenceBuilder
{
    /**
     * The fix the sentence is built from; lock it while reading.
     */
    protected final GpsFix fix = new GpsFix();

    /**
     * The last sentence built, or null.
     */
    protected String sentence;

    /**
     * Appends the name of the sentence to {@code buffer}.
     */
    protected abstract StringBuffer appendPrefix(StringBuffer buffer);

    /**
     * @return the sentence for the current fix, or null if there is none
     */
    protected abstract String buildSentence();

    /**
     * Appends the position of {@code fix} to {@code buffer}: latitude,
     * longitude, bearing and accuracy, each followed by a comma.
     */
    protected void store(final GpsFix fix, final StringBuffer buffer)
    {
        buffer.append(fix.coords.latitude).append(',');
        buffer.append(fix.coords.longitude).append(',');
        buffer.append(fix.bearing).append(',');
        buffer.append(fix.accuracy).append(',');
    }

    /**
     * Puts the prefix before {@code fields} and keeps the result as the last
     * sentence.
     */
    protected String toSentence(final StringBuffer fields)
    {
        sentence = appendPrefix(new StringBuffer()).append(fields.toString()).toString();
        return sentence;
    }

    protected void reset()
    {
        sentence = null;
    }
}
