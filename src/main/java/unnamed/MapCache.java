/*
 * Caches each incoming stream in the profile store under a numbered "map_cache." entry, then
 * reopens one entry by 1-based index. read copies a stream into the next entry and deletes that
 * entry if copying fails; openStream deletes every other entry.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MapCache implements ResourceLoader {
    private int nextIndex = 0;
    private final AbstractStore storage = MainController.getInstance().getProfile();

    public void read(InputStream in) {
        // The slot number is taken before the increment, so the first read writes entry 0.
        String key = new StringBuffer().append("").append(this.nextIndex++).toString();
        try {
            OutputStream output = this.storage.openOutput(new StringBuffer().append("map_cache.").append(key).toString());
            if (output != null) {
                Codec.copy(in, output);
                output.close();
            }
        } catch (IOException e) {
            this.storage.delete(new StringBuffer().append("map_cache.").append(key).toString());
        }
    }

    public DataInputStream openStream(int index) {
        // The index is 1-based: openStream(1) opens map_cache.0.
        String key = new StringBuffer().append("map_cache.").append(index - 1).toString();
        InputStream file;
        try {
            file = this.storage.openInput(key);
        } catch (AppException2 e) {
            return null;
        } catch (SessionException e2) {
            return null;
        }
        // Other entries are deleted only after the open succeeds.
        removeOthers(index - 1);
        return new DataInputStream(new TrackedInputStream(this, file, this.storage, key));
    }

    private void removeOthers(int except) {
        // Only entries numbered below this instance's counter are deleted.
        for (int i = 0; i < this.nextIndex; i++) {
            if (i != except) {
                this.storage.delete(new StringBuffer().append("map_cache.").append(i).toString());
            }
        }
    }
}
