/*
 * Read-only access to entries, properties, a key context and lookups by name.
 */
package unnamed;

import java.util.Hashtable;

public interface ServiceRegistry
{
    Entry[] getEntries();

    Hashtable getProperties();

    KeyRegistry getContext();

    Object lookup(String name);
}
