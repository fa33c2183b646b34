/*
 * Reads a start and an end time from properties "st" and "ft" and tests inclusive membership; with
 * 10 and 20, contains(20) is true and contains(21) is false.
 */
package unnamed;

public class TimeRange extends ScreenBase
{
  public TimeRange(PropertySet settings)
  {
    super(settings);
  }

  public long getStart()
  {
    return properties.getLong("st").longValue();
  }

  public long getEnd()
  {
    return properties.getLong("ft").longValue();
  }

  public boolean contains(long time)
  {
    return (getStart() <= time) && (time <= getEnd());
  }
}
