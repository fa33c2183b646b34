package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implemented by objects which persist themselves: each instance writes its
 * state to and reads it from a given data stream.
 */
public interface Persistable2 extends BinarySerializable, ChangeListener2 {

    /**
     * Writes state of this object to given stream.
     *
     * @param out output stream to write the state to.
     * @throws IOException if something goes wrong
     */
    void writeTo(DataOutputStream out) throws IOException;

    /**
     * Reads state of this object from given stream.
     *
     * @param in input stream to read the state from.
     * @throws IOException if something goes wrong
     */
    void readFrom(DataInputStream in) throws IOException;
}
