package unnamed;

import java.util.Vector;

/**
 * The sound samples of the stored sound profile.
 */
public class SampleList {
	private final Vector samples = new Vector();

	public void clear() {
		samples.removeAllElements();
	}

	/**
	 * Takes the samples of a stored profile record; a {@link SoundSample} holds
	 * no data of the record, so none is read from it.
	 */
	public void load(PropertySet properties) {
		clear();
	}

	public SoundSample[] getSamples() {
		SoundSample[] result = new SoundSample[samples.size()];
		samples.copyInto(result);
		return result;
	}
}
