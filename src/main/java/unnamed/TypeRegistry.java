/*
 * Maps four-character type ids to handler classes so packed data can be turned into typed handler
 * objects. A lazily created singleton fills the table in its constructor from one instance of each
 * handler, plus one reserved id that may not be instantiated. read takes the id from a
 * PackedReader, creates a fresh handler of the matching class and lets it consume the stream.
 * readAndRelease and readNextType wrap read so the reader is closed afterwards. The static helpers
 * pack four chars into an int id and back for messages and toString.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class TypeRegistry {
    /**
     * Maps Integer id to Class; a value equal to TypeRegistry's own class marks an id that is
     * reserved but cannot be read.
     */
    private final Hashtable types = new Hashtable();

    private static TypeRegistry instance;

    /**
     * A repeated id makes register throw, so construction fails and getInstance leaves instance
     * null and rethrows on each call.
     */
    private TypeRegistry() {
        register(NullResourceHandler.INSTANCE);
        register(new TimeRange2());
        register(new PropertySet());
        register(new ImageData());
        register(new RecordBundle());
        register(new PointsRecord());
        register(new SpriteSheet());
        register(new CorgTransport());
        register(new SerializableList());
        register(new CimgImage());
        register(new LimgImage());
        register(new GeoPoint2());
        register(new LocationFix());
        register(new TileKey());
        register(new CellIdentity());
        register(new IndexedArrayData());
        registerAbstract(AbstractMessage.MAGIC);
    }

    /**
     * Only the handler's class is stored; this instance serves just to supply the id, and read
     * builds a new object for every call.
     */
    private void register(ResourceHandler resourceHandler) {
        Integer key = new Integer(resourceHandler.getId());
        if(types.containsKey(key)) {
            throw new IllegalArgumentException(fourCCToString(key.intValue()));
        }
        types.put(key, resourceHandler.getClass());
    }

    private void registerAbstract(int id) {
        Integer key = new Integer(id);
        if(types.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        types.put(key, getClass());
    }

    /**
     * Returns null when the id is unknown, and also when it is the null handler after that handler
     * has consumed its data.
     */
    public ResourceHandler read(PackedReader packedReader) throws IOException, InstantiationException {
        int id = packedReader.getTypeId();
        Integer key = new Integer(id);
        if(!types.containsKey(key)) {
            return null;
        }
        Class resourceHandlerClass = (Class) types.get(key);
        if(resourceHandlerClass == getClass()) {
            throw new InstantiationException("Abstract");
        } else {
            try {
                // newInstance needs an accessible no-argument constructor; the id check catches a
                // class whose fresh instance reports a different id than it was registered under.
                ResourceHandler resourceHandler = (ResourceHandler) resourceHandlerClass.newInstance();
                if(resourceHandler.getId() != id) {
                    throw new IllegalArgumentException();
                }
                resourceHandler.handleFirst(packedReader);
                return resourceHandler instanceof NullResourceHandler ? null : resourceHandler;
            } catch(IllegalAccessException ex) {
                throw new InstantiationException(ex.toString());
            }
        }
    }

    public ResourceHandler readAndRelease(PackedReader packedReader) throws IOException, InstantiationException {
        try {
            return read(packedReader);
        } finally {
            // Runs even when read throws, so the reader is always closed.
            packedReader.close();
        }
    }

    public ResourceHandler readNextType(PackedReader packedReader) throws IOException, InstantiationException {
        // The detached reader, not the given one, is read and then closed.
        return readAndRelease(packedReader.readDetached());
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("{\n");
        Enumeration keys = types.keys();
        while(keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            Class clazz = (Class) types.get(key);
            stringBuffer
                .append("\t(")
                .append(fourCCToString(key.intValue()))
                .append(" = ")
                .append(clazz.getName())
                .append(")\n");
        }
        return stringBuffer.append('}').toString();
    }

    public static synchronized TypeRegistry getInstance() {
        // The method is synchronized, so concurrent first calls still create only one registry.
        if(instance == null) {
            instance = new TypeRegistry();
        }
        return instance;
    }

    public static int packFourCC(char char1, char char2, char char3, char char4) {
        // Each char fills one byte, high to low: packFourCC('A','B','C','D') gives 0x41424344. A
        // char above 0xff spills into the next higher byte.
        return char1 << 24 | char2 << 16 | char3 << 8 | char4 << 0;
    }

    public static String fourCCToString(int id) {
        // Each char keeps only the low 8 bits of its byte, so this reverses packFourCC for chars
        // up to 0xff.
        char fourCC[] = {
            (char) ((id >> 24) & 0xff), (char) ((id >> 16) & 0xff), (char) ((id >> 8) & 0xff),
            (char) ((id >> 0) & 0xff)
        };
        return String.valueOf(fourCC);
    }
}
