package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads resource data and opens streams to single resources.
 */
public interface ResourceLoader {

    void read(InputStream is);

    DataInputStream openStream(int resourceId);

}
