/*
 * Network listener that writes one record holding "mid" and "cid" to the session and exchanges it
 * with code -39. It then removes itself from the network listeners, so it handles one session
 * only; isReady is always true.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

class RequestWriterImpl implements ResultHandler2 {
	private final String mediaId;
	private final String contentId;
	private final MessageParser owner;

	RequestWriterImpl(MessageParser owner, String requestId, String requestId2) {
		this.owner = owner;
		mediaId = requestId;
		contentId = requestId2;
	}

	public boolean isReady() {
		return true;
	}

	public boolean handle(SyncSession session) throws IOException,
			ProtocolException {
		DataOutputStream out = session.getOutput();
		PropertySet record = new PropertySet();

		record.putString("mid", mediaId);
		record.putString("cid", contentId);

		record.writeTo(out);

		session.exchange((byte) -39);

		MainController.getInstance().getNetwork().removeListener(this);

		return true;
	}
}
