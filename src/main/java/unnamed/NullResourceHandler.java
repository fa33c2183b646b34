/*
 * Singleton placeholder handler whose id is the four characters N, U, L, L packed by TypeRegistry,
 * and whose read and write callbacks do nothing.
 */
package unnamed;

final class NullResourceHandler
  implements ResourceHandler
{
  private static final int NULL_CODE = TypeRegistry.packFourCC('N', 'U', 'L', 'L');
  public static final NullResourceHandler INSTANCE = new NullResourceHandler();

  public int getId()
  {
    return NULL_CODE;
  }

  public void handleFirst(PackedReader r)
  {
  }

  public void handleSecond(DataWriter s)
  {
  }
}
