package unnamed;

import java.io.OutputStream;

/**
 * Output stream that feeds everything written to it into a SHA-1 digest.
 */
public class HashingOutputStream extends OutputStream {
    private final DigestSha1 digest;
    private byte[] result;

    public HashingOutputStream(DigestSha1 digest) {
        this.digest = digest;
    }

    public void write(int b) {
        this.digest.update(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int offset, int length) {
        this.digest.update(b, offset, length);
    }

    /** Finishes the digest; no more bytes are taken after this. */
    public void close() {
        if (this.result == null) {
            this.result = new byte[this.digest.getDigestLength()];
            this.digest.digest(this.result, 0);
        }
    }

    /** @return the digest of all bytes written, finishing it if still open */
    public byte[] getDigest() {
        this.close();
        return this.result;
    }
}
