/*
 * Sends the form's email value to the server as a property set, exchanges request code 164, and on
 * reply code -91 reads one boolean that getAccepted later returns. Any other reply code goes to
 * the protocol error reader.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class EmailOptInReply extends AbstractLoadTask {
	private final String[] fieldNames;
	private final String[] fieldValues;
	private boolean result = false;
	/**
	 * form[0] holds field names and form[1] the matching values, paired by index.
	 */
	public EmailOptInReply(String[][] form) {
		this.fieldNames = form[0];
		this.fieldValues = form[1];
	}

	protected boolean getSourceName() {
		return false;
	}

	protected boolean process(SyncSession session) throws IOException,
			ProtocolException, ChainedException {
		PropertySet props = new PropertySet();
		for (int i = 0; i < this.fieldNames.length; i++) {
			if (this.fieldNames[i] == "email") {
				props.putString("user.email", this.fieldValues[i]);
				break;
			}
		}
		props.writeTo(session.getOutput());

		byte responseCode = session.exchange((byte) 164);
		DataInputStream input = session.getInput();
		if (responseCode == -91) {
			this.result = input.readBoolean();
			return true;
		}

		ProtocolErrors.readError(input, responseCode);
		return false;
	}

	public boolean getAccepted() {
		return this.result;
	}
}
