package unnamed;

/**
 * Base of the message digests that work on 32-bit words: it buffers the
 * input into words and pads the last block.
 */
public abstract class BaseDigest {

    private final byte[] wordBuffer = new byte[4];
    private int wordBufferOffset;
    private long byteCount;

    public void update(byte in) {
        wordBuffer[wordBufferOffset++] = in;
        if (wordBufferOffset == wordBuffer.length) {
            addWord(wordBuffer, 0);
            wordBufferOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int offset, int length) {
        while (wordBufferOffset != 0 && length > 0) {
            update(in[offset]);
            offset++;
            length--;
        }

        while (length > wordBuffer.length) {
            addWord(in, offset);
            offset += wordBuffer.length;
            length -= wordBuffer.length;
            byteCount += wordBuffer.length;
        }

        while (length > 0) {
            update(in[offset]);
            offset++;
            length--;
        }
    }

    public void finish() {
        long bitLength = byteCount << 3;

        update((byte) 128);
        while (wordBufferOffset != 0) {
            update((byte) 0);
        }

        setBitLength(bitLength);
        processBlock();
    }

    public void reset() {
        byteCount = 0;
        wordBufferOffset = 0;
        for (int i = 0; i < wordBuffer.length; i++) {
            wordBuffer[i] = 0;
        }
    }

    public abstract int getDigestLength();

    public abstract int digest(byte[] output, int offset);

    protected abstract void addWord(byte[] data, int offset);

    protected abstract void setBitLength(long bitLength);

    protected abstract void processBlock();
}
