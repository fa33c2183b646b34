/*
 * Synchronous request that writes the request id as an int and exchanges it under command byte
 * -44. On status 117 it reads a KeyedRecordTable into response. Any other status goes to
 * ProtocolErrors.readError, and runSync then returns false with response left unchanged. The
 * no-argument constructor sends -1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class SessionRequest extends SyncTask2 {

	final int requestId;
	KeyedRecordTable response;

	public SessionRequest() {
		this.requestId = -1;
	}

	public SessionRequest(int requestId) {
		this.requestId = requestId;
	}

	protected boolean runSync() throws IOException, ProtocolException,
			ChainedException {
		this.transport.getOutput().writeInt(this.requestId);
		byte status = this.transport.exchange((byte) -44);
		DataInputStream stream = this.transport.getInput();
		if (status == 117) {
			KeyedRecordTable table = new KeyedRecordTable();
			table.readRecords(stream);
			this.response = table;
			return true;
		} else {
			ProtocolErrors.readError(stream, status);
			return false;
		}
	}

	public KeyedRecordTable getResponse() {
		return this.response;
	}
}
