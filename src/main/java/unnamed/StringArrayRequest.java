/*
 * Writes keys then values, taken from rows 0 and 1 of the constructor argument, through
 * Codec.writeStrings, then exchanges using code 114. It reports success only for reply 115, and
 * the argument needs at least two rows.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class StringArrayRequest extends SyncTask2 {

    private final String[] keys;
    private final String[] values;

    public StringArrayRequest(String[][] arrays) {
        this.keys = arrays[0];
        this.values = arrays[1];
    }

    protected boolean runSync() throws IOException,
            ProtocolException {
        final DataOutputStream dos = transport.getOutput();
        Codec.writeStrings(keys, dos);
        Codec.writeStrings(values, dos);
        return 115 == transport
                .exchange((byte) 114);
    }
}
