package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class GpsSentenceBuilder extends SentenceBuilder
{
    /**
     * Shared calendar used to format fix times in GMT.
     */
    private final Calendar calendar;

    /**
     * Time of the last fix serialized; while it is unchanged the cached
     * sentence is returned.
     */
    private long lastTimestamp;

    GpsSentenceBuilder()
    {
        calendar = Calendar.getInstance();
    }

    protected StringBuffer appendPrefix(final StringBuffer buffer)
    {
        return buffer.append("GPS,");
    }

    /**
     * Serializes the current [fix] in GPS format. Short-circuits with the
     * previously built [sentence] when the fix time hasn't changed, and
     * returns null when the fix has no valid coordinates.
     *
     * @return serialized sentence, or null when no valid fix is available
     */
    protected String buildSentence()
    {
        StringBuffer buffer;
        synchronized (fix)
        {
            if (!fix.coords.isValid())
            {
                return null;
            }
            else if (lastTimestamp == fix.duration)
            {
                return sentence;
            }
            else
            {
                lastTimestamp = fix.duration;
                buffer = formatFix(fix);
                store(fix, buffer);
            }
        }
        return toSentence(buffer);
    }

    protected void reset()
    {
        super.reset();
        lastTimestamp = 0L;
    }

    /**
     * Writes the header block for {@code fix}: GMT day/month/year and
     * hour/minute/second (each zero-padded), then the satellite count,
     * each part followed by a comma.
     *
     * @param fix source GPS fix to format
     * @return {@link StringBuffer} with the date/time/satellite prefix
     */
    private StringBuffer formatFix(final GpsFix fix)
    {
        StringBuffer buffer = new StringBuffer();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(new Date(fix.duration));
        int part = calendar.get(5);
        if (part < 10)
        {
            buffer.append('0');
        }
        buffer.append(part);
        part = 1 + calendar.get(2);
        if (part < 10)
        {
            buffer.append('0');
        }
        buffer.append(part);
        buffer.append(Integer.toString(calendar.get(1)).substring(2, 4));
        buffer.append(',');
        part = calendar.get(11);
        if (part < 10)
        {
            buffer.append('0');
        }
        buffer.append(part);
        part = calendar.get(12);
        if (part < 10)
        {
            buffer.append('0');
        }
        buffer.append(part);
        part = calendar.get(13);
        if (part < 10)
        {
            buffer.append('0');
        }
        buffer.append(part);
        buffer.append(',');
        buffer.append(fix.satellites);
        return buffer.append(',');
    }

    public String toString()
    {
        return super.toString();
    }
}
