package unnamed;

public class ByteChunk
  implements ByteSource
{
  private byte[] data;
  private ByteSource owner;

  public ByteChunk(ByteSource owner, byte[] data)
  {
    this(owner, data, 0, data.length);
  }

  public ByteChunk(ByteSource owner, byte[] data, int offset, int length)
  {
    this.data = new byte[length];
    this.owner = owner;
    System.arraycopy(data, offset, this.data, 0, length);
  }

  public byte[] getData()
  {
    return data;
  }

  public ByteSource getOwner()
  {
    return owner;
  }
}
