package unnamed;

public class TimeRange extends ScreenBase
{
  public TimeRange(PropertySet settings)
  {
    super(settings);
  }

  public long getStart()
  {
    return settings.getLong("st");
  }

  public long getEnd()
  {
    return settings.getLong("ft");
  }

  public boolean contains(long time)
  {
    return (getStart() <= time) && (time <= getEnd());
  }
}
