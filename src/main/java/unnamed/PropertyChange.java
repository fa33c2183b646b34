package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A device property that changed value, with the time it was seen.
 */
public class PropertyChange {
    private final long timestamp;
    private final int keyIndex;
    private final Object value;

    public PropertyChange(long timestamp, int keyIndex, Object value) {
        this.timestamp = timestamp;
        this.keyIndex = keyIndex;
        this.value = value;
    }

    /**
     * Tells whether a key id stands for a numeric property: {@link KeyRegistry}
     * gives even ids to numeric keys and odd ids to text keys.
     */
    public static boolean isValidType(int code) {
        return (code & 1) == 0;
    }

    /**
     * Writes batches of changes: the batch count, then for each batch its size and
     * each change's time, key id and value (a flag tells a number from a text).
     */
    public static void writeAll(PropertyChange[][] batches, DataOutputStream out) throws IOException {
        out.writeInt(batches.length);
        for (int i = 0; i < batches.length; i++) {
            PropertyChange[] batch = batches[i];
            out.writeInt(batch.length);
            for (int j = 0; j < batch.length; j++) {
                PropertyChange change = batch[j];
                out.writeLong(change.timestamp);
                out.writeInt(change.keyIndex);
                if (change.value instanceof Long) {
                    out.writeBoolean(true);
                    out.writeLong(((Long) change.value).longValue());
                } else {
                    out.writeBoolean(false);
                    out.writeUTF(String.valueOf(change.value));
                }
            }
        }
    }
}
