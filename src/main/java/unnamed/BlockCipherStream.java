/*
 * Turns a stream of bytes into fixed-size blocks for a BufferProcessor, whose output size sets the
 * block length. A final padding step is done through a DataSink. transform passes full blocks
 * through the processor but always keeps the last full or partial block in buffer. doFinalBlock
 * then has that block to pad when encrypting, or to strip the padding from when decrypting.
 * initialize must run before any data is given, because it sets the direction, clears the buffer
 * and hands parameters to the processor and padding.
 */
package unnamed;

public class BlockCipherStream extends BaseBlockCipher {
    DataSink padding;

    public BlockCipherStream(BufferProcessor processor, DataSink iPadding) {
        this.processor = processor;
        this.padding = iPadding;
        this.buffer = new byte[processor.getOutputSize()];
        this.bufferPos = 0;
    }

    public BlockCipherStream(BufferProcessor processor) {
        this(processor, new Pkcs7Padding());
    }

    /**
     * A LazyCacheNode is unwrapped: its cache goes to the padding as the random source and its
     * parent goes to the processor. Other parameters pass straight through with a null handler.
     */
    public void initialize(boolean encrypting, Tagged params) {
        this.encrypting = encrypting;
        reset();
        if (params instanceof LazyCacheNode) {
            LazyCacheNode cache = (LazyCacheNode) params;
            this.padding.setHandler(cache.getCache());
            this.processor.begin(encrypting, cache.getParent());
            return;
        }
        this.padding.setHandler((CryptoRandom) null);
        this.processor.begin(encrypting, params);
    }

    /**
     * When encrypting, a block-aligned total still needs one whole padding block. For example,
     * with a block of 16, bufferPos 5 and alen 11, the total is 16, so the result is 32; with alen
     * 12 the result is 16 + 16 = 32.
     */
    public int computeOutputSize(int alen) {
        int total = alen + this.bufferPos;
        int leftOver = total % this.buffer.length;
        if (leftOver == 0) {
            return this.encrypting ? total + this.buffer.length : total;
        } else {
            return (total - leftOver) + this.buffer.length;
        }
    }

    /**
     * One block is always held back for doFinalBlock. A total of 32 gives 16, and a total of 20
     * also gives 16.
     */
    public int computeUpdateSize(int alen) {
        int total = alen + this.bufferPos;
        int leftOver = total % this.buffer.length;
        return leftOver == 0 ? total - this.buffer.length : total - leftOver;
    }

    public int transform(byte[] input, int iOff, int iLen, byte[] output, int oOff) {
        if (iLen < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }
        int blockSize = getBlockSize();
        int available = computeUpdateSize(iLen);
        // A non-positive update size produces no output, so only a positive size is checked
        // against the output room.
        if (available <= 0 || oOff + available <= output.length) {
            int resultLen = 0;
            int gapLen = this.buffer.length - this.bufferPos;
            // The input must exceed the gap, not just fill it, so that an exactly full buffer
            // stays held for the final step.
            if (iLen > gapLen) {
                System.arraycopy(input, iOff, this.buffer, this.bufferPos, gapLen);
                resultLen = 0 + this.processor.transform(this.buffer, 0, output, oOff);
                this.bufferPos = 0;
                iLen -= gapLen;
                iOff += gapLen;
                // The loop uses a strict comparison, which leaves up to one full block of input
                // for the copy below.
                while (iLen > this.buffer.length) {
                    resultLen += this.processor.transform(input, iOff, output, oOff + resultLen);
                    iLen -= blockSize;
                    iOff += blockSize;
                }
            }
            System.arraycopy(input, iOff, this.buffer, this.bufferPos, iLen);
            this.bufferPos += iLen;
            return resultLen;
        } else {
            throw new OutputTooShortException("output buffer too short");
        }
    }

    public int doFinalBlock(byte[] output, int outOff) throws ApplicationException {
        int blockSize = this.processor.getOutputSize();
        int i = 0;
        int doFinal;
        if (this.encrypting) {
            // A full buffer is emitted first, so the padding gets a block of its own; only this
            // path needs room for two blocks.
            if (this.bufferPos == blockSize) {
                if (outOff + blockSize + blockSize > output.length) {
                    reset();
                    throw new OutputTooShortException("output buffer too short");
                }
                i = 0 + this.processor.transform(this.buffer, 0, output, outOff);
                this.bufferPos = 0;
            }
            // The padding fills the buffer from bufferPos to its end before the last encryption.
            this.padding.readBytes(this.buffer, this.bufferPos);
            doFinal = i + this.processor.transform(this.buffer, 0, output, outOff + i);
            reset();
            return doFinal;
        } else if (this.bufferPos != blockSize) {
            reset();
            throw new OutputTooShortException("last block incomplete in decryption");
        } else {
            // Decryption runs in place, so the padding can be read from the plain bytes;
            // writeBytes returns the pad length that is cut off.
            int read = this.processor.transform(this.buffer, 0, this.buffer, 0);
            this.bufferPos = 0;
            try {
                doFinal = read - this.padding.writeBytes(this.buffer);
                System.arraycopy(this.buffer, 0, output, outOff, doFinal);
                return doFinal;
            } finally {
                reset();
            }
        }
    }
}
