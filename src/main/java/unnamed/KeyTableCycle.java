package unnamed;

import java.util.Vector;

/**
 * Key tables an editor's base set cycles through, one after another.
 */
public class KeyTableCycle {
	private final Vector tables = new Vector();
	private int index;

	/**
	 * @return the current key table, null when there is none
	 */
	public KeyTable getCharSet() {
		return tables.isEmpty() ? null : (KeyTable) tables.elementAt(index);
	}

	public void advance() {
		if (!tables.isEmpty()) {
			index = (index + 1) % tables.size();
		}
	}
}
