package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Named record in the store, written as a short version followed by the subclass fields.
 */
public abstract class PersistentRecord {

  private final String name;

  protected final AbstractStore store;

  protected PersistentRecord(String name, AbstractStore store) {
    this.name = name;
    this.store = store;
  }

  /**
   * Subclasses may accept other versions. readVersionedFields then receives the version actually
   * read.
   */
  protected boolean matchesVersion(short version) {
    return (getVersion() == version);
  }

  protected abstract short getVersion();

  public abstract void reset();

  /**
   * A missing record leaves the fields unchanged. A version mismatch deletes the stored record
   * before rethrowing, so the next load finds it missing.
   */
  protected void load() throws IOException, RecordFormatException {
    try {
      InputStream input;
      try {
        input = this.store.openInput(this.name);
      } catch (AppException2 notFound) {
        return;
      }
      DataInputStream in = new DataInputStream(input);
      try {
        short version = in.readShort();
        if (!matchesVersion(version)) {
          throw new RecordFormatException();
        } else {
          readVersionedFields(in, version);
        }
      } finally {
        Codec.closeQuietly(in);
      }
    } catch (RecordFormatException e) {
      this.store.delete(this.name);
      throw e;
    } catch (IOException e) {
      throw e;
    }
  }

  public void save() throws SessionException {
    OutputStream output = this.store.openOutput(this.name);
    // With no output from the store, nothing is written and no error is raised.
    if (output == null) {
      return;
    }
    DataOutputStream out = new DataOutputStream(output);
    try {
      out.writeShort(getVersion());
      writeFields(out);
    } catch (IOException e) {
      throw new SessionException(e);
    } finally {
      // A failure while closing is also reported as SessionException.
      try {
        out.close();
      } catch (IOException closeError) {
        throw new SessionException(closeError);
      }
    }
  }

  public abstract void writeFields(DataOutputStream out) throws IOException;

  public abstract void readFields(DataInputStream in) throws IOException;

  protected void readVersionedFields(DataInputStream in, short version)
      throws IOException {
    readFields(in);
  }
}
