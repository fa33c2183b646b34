package unnamed;

final class ArrayUtil {

    private ArrayUtil() {
    }

    static void fill(byte[] array, int from, int to, byte value) {
        for (int i = from; i < to; i++) {
            array[i] = value;
        }
    }
}
