/*
 * Command host that also exposes a name, a URL and a GeoPoint configuration.
 */
package unnamed;

public abstract interface ProviderInfo
  extends CommandHost
{
  public abstract String getName();
  
  public abstract String getUrl();
  
  public abstract GeoPoint getConfig();
}
