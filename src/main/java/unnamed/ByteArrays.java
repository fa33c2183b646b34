package unnamed;

/**
 * Helpers for byte arrays.
 */
final class ByteArrays {
  private ByteArrays() {
  }

  /**
   * @return whether the first aLen bytes of a equal the first bLen bytes of b
   */
  static boolean regionEquals(byte[] a, int aLen, byte[] b, int bLen) {
    if (aLen != bLen) {
      return false;
    }
    for (int i = 0; i < aLen; i++) {
      if (a[i] != b[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return a copy of the array, cut or filled up with zeros to the length
   */
  static byte[] copyOf(byte[] array, int length) {
    byte[] copy = new byte[length];
    System.arraycopy(array, 0, copy, 0, Math.min(length, array.length));
    return copy;
  }
}
