/*
 * Appends ".def" to a name, e.g. "map" becomes "map.def".
 */
package unnamed;

/**
 * Cache naming
 *
 */
public class DefNames extends ResourceEntry {
	public static String withDefSuffix(String name) {
		return name + ".def";
	}
}
