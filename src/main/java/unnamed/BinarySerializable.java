/*
 * Contract for objects that write their state to a data stream and read it back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface BinarySerializable {
    void writeTo(DataOutputStream stream) throws IOException;

    void readFrom(DataInputStream stream) throws IOException;
}
