package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Table of {@link SmsService} entries keyed by their friendly name, read from a stream.
 */
public class ResourceTable2 extends AbstractSmsList {

    public ResourceTable2() {
    }

    public ResourceTable2(Class clazz) {
        this();
        try {
            // The class must have a public no-argument constructor. Access and instantiation
            // errors are rethrown unchecked, with only their text kept, and a class that is not a
            // Hashtable fails the cast.
            this.properties = (Hashtable) clazz.newInstance();
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex.toString());
        } catch (InstantiationException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public void load(DataInputStream in) throws IOException {
        this.message = in.readUTF();
        this.name = in.readUTF();
        // The count is a signed short, so a negative value reads no entries.
        short count = in.readShort();
        // Existing entries are cleared before reading, so a load replaces the table rather than
        // merging into it. Services with the same friendly name overwrite earlier ones, keeping
        // the last.
        this.properties.clear();
        for (int i = 0; i < count; i++) {
            SmsService service = new SmsService();
            service.readFrom(in);
            this.properties.put(service.getFriendlyName(), service);
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResourceTable2)) {
            return false;
        } else {
            // Comparing with a non-ResourceTable2 is false even if the parent's equals would
            // accept it.
            return super.equals(other);
        }
    }

}
