/*
 * Sends a search as named parameters and reads back a list. The constructor fills params from the
 * optional term and, when the location is valid, from its position and accuracy. runSync writes
 * the params, exchanges request byte -110, and on reply -109 decodes the list that getResponse
 * then returns.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Search request with an optional term and position.
 */
public class SearchRequest extends SyncTask2 {
    private SerializableList response;
    private PropertySet params = new PropertySet();

    public SearchRequest(String term, LocationFix2 location, boolean legacy) {
        if (term != null) {
            params.putString("srch", term);
        }
        // isValid is called without a null check, so location must not be null. Coordinates are
        // stored as fixed-point ints from Numbers.toFixed.
        if (location.isValid()) {
            params.putInt("lon", (int) Numbers.toFixed(location.getLongitude()));
            params.putInt("lat", (int) Numbers.toFixed(location.getLatitude()));
            params.putDouble("prec", location.getAccuracy());
        }
        // "mref" is always sent: 1 for legacy, 0 otherwise.
        params.putByte("mref", legacy ? (byte) 1 : (byte) 0);
    }

    protected boolean runSync() throws IOException, ProtocolException, ChainedException {
        setStatus(LocaleStrings.getString(566));
        try {
            DataOutputStream out = transport.getOutput();
            params.writeTo(out);

            byte type = transport.exchange((byte) -110);
            switch (type) {
                case -109:
                    DataInputStream in = transport.getInput();
                    PackedReader reader = new PackedReader((InputStream) in);
                    response = (SerializableList) TypeRegistry.getInstance().readAndRelease(reader);
                    return true;
            }
            // Any reply other than -109 is handed to readError together with the input stream. If
            // that call, or wrapIoError below, returns without throwing, runSync returns false and
            // response stays unset.
            ProtocolErrors.readError(transport.getInput(), type);
        } catch (SessionException e) {
            ProtocolErrors.wrapIoError(e);
        }   catch (InstantiationException e) {
            // Only the message of a decoding InstantiationException survives the rethrow as
            // IOException.
            throw new IOException(e.getMessage());
        }
        return false;
    }

    public SerializableList getResponse() {
        return response;
    }

    public byte getRequestType() {
        return 32;
    }
}
