/*
 * Persists a versioned list of region records, reading and writing them as an int version, a short
 * count, then for each record an id, name, category and two long arrays. setCategories replaces
 * the list and saves it. reset deletes the stored key and saves an empty list with version zero.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProfileCategorySettings extends PersistentRecord
{
  private final AbstractStore owner;
  private int version;
  private RegionRecord[] categories = new RegionRecord[0];

  public ProfileCategorySettings(AbstractStore owner)
  {
    super("PROF.CAT.SETTINGS", owner);
    this.owner = owner;
  }

  protected short getVersion()
  {
    // Record format version, separate from the data version returned by getVersion2.
    return 1;
  }

  public void readFields(DataInputStream input)
    throws IOException
  {
    version = input.readInt();
    // Field order must mirror writeFields exactly, starting with the count written as a short.
    categories = new RegionRecord[input.readShort()];
    for (int i = 0; i < categories.length; i++)
    {
      long id = input.readLong();
      String name = input.readUTF();
      String category = input.readUTF();
      long[] areas1 = Codec.readLongs(input);
      long[] areas2 = Codec.readLongs(input);
      categories[i] = new RegionRecord(id, name, category, areas1, areas2);
    }
  }

  public void reset()
  {
    owner.delete("PROF.CAT.SETTINGS");
    categories = new RegionRecord[0];
    version = 0;
    try
    {
      // Any SessionException from saving is ignored, so reset never reports failure.
      save();
    }
    catch (SessionException localSessionException)
    {
    }
  }

  public void writeFields(DataOutputStream output)
    throws IOException
  {
    output.writeInt(version);
    output.writeShort(categories.length);
    for (int i = 0; i < categories.length; i++)
    {
      output.writeLong(categories[i].getId());
      output.writeUTF(categories[i].getName());
      output.writeUTF(categories[i].getCategory());
      Codec.writeLongs(categories[i].getPrimaryAreas(), output);
      Codec.writeLongs(categories[i].getSecondaryAreas(), output);
    }
  }

  public int getVersion2()
  {
    return version;
  }

  public synchronized void setCategories(int version, RegionRecord[] categories)
    throws SessionException
  {
    this.version = version;
    // The caller's array is kept by reference, not copied, before saving.
    this.categories = categories;
    save();
  }
}
