/*
 * Read-only view over a PropertySet that returns string, bundle and integer settings under fixed
 * keys.
 */
package unnamed;

public class SettingsAccessor
{
  private final PropertySet settings;
  
  public SettingsAccessor(PropertySet settings)
  {
    this.settings = settings;
  }
  
  public String getKplValue() {
    return settings.getString("kpl");
  }
  
  public String getKslValue() {
    return settings.getString("ksl");
  }
  
  public String getKsilValue() {
    return settings.getString("ksil");
  }
  
  public PropertySet getKdBundle() {
    return settings.getProperties("kd");
  }
  
  /**
   * The integer getters return -1 when getInteger yields null, so a missing key and a stored -1
   * look the same.
   */
  public int getKiiValue() {
    Integer value = settings.getInteger("kii");
    return value != null ? value.intValue() : -1;
  }
  
  public int getKmiValue() {
    Integer mi = settings.getInteger("kmi");
    return mi != null ? mi.intValue() : -1;
  }
  
  public int getKtValue() {
    Integer t = settings.getInteger("kt");
    return t != null ? t.intValue() : -1;
  }
  
  public String toString() {
    return super.toString();
  }
}
