/*
 * Sends request -58 and, on reply 54, reads a count of groups. Each group is a count-prefixed list
 * of string arrays decoded by Codec.readStrings, and the reader then takes a PropertySet header.
 * runSync returns true only on that path. getPoints wraps the header's "ppf63" entries in
 * SettingsAccessor objects.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Receives groups of points and a header from the server.
 */
public final class RouteFileLoader extends SyncTask2 {

	protected boolean runSync() throws IOException, ProtocolException, ChainedException {
		try {
			byte respId = transport.exchange((byte) -58);
			DataInputStream in = transport.getInput();
			switch (respId) {
			case 54: {
				int ngroups = in.readInt();
				for (int g = 0; g < ngroups; g++) {
					// one group
					int npcps = in.readInt();
					Vector pcps = new Vector(npcps);
					for (int p = 0; p < npcps; p++) {
						pcps.addElement(Codec.readStrings(in));
					}
					// groups is never cleared, so a second run appends to the groups from the
					// first.
					groups.addElement(pcps);
				}
				// point information
				header = PropertySet.readFrom((InputStream) transport.getInput());
				return true;
			}

			// unknown command
			default:
				ProtocolErrors.readError(in, respId);
			}
		} catch (SessionException e) {
			// If wrapIoError returns instead of throwing, control falls through and false is
			// returned.
			ProtocolErrors.wrapIoError(e);
		} catch (InstantiationException e) {
			throw new ChainedException(e.getMessage());
		}
		return false;
	}

	private final Vector groups = new Vector();

	private PropertySet header = new PropertySet();

	public Vector getGroups() {
		return groups;
	}

	/**
	 * Returns null when the header has no "ppf63" entry, including the empty header a new loader
	 * starts with.
	 */
	public SettingsAccessor[] getPoints() {
		ResourceHandler[] array = header.getObjectArray("ppf63");
		if (array != null) {
			SettingsAccessor[] points = new SettingsAccessor[array.length];
			for (int i = 0; i < array.length; i++) {
				points[i] = new SettingsAccessor((PropertySet) array[i]);
			}
			return points;
		}
		return null;
	}

	public PropertySet getHeader() {
		return header;
	}

}
