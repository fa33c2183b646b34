/*
 * Requests a token. The constructor captures the current locale and the brand name (empty when
 * absent). process writes both as UTF strings, exchanges them under request byte -55 and, on
 * success, reads the token.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SessionRequest2 extends AbstractLoadTask {
	private String accountId;
	private String deviceId;
	private String token;

	public SessionRequest2() {
		final MainController controller = MainController.getInstance();

		this.accountId = controller.getSettingsRecord().getCurrentLocale();
		this.deviceId = controller.getBrandName() == null ? ""
				: controller.getBrandName();
	}

	protected boolean getSourceName() {
		return false;
	}

	protected boolean process(final SyncSession session) throws IOException,
			ProtocolException, ChainedException {
		final DataOutputStream output = session.getOutput();
		output.writeUTF(accountId);
		output.writeUTF(deviceId);

		final byte id = session.exchange((byte) -55);
		final DataInputStream input = session.getInput();

		// Only reply -54 counts as success; for any other id ProtocolErrors reads the error,
		// process returns false and the token is left as it was.
		if (id == -54) {
			token = input.readUTF();
			return true;
		} else {
			ProtocolErrors.readError(input, id);
			return false;
		}
	}

	public String getToken() {
		return token;
	}
}
