/*
 * Base for messages that carry an optional PropertySet of parameters. The id and both handle steps
 * are forwarded to a StateSerializer built around this instance. Subclasses supply the kind and
 * the cursor handler.
 */
package unnamed;

import java.io.IOException;

public abstract  class AbstractMessage implements ResourceHandler {

    public static final int MAGIC = TypeRegistry.packFourCC('F', 'S', 'R', 'G');

    protected PropertySet params;
    protected RecordBundle buffer;
    protected int[] indices;
    private short[] table;

    /**
     * Each instance creates its own serializer, passing itself in, so the serializer works on this
     * message's fields.
     */
    protected final ResourceHandler delegate = new StateSerializer(this);

	public int getId() {
		return delegate.getId();
	}

	public abstract int getKind();

	public void handleFirst(PackedReader reader) throws IOException, InstantiationException {
		delegate.handleFirst(reader);
	}

	public void handleSecond(DataWriter writer) throws IOException {
        delegate.handleSecond(writer);
    }

	public abstract CursorBase getHandler();

	/**
	 * Each parameter getter returns null for string values, or -1 for integer values, when params
	 * is absent or lacks the key.
	 */
	public String getRegion() {
        return (params == null || !params.containsKey("rgr")) ? null
                : params.getString("rgr");
    }

	public int getGroupId() {
        return (params == null || !params.containsKey("gic")) ? -1
                : params.getInteger("gic");
    }

	public int getAreaId() {
        return (params == null || !params.containsKey("aic")) ? -1
                : params.getInteger("aic");
    }

    public String getLabel() {
        return (params == null || !params.containsKey("m")) ? null : params
                .getString("m");
    }

    /**
     * These static methods give package-level access to the private table; setTable returns the
     * array it stored.
     */
    static short[] getTable(AbstractMessage msg) {
    	return msg.table;
    }

    static short[] setTable(AbstractMessage msg, short[] table) {
    	return msg.table = table;
    }


}
