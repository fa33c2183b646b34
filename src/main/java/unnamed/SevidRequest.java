/*
 * Synchronous request that writes sevId into a PropertySet under "sevid" and exchanges it under
 * command byte -47. On status 117 it reads a KeyedRecordTable into response. Any other status goes
 * to ProtocolErrors.readError, and runSync then returns false with response left unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class SevidRequest extends SyncTask2 {

	private final long sevId;
	private KeyedRecordTable response;

	public SevidRequest(long sevId) {
		this.sevId = sevId;
	}

	protected boolean runSync() throws IOException, ProtocolException,
			ChainedException {
		PropertySet params = new PropertySet();
		params.putLong("sevid", this.sevId);
		params.writeTo(this.transport.getOutput());
		byte status = this.transport.exchange((byte) -47);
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
