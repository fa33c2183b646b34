/*
 * Input stream that copies every byte it reads to a second output stream, so a caller can capture
 * the raw data while consuming it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TeeInputStream extends InputStream {
    private final InputStream input;
    private final OutputStream output;

    public TeeInputStream(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    public int available() throws IOException {
        return this.input.available();
    }

    public void close() throws IOException {
        // Errors from the output are ignored here so that the input still gets closed.
        try {
            this.output.flush();
            this.output.close();
        } catch (IOException e) {
        }
        this.input.close();
    }

    public int read() throws IOException {
        int value = this.input.read();
        // The end-of-stream value -1 is returned but not written to the copy.
        if (value >= 0) {
            this.output.write(value);
        }
        return value;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.input.read(buffer, offset, length);
        // Only the bytes actually read are copied, from the same offset; a count of 0 or -1 copies
        // nothing.
        if (count > 0) {
            this.output.write(buffer, offset, count);
        }
        return count;
    }
}
