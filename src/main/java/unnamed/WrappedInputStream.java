package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class WrappedInputStream extends InputStream {

    protected InputStream in;

    protected WrappedInputStream(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int offset, int length) throws IOException {
        return in.read(b, offset, length);
    }

    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
