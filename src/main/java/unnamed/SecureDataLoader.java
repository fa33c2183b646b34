/*
 * A background task that first reads a dictionary from the data file, then builds a RouteReader
 * around a copy of it and the event bus's server time. The reader then parses the encrypted file
 * through an XOR-decoding stream wrapped in progress reporting. Parse failures map to localized
 * ChainedExceptions, and read errors caused by cancellation are swallowed. cancel can stop the
 * reader once execute has created it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Task which reads a dictionary and then parses an XOR-encoded data file.
 * 
 */
public class SecureDataLoader extends BackgroundTask2 {
	private String encryptedPath;
	private String dataPath;
	private MapListener options;
	private RouteReader parser;
	
	public boolean execute() throws ChainedException {
		try {
			final NavigationHistory dictionary = new NavigationHistory();
			final DataInputStream input = new DataInputStream(MainController.getInstance().getProfile().openInput(this.dataPath));
			
			// The dictionary stream is closed even if reading fails.
			try {
				dictionary.readFields(input);
			} finally {
				Codec.closeQuietly(input);
			}
			this.parser = new RouteReader(new NavigationHistory(dictionary), MainController.getInstance().getEventBus().getServerTime());
			final byte[] key = new byte[32]; // placeholder key
			final XorInputStream inner = new XorInputStream(MainController.getInstance().getProfile().openInput(this.encryptedPath), key);
			final ProgressInputStream dataIn = new ProgressInputStream(inner, this);
			
			try {
				// The options and the arguments true and 512 are passed through to the reader
				// unchanged.
				this.parser.readRoute(dataIn, this.options, true, 512);
			} catch (StaleRouteException ex) {
				throw ChainedException.fatal(LocaleStrings.getString(388));
			} catch (CodecException ex) {
				throw new ChainedException(LocaleStrings.getString(299));
			} catch (IOException ex) {
				// An IOException after cancellation is expected from aborting the reader and is
				// not reported.
				if (!this.cancelled) {
					throw ex;
				}
			} finally {
				Codec.closeQuietly(dataIn);
			}
		} catch (final IOException ex) {
			throw new ChainedException(ex.getMessage());
		}
		// A cancelled run reports failure even when no exception occurred.
		return !this.cancelled;
	}

	/**
	 * Aborts the parser if it was created, then cancels the task.
	 */
	public synchronized void cancel() {
		// Reading the field once means the null check and the cancel call act on the same reader.
		final RouteReader v = this.parser;

		if (v != null) {
			v.cancel();
		}
		super.cancel();
	}
}
