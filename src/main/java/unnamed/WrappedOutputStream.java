/*
 * Passes writes, flush and close to a wrapped stream. Both array writes are split into single
 * write(int) calls, so a subclass that overrides write(int) alone sees every byte.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class WrappedOutputStream extends OutputStream {

    protected OutputStream out;

    protected WrappedOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] b) throws IOException {
        // A null array throws NullPointerException on b.length before anything is written.
        write(b, 0, b.length);
    }

    public void write(byte[] b, int offset, int length) throws IOException {
        for (int i = 0; i < length; ++i) {
            // Each byte goes through the overridable write(int), not straight to out.
            write(b[offset + i]);
        }
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
