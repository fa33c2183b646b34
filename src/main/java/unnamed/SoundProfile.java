package unnamed;

import javax.microedition.media.Manager;

/**
 * The sounds of the current voice profile: the table that maps route
 * instructions to sound indices and the cache holding the sound data.
 */
public class SoundProfile {
	private final ResourceCache format;
	private final ResultListener soundTable;
	private final String mediaType;

	public SoundProfile(ResourceCache format, ResultListener soundTable) {
		this.format = format;
		this.soundTable = soundTable;
		format.preload();
		this.mediaType = selectMediaType(format.getMimeTypes());
	}

	/**
	 * @return the first of the given types that the device can play, else the first one
	 */
	private static String selectMediaType(String[] types) {
		String[] supported = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < types.length; i++) {
			for (int j = 0; j < supported.length; j++) {
				if (types[i].equals(supported[j])) {
					return types[i];
				}
			}
		}
		return types[0];
	}

	public String getMediaType() {
		return mediaType;
	}

	public ResourceCache getFormat() {
		return format;
	}

	public ResultListener getSoundTable() {
		return soundTable;
	}
}
