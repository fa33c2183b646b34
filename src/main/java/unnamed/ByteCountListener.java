package unnamed;

/**
 * Told how many bytes went through a stream (an InputStream or an
 * OutputStream).
 */
public interface ByteCountListener {
    void onBytesTransferred(Object stream, int count);
}
