/*
 * Requests a sound resource by name over the transport. writeSound sends the request and tag -46
 * is exchanged. A -45 reply loads the data into the ExtResourceStore and records the name in
 * preferences under "sound.code.name".
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SoundCodeInstaller extends SyncTask2 {

	private final String soundName;
	private final String pscdKey;
	private final ExtResourceStore store;

	public SoundCodeInstaller(ExtResourceStore store, String soundName, String pscdKey) {
		this.store = store;
		this.soundName = soundName;
		this.pscdKey = pscdKey;
	}
	protected boolean runSync() throws IOException, ChainedException {
		try {
			DataOutputStream out = this.transport.getOutput();
			writeSound(out);
			byte tag = this.transport.exchange((byte) -46);
			DataInputStream in = this.transport.getInput();
			boolean result;
			switch (tag) {
			case -45:
				result = loadSound(in);
				break;
			default:
				// Any other tag is read as a server error and then reported as a ChainedException.
				ProtocolErrors.readError(in, tag);
				throw new ChainedException(LocaleStrings.getString(81));
			}
			return result;
		} catch (ProtocolException e) {
			throw new ChainedException(LocaleStrings.getString(113));
		} catch (SessionException e) {
			// Session failures are passed to wrapIoError, and the task reports false.
			ProtocolErrors.wrapIoError(e);
			return false;
		}
	}

	private boolean loadSound(DataInputStream in) throws IOException, ChainedException {
		try {
			PrefStore store = MainController.getInstance().getUserStore().getPreferences();
			// The preference is written only after load returns. The local store here is the
			// preference store, while this.store is the resource store.
			this.store.load(in, this);
			store.setString("sound.code.name", this.soundName);
			return true;
		} catch (SessionException e) {
			throw new ChainedException(LocaleStrings.getString(779));
		}
	}

	private void writeSound(DataOutputStream out) throws IOException {
		PropertySet pset = new PropertySet();
		// The type string is the text before the underscore, "MP3".
		ErrorResponse sound = new ErrorResponse(this.soundName, "MP3_SNDS".substring(0, "MP3_SNDS".indexOf("_")));
		pset.putInt("rsctype", 1);
		pset.putObject("rsc", sound.toPropertySet());
		if (this.pscdKey != null)
			pset.putString("pscd", this.pscdKey);
		pset.writeTo(out);
	}
}
