/*
 * Moves sound settings between a data stream and two profile records: "snd.smp.rs" holds the
 * properties and "snd.hash.rs" holds the hash kept under "hsh". load splits an incoming property
 * set into those two records, save writes the stored hash back out with fixed type fields, and
 * loadSamples reads the samples from the first record. The SampleList and HashCache fields act as
 * caches, which save, reset and flushCaches empty.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoundStore {
	private SampleList samples;
	private HashCache hashes;

	public SoundStore() {
		samples = new SampleList();
		hashes = new HashCache();
	}

	public void load(DataInputStream dataInputStream) throws IOException, ChainedException {
		samples.clear();
		try {
			PropertySet properties = PropertySet.readFrom((InputStream) dataInputStream);
			AbstractStore store = MainController.getInstance().getProfile();

			// Records are written only when the incoming set carries a hash; otherwise nothing is
			// saved and any existing records stay as they were.
			if (properties.containsKey("hsh")) {
				PropertySet mps = new PropertySet();
				mps.putByteArray("hsh", properties.getByteArray("hsh"));
				properties.remove("hsh");

				new NamedRecord(properties, "snd.smp.rs", store).save();
				new NamedRecord(mps, "snd.hash.rs", store).save();
			}
		} catch (InstantiationException error) {
			throw new ChainedException(LocaleStrings.getString(780));
		} catch (SessionException e) {
			throw new ChainedException(LocaleStrings.getString(780));
		}
	}

	public void save(DataOutputStream dataOutputStream) throws IOException {
		PropertySet properties = new PropertySet();
		AbstractStore store = MainController.getInstance().getProfile();
		// A missing or unreadable hash record, or a false result from hashes.load, gives an empty
		// "hsh" array, so the output always contains the key.
		NamedRecord pms = new NamedRecord(new PropertySet(), "snd.hash.rs", store);
		try {
			pms.load();
			if (hashes.load((PropertySet) pms.getContent())) {
				properties.putByteArray("hsh", hashes.getHash());
			} else {
				properties.putByteArray("hsh", new byte[0]);
			}
		} catch (Exception e) {
			properties.putByteArray("hsh", new byte[0]);
		} finally {
			// Runs even if loading throws, so both caches are empty after every save.
			flushCaches();
		}

		properties.putString("stp", "MP3_SNDS".substring(0, 3));
		properties.putInt("pic_size", 36);

		properties.writeTo(dataOutputStream);
	}

	public SoundSample[] loadSamples() {
		SoundSample[] samples = null;

		try {
			NamedRecord namedRecord = new NamedRecord(new PropertySet(), "snd.smp.rs", MainController
					.getInstance().getProfile());
			namedRecord.load();
			this.samples.load((PropertySet) namedRecord.getContent());
			samples = this.samples.getSamples();
		} catch (RecordFormatException | IOException e) {
		}

		// Never null: a RecordFormatException, an IOException or a null from getSamples yields an
		// empty array.
		return samples == null ? new SoundSample[0] : samples;
	}

	public void reset() {
		MainController instance = MainController.getInstance();
		instance.getProfile().delete("snd.smp.rs");
		instance.getProfile().delete("snd.hash.rs");
		instance.getUserStore().getPreferences().remove("sound.code.name");
		samples.clear();
		hashes.clear();
	}

	public void flushCaches() {
		samples.clear();
		hashes.clear();
	}
}
