package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PointsSyncTask extends SyncTask2 {

	protected boolean runSync() throws IOException, ProtocolException, ChainedException {

		try {
		    
		    AppCore settings= MainController.getInstance().getUserStore();
		    sendPointsIfEnabled(settings, transport);

			// prepare sync
			writeHeader();
			
			byte reply = transport.exchange((byte) 79);
			if (reply == 80) {
			    setStatus(LocaleStrings.getString(612));
			    reconcileEntries(settings);
			    return true;
			}
			
			ProtocolErrors.readError(this.transport.getInput(), reply);
			
		} catch (SessionException e) {
			ProtocolErrors.wrapIoErrorKey(e, 662);
		}
		
		return false;
	}
	
	protected void reconcileEntries(AppCore store) throws IOException {
        // Read the marked items
        DataInputStream in = transport.getInput();
        PointList responseList = new PointList(in);
        GeoPoint entries[] = responseList.getItems();

        // Get all the entries
        Collector options = store.getOptions();
        GeoPoint[] alreadyLoaded = options.getPoints(true, false);

        // remove loaded entries from the response list
        for (int idx = 0; idx < alreadyLoaded.length; ++idx) {
            GeoPoint entry = alreadyLoaded[idx];
            for (int i = 0; i < entries.length; i++) {
				if (entries[i].hashCode() == options.getValue(entry) ||
				       entries[i].hashCode() == entry.hashCode()) {
                    responseList.removeItem(entries[i]);
                }
            }
        }
        
        // add the remaining entries
        GeoPoint[] newEntries = responseList.getItems();
        for (int i = 0; i < newEntries.length; i++) {
        	options.insert(newEntries[i], responseList.getFlag(newEntries[i]), responseList.getValue(newEntries[i]));
        }
        
        // store changes
        options.save();
    }
	
    protected void writeHeader() throws IOException {
	    // prepare synchronizing
		DataOutputStream out = transport.getOutput();
		out.writeShort(3);
	}
    
    public static void sendPointsIfEnabled(AppCore settings, SyncSession transport) throws IOException, ProtocolException {
        if (settings.getPreferences().getBoolean("user.auto_sending_points", true)) {
            Collector options = settings.getOptions();
            if (options.writeIfDirty(transport.getOutput())) {
                int r = transport.exchange((byte) 77);
                if (78 == r) {
                    options.applyPending();
                }
            }
        }
    }
    
}
