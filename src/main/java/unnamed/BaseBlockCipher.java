package unnamed;

/**
 * A block cipher with a buffer that takes input of any length and passes
 * whole blocks to its {@link BufferProcessor}.
 */
public abstract class BaseBlockCipher {
    protected byte[] buffer;
    protected int bufferPos;
    protected boolean encrypting;
    protected BufferProcessor processor;

    public abstract void initialize(boolean encrypting, Tagged params);

    public abstract int computeOutputSize(int alen);

    public abstract int computeUpdateSize(int alen);

    public abstract int transform(byte[] input, int iOff, int iLen, byte[] output, int oOff);

    public abstract int doFinalBlock(byte[] output, int outOff) throws ApplicationException;

    public int getBlockSize() {
        return this.processor.getOutputSize();
    }

    public void reset() {
        for (int i = 0; i < this.buffer.length; i++) {
            this.buffer[i] = 0;
        }
        this.bufferPos = 0;
        this.processor.end();
    }
}
