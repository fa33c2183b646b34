/*
 * Declares a handler that processes a sync session and reports whether it is ready.
 */
package unnamed;

import java.io.IOException;

public interface ResultHandler2 {

	public boolean handle(SyncSession session) throws IOException, ProtocolException;

	public boolean isReady();

}
