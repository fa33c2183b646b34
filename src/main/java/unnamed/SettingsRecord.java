/*
 * Base record carrying a PropertySet that subclasses set through setSettings and any caller reads
 * through getSettings. It stays null until a subclass sets it.
 */
package unnamed;

public abstract class SettingsRecord
  extends BaseRecord
{
  private PropertySet settings;
  
  protected SettingsRecord(short recordId, boolean required)
  {
    super(recordId, required);
  }
  
  protected void setSettings(PropertySet settings) {
    this.settings = settings;
  }
  
  public PropertySet getSettings() {
    return settings;
  }
}
