/*
 * Reads and writes one AbstractMessage's params, buffer, indices and short table for a handler
 * registered under AbstractMessage.MAGIC, mutating the message it was built with.
 */
package unnamed;

import java.io.IOException;

class StateSerializer implements ResourceHandler {
    private final AbstractMessage message;

    StateSerializer(AbstractMessage msg) {
        message = msg;
    }

    public int getId() {
        return AbstractMessage.MAGIC;
    }

    public void handleFirst(PackedReader reader) throws IOException, InstantiationException {
        TypeRegistry registry = TypeRegistry.getInstance();
        // Fields are read in the order handleSecond writes them; reordering either side misaligns
        // the stream.
        message.params = (PropertySet) registry.readNextType(reader);
        message.buffer = (RecordBundle) registry.readNextType(reader);
        message.indices = reader.readIntArray();
        AbstractMessage.setTable(message, reader.readShortArray());
    }

    public void handleSecond(DataWriter writer) throws IOException {
        writer.writeObject(message.params);
        writer.writeObject(message.buffer);
        writer.writeIntArray(message.indices);
        writer.writeShortArray(AbstractMessage.getTable(message));
    }
}
