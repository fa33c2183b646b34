package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExchangeCommand extends SyncTask2 {

	private final PoiSettings sender;
	
	public ExchangeCommand(PoiSettings sender) {
		this.sender = sender;
	}
	
	protected boolean runSync() throws IOException, ServerException, SyncException {
		DataOutputStream out = transport.openOutput();
        sender.saveHashed(out);

        byte flag = transport.sendRequest((byte) -10);

        DataInputStream in = transport.openInput();
		switch (flag) {
		case -9:
			sender.loadHashed(in);
			break;
        default:
            ServerErrors.readError(in, flag);
            break;
		}

		return true;
	}

}
