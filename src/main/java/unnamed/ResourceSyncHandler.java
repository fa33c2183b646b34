/*
 * Synchronises the user's voice profile categories with the server. It first sends the local
 * category version under "hsh" with request code -90. On reply -89 it reads a property set and, if
 * that set holds the RES_SYNC_UPDATE marker, builds region records from the RES_SYNC_BODY entries.
 * It then stores them together with the remote hash. Any other reply is passed to
 * ProtocolErrors.readError.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Synchronizes profile categories with the server.
 *
 */
public class ResourceSyncHandler extends SyncTask2 {

    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        // Send categories hash
        sendHash(transport.getOutput());

        // Sends the request code and returns the server's response id; the body is then read from
        // the input stream.
        byte respId = transport.exchange((byte) -90);
        DataInputStream in = transport.getInput();
        switch (respId) {
        // RES_SYNC_UPDATE
        case -89:
            handleSyncUpdate(in);
            break;
        // unknown command
        default:
            ProtocolErrors.readError(in, respId);
        }

        // Reached whenever no exception escapes, whichever branch ran.
        return true;
    }

    /**
     * Writes the current categories hash to the output stream.
     * @param dos
     * @throws IOException
     */
    protected static void sendHash(DataOutputStream dos) throws IOException {
        ProfileCategorySettings categories = MainController.getInstance().getUserStore().getVoice();
        PropertySet props = new PropertySet();
        // The categories' getVersion2 value is what the server compares as the hash.
        props.putInt("hsh", categories.getVersion2());
        props.writeTo(dos);
    }

    /**
     * Synchronizes to dictionaries with the set obtained from server.
     *
     * @param is
     * @throws ChainedException
     * @throws IOException
     */
    protected static void handleSyncUpdate(DataInputStream is)
            throws IOException, ChainedException {
        try {
            PropertySet props;
            props = PropertySet.readFrom((InputStream) is);

            // Without the marker, the local categories are left as they are.
            if (props.containsKey("RES_SYNC_UPDATE")) {
                ProfileCategorySettings categories = MainController.getInstance()
                        .getUserStore().getVoice();
                // Read remote profile hash
                int hash = props.getInteger("hsh");

                // build regions
                ResourceHandler[] bodies = props.getObjectArray("RES_SYNC_BODY");
                RegionRecord[] regions = new RegionRecord[bodies.length];
                for (int i=0; i < bodies.length; i++) {
                    // Each body is read as a PropertySet holding the id, name, description and the
                    // POI and land id arrays.
                    PropertySet body = (PropertySet) bodies[i];
                    // handle region
                    long id = body.getLong("ids");
                    String name = body.getString("nam");
                    String desc = body.getString("prof.desc");
                    long[] poiids = body.getLongArray("prof.poi.ids");
                    long[] landids = body.getLongArray("prof.land.ids");
                    regions[i] = new RegionRecord(id, name, desc, poiids, landids);
                }

                // update regions
                try {
                    // Replaces the categories and the hash together. A SessionException becomes a
                    // ChainedException with message 476.
                    categories.setCategories(hash, regions);
                }
                catch (SessionException e) {
					throw new ChainedException(LocaleStrings.getString(476));
                }
            }
        }
        catch (InstantiationException e) {
            // An InstantiationException raised while reading the property set surfaces as an
            // IOException with the same message.
            throw new IOException(e.getMessage());
        }
    }

}
