package unnamed;

/**
 * A profile region: its id, name and category, and the ids of its primary
 * and secondary areas.
 */
public class RegionRecord {
  private final long id;
  private final String name;
  private final String category;
  private final long[] primaryAreas;
  private final long[] secondaryAreas;

  public RegionRecord(long id, String name, String category, long[] primaryAreas, long[] secondaryAreas)
  {
    this.id = id;
    this.name = name;
    this.category = category;
    this.primaryAreas = primaryAreas;
    this.secondaryAreas = secondaryAreas;
  }

  public long getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public String getCategory()
  {
    return category;
  }

  public long[] getPrimaryAreas()
  {
    return primaryAreas;
  }

  public long[] getSecondaryAreas()
  {
    return secondaryAreas;
  }
}
