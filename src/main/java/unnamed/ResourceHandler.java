/*
 * Contract for a resource type identified by an int id, with one method reading through a
 * PackedReader and one writing to a DataWriter.
 */
package unnamed;

import java.io.IOException;

public abstract interface ResourceHandler
{
  public abstract int getId();

  public abstract void handleFirst(PackedReader reader)
    throws IOException, InstantiationException;

  public abstract void handleSecond(DataWriter writer)
    throws IOException;
}
