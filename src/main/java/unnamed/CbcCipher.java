/*
 * Runs a wrapped block cipher in cipher feedback mode. Each step encrypts a feedback register with
 * the wrapped cipher, XORs the resulting keystream with one block of input, and shifts the
 * ciphertext into the register. begin loads the IV and must run before transform, and end rewinds
 * the register to the IV so a stream can restart. The wrapped cipher is always started in the
 * encrypting direction, because both directions only ever encrypt the register.
 */
package unnamed;

public class CbcCipher implements BufferProcessor {
    private byte[] iv;
    private byte[] feedbackRegister;
    private byte[] keystream;
    private int blockSize;
    private BufferProcessor cipher = null;
    private boolean encrypting;

    public CbcCipher(BufferProcessor cipher, int bitBlockSize) {
        this.cipher = cipher;
        // Converts bits to bytes, so 8 gives a 1-byte step; the register itself is as wide as the
        // wrapped cipher's output.
        this.blockSize = bitBlockSize / 8;
        this.iv = new byte[cipher.getOutputSize()];
        this.feedbackRegister = new byte[cipher.getOutputSize()];
        this.keystream = new byte[cipher.getOutputSize()];
    }

    public void begin(boolean encrypting, Tagged params) {
        this.encrypting = encrypting;
        if (params instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) params;
            byte[] ivBytes = chunk.getData();
            if (ivBytes.length < this.iv.length) {
                // a short IV is right-aligned and zero-padded on the left
                System.arraycopy(ivBytes, 0, this.iv, this.iv.length - ivBytes.length,
                        ivBytes.length);


                for (int i = 0; i < this.iv.length - ivBytes.length; ++i) {
                    this.iv[i] = 0;
                }
            } else {
                // A longer IV is cut to its first iv.length bytes.
                System.arraycopy(ivBytes, 0, this.iv, 0, this.iv.length);
            }

            // end copies the new IV into the register before the wrapped cipher is started with
            // the key parameters held by the chunk's owner.
            this.end();
            this.cipher.begin(true, chunk.getOwner());
        } else {
            this.end();
            this.cipher.begin(true, params);
        }

    }

    public int getOutputSize() {
        return this.blockSize;
    }

    public int transform(byte[] in, int inOff, byte[] out, int outOff) {
        return this.encrypting ? this.encryptBlock(in, inOff, out, outOff) : this.decryptBlock(in, inOff, out, outOff);
    }

    public int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) {
        // Both bounds checks throw OutputTooShortException, including the check on the input.
        if (inOff + this.blockSize > in.length) {
            throw new OutputTooShortException("input buffer too short");
        } else if (outOff + this.blockSize > out.length) {
            throw new OutputTooShortException("output buffer too short");
        } else {
            this.cipher.transform(this.feedbackRegister, 0, this.keystream,
                    0);

            for (int i = 0; i < this.blockSize; ++i) {
                out[outOff + i] = (byte) (this.keystream[i] ^ in[inOff + i]);
            }

            // Shifts the register left by blockSize and appends the ciphertext just written; for
            // example, a 16-byte register with a 1-byte step keeps its last 15 bytes and adds one.
            System.arraycopy(this.feedbackRegister, this.blockSize,
                    this.feedbackRegister,
                    0, this.feedbackRegister.length - this.blockSize);
            System.arraycopy(out, outOff, this.feedbackRegister,
                    this.feedbackRegister.length - this.blockSize, this.blockSize);
            return this.blockSize;
        }
    }

    public int decryptBlock(byte[] in, int inOff, byte[] out,
                            int outOff) {
        if (inOff + this.blockSize > in.length) {
            throw new OutputTooShortException("input buffer too short");
        } else if (outOff + this.blockSize > out.length) {
            throw new OutputTooShortException("output buffer too short");
        } else {
            this.cipher.transform(this.feedbackRegister, 0, this.keystream,
                    0);
            // The register takes the incoming ciphertext before out is written, so in-place
            // decryption with in == out still feeds it ciphertext, not plaintext.
            System.arraycopy(this.feedbackRegister, this.blockSize,
                    this.feedbackRegister,
                    0, this.feedbackRegister.length - this.blockSize);
            System.arraycopy(in, inOff, this.feedbackRegister,
                    this.feedbackRegister.length - this.blockSize, this.blockSize);


            for (int i = 0; i < this.blockSize; ++i) {
                out[outOff + i] = (byte) (this.keystream[i] ^ in[inOff + i]);
            }

            return this.blockSize;
        }
    }

    public void end() {
        System.arraycopy(this.iv, 0, this.feedbackRegister, 0,
                this.iv.length);
        this.cipher.end();
    }
}
