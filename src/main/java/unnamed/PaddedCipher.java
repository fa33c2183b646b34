package unnamed;

/**
 * Wraps a cipher with PKCS 1 style block padding.
 * <p>Type 1 blocks are padded with 0xff bytes:
 * <blockquote>
 * 0x01 + 0xff..ff + 0x00 + (data at the end)
 * </blockquote>
 * Type 2 blocks are padded with random non-zero bytes:
 * <blockquote>
 * 0x02 + (non-zero padding bytes) + 0x00 + (data at the end)
 * </blockquote>
 * </p>
*/
public class PaddedCipher implements Transformer {
    private static int min_pad = 10;
        // The minimum number of padding bytes required for the block type.

    private CryptoRandom random;
    private Transformer cipher;
    private boolean encrypting; // True when encrypting; false for decrypting.
    private boolean usePublic;

    /**
     * @param   cipher  The cipher to wrap in PKCS 1 padding.
    */
    public PaddedCipher(Transformer cipher) {
        this.cipher = cipher;
    }

    public void notifyStatus(boolean encrypting, Tagged source) {
        ConfigPair flags;
        if (source instanceof LazyCacheNode) {
            LazyCacheNode node = (LazyCacheNode) source;
            random = node.getCache();
            flags = (ConfigPair) node.getParent();
        } else {
            random = new CryptoRandom();
            flags = (ConfigPair) source;
        }
        cipher.notifyStatus(encrypting, flags);
        usePublic = flags.isEnabled();
        this.encrypting = encrypting;
    }

    public int getLength() {
        int length = cipher.getLength();
        if (encrypting) length -= PaddedCipher.min_pad;
        return length;
    }

    public int getOffset() {
        int offset = cipher.getOffset();
        if (encrypting) return offset;
        return offset - PaddedCipher.min_pad;
    }

    public byte[] process(byte[] input, int inOff, int inLen) throws ApplicationException {
        if (encrypting) return padBlock(input, inOff, inLen);
        return unpadBlock(input, inOff, inLen);
    }

    /**
     * @param   input   The raw data.
     * @param   inOff   Offset of the data in the array.
     * @param   inLen   The length of the input data.
     *
     * @return  The padded block after processing by the wrapped cipher.
     * @exception   ApplicationException    If the wrapped cipher fails.
    */
    private byte[] padBlock(byte[] input, int inOff, int inLen) throws ApplicationException {
        byte[] block = new byte[cipher.getLength()];
        if (usePublic) {
            block[0] = 0x01;
            for (int i = 1; i != block.length - inLen - 1; i++) block[i] = (byte) 0xff;
        } else {
            random.fillBytes(block);
            block[0] = 0x02;
            for (int i = 1; i != block.length - inLen - 1; i++) {
                while (block[i] == 0) block[i] = (byte) random.nextInt();
            }
        }

        block[block.length - inLen - 1] = 0x00;
        System.arraycopy(input, inOff, block, block.length - inLen, inLen);
        return cipher.process(block, 0, block.length);
    }

    /**
     * @param   input   The encrypted block of data.
     * @param   inOff   Offset of the data in the block.
     * @param   inLen   Length of the data in the block.
     *
     * @return  The original data.
     * @exception   ApplicationException    If the input doesn't decrypt properly.
    */
    private byte[] unpadBlock(byte[] input, int inOff, int inLen) throws ApplicationException {
        byte[] block = cipher.process(input, inOff, inLen);
        if (block.length < getOffset()) throw new ApplicationException("block truncated");
        if (block[0] != 1 && block[0] != 2) throw new ApplicationException("unknown block type");

        int start;
        for (start = 1; start != block.length; start++) {
            if (block[start] == 0) break;
        }

        start++; // data start
        if (start < block.length && start >= PaddedCipher.min_pad) {
            byte[] result = new byte[block.length - start];
            System.arraycopy(block, start, result, 0, result.length);
            return result;
        }

        throw new ApplicationException("no data in block");
    }
}
