/*
 * Keeps a private copy of a byte range together with the Tagged owner it came from; changing the
 * caller's array later does not alter the chunk, but getData returns the internal array itself.
 */
package unnamed;

public class ByteChunk
  implements Tagged
{
  private byte[] data;
  private Tagged owner;

  public ByteChunk(Tagged owner, byte[] data)
  {
    this(owner, data, 0, data.length);
  }

  public ByteChunk(Tagged owner, byte[] data, int offset, int length)
  {
    this.data = new byte[length];
    this.owner = owner;
    System.arraycopy(data, offset, this.data, 0, length);
  }

  public byte[] getData()
  {
    return data;
  }

  public Tagged getOwner()
  {
    return owner;
  }
}
