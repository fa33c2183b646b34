/*
 * Fallback provider named "en" whose lookup returns the key itself as the only result.
 */
package unnamed;

public class DefaultLocalizer implements ServiceProvider {

	public String[] lookup(String key, LookupContext context) {
		return new String[] { key };
	}

	public String getName() {
		return "en";
	}
}
