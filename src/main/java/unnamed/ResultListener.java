/*
 * Callback that receives a batch of results for a command, with flags saying whether the set is
 * complete and whether it came from cache.
 */
package unnamed;

import java.util.Vector;

public interface ResultListener extends ItemList2 {
    void onResults(Vector results, Command2 command, boolean complete, boolean fromCache);
}
