/*
 * Sends the settings' hashed form and exchanges command byte -10. On reply -9 it loads the
 * server's hashed form back into the same settings object.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExchangeCommand extends SyncTask2 {

	private final CategorySettings sender;
	
	public ExchangeCommand(CategorySettings sender) {
		this.sender = sender;
	}
	
	protected boolean runSync() throws IOException, ProtocolException, ChainedException {
		DataOutputStream out = transport.getOutput();
        sender.saveHashed(out);

        byte flag = transport.exchange((byte) -10);

        DataInputStream in = transport.getInput();
		switch (flag) {
		case -9:
			sender.loadHashed(in);
			break;
        default:
            // Any other reply byte is passed to readError together with the input stream; runSync
            // then still reaches return true.
            ProtocolErrors.readError(in, flag);
            break;
		}

		return true;
	}

}
