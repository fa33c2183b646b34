/*
 * Computes a 20-byte SHA-1 digest. Input arrives as big-endian 32-bit words through addWord, which
 * runs the compression in processBlock after every 16 words. setBitLength writes the message
 * length into schedule slots 14 and 15. digest calls the inherited finish, writes the five
 * chaining values big-endian into the output and then resets, so one instance can hash many
 * messages in turn.
 */
package unnamed;

public class DigestSha1 extends BaseDigest {

    /**
     * Chaining values carried from block to block: reset loads the standard initial constants, and
     * processBlock adds each block's result into them.
     */
    private int hashA;
    private int hashB;
    private int hashC;
    private int hashD;
    private int hashE;

    /**
     * Message schedule: slots 0 to 15 hold the current block and slots 16 to 79 are expanded from
     * them; wordCount counts the filled block slots.
     */
    private int[] words = new int[80];
    private int wordCount;

    public DigestSha1() {
        reset();
    }

    public int getDigestLength() {
        return 20;
    }

    protected void addWord(byte[] data, int offset) {
        // Packs four bytes big-endian, so the bytes 0x61 0x62 0x63 0x80 become the word
        // 0x61626380.
        words[wordCount++] = (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
        // Sixteen words make a full 512-bit block; processBlock also zeroes the schedule and
        // wordCount, so the next word lands in slot 0.
        if (wordCount == 16) {
            processBlock();
        }
    }

    private void writeWord(int word, byte[] data, int offset) {
        data[offset] = (byte) (word >>> 24);
        data[offset + 1] = (byte) (word >>> 16);
        data[offset + 2] = (byte) (word >>> 8);
        data[offset + 3] = (byte) word;
    }

    protected void setBitLength(long bitLength) {
        // The length needs slots 14 and 15; if 15 words are already filled there is no room, so
        // that block is compressed first and the length goes into the fresh, zeroed block.
        if (wordCount > 14) {
            processBlock();
        }

        // High half first, so a 24-bit message gives words[14] = 0 and words[15] = 24.
        words[14] = (int) (bitLength >>> 32);
        words[15] = (int) (bitLength & 0xFFFFFFFFL);
    }

    public int digest(byte[] output, int offset) {
        finish();

        writeWord(hashA, output, offset);
        writeWord(hashB, output, offset + 4);
        writeWord(hashC, output, offset + 8);
        writeWord(hashD, output, offset + 12);
        writeWord(hashE, output, offset + 16);

        // The state is cleared after output, so calling digest again without new input hashes an
        // empty message rather than repeating the last result.
        reset();

        // Number of bytes written to output.
        return 20;
    }

    public void reset() {
        super.reset();

        hashA = 0x67452301;
        hashB = 0xefcdab89;
        hashC = 0x98badcfe;
        hashD = 0x10325476;
        hashE = 0xc3d2e1f0;

        wordCount = 0;
        for (int i = 0; i != words.length; i++) {
            words[i] = 0;
        }
    }

    private int ch(int x, int y, int z) {
        // Each bit of x selects the matching bit of y when set and of z when clear; used in rounds
        // 0 to 19.
        return (x & y) | ((~x) & z);
    }

    private int parity(int x, int y, int z) {
        // Used in rounds 20 to 39 and 60 to 79.
        return x ^ y ^ z;
    }

    private int maj(int x, int y, int z) {
        // Each result bit is set when at least two of the three input bits are set; used in rounds
        // 40 to 59.
        return (x & y) | (x & z) | (y & z);
    }

    private int rotateLeft(int word, int shift) {
        // Called here only with shifts 1, 5 and 30.
        return (word << shift) | (word >>> (32 - shift));
    }

    protected void processBlock() {
        // Each expanded word is the XOR of the words 3, 8, 14 and 16 places back, rotated left by
        // one.
        for (int i = 16; i <= 79; i++) {
            words[i] = rotateLeft((words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16]), 1);
        }

        // Rounds run on copies so the chaining values change only once, in the feed-forward after
        // round 79.
        int workA = hashA;
        int workB = hashB;
        int workC = hashC;
        int workD = hashD;
        int workE = hashE;

        for (int i = 0; i <= 19; i++) {
            // Java int addition wraps modulo 2^32, which is the arithmetic these sums need.
            int temp = rotateLeft(workA, 5) + ch(workB, workC, workD) + workE + words[i] + 0x5a827999;
            workE = workD;
            workD = workC;
            workC = rotateLeft(workB, 30);
            workB = workA;
            workA = temp;
        }

        for (int i = 20; i <= 39; i++) {
            int temp = rotateLeft(workA, 5) + parity(workB, workC, workD) + workE + words[i] + 0x6ed9eba1;
            workE = workD;
            workD = workC;
            workC = rotateLeft(workB, 30);
            workB = workA;
            workA = temp;
        }

        for (int i = 40; i <= 59; i++) {
            int temp = rotateLeft(workA, 5) + maj(workB, workC, workD) + workE + words[i] + 0x8f1bbcdc;
            workE = workD;
            workD = workC;
            workC = rotateLeft(workB, 30);
            workB = workA;
            workA = temp;
        }

        for (int i = 60; i <= 79; i++) {
            int temp = rotateLeft(workA, 5) + parity(workB, workC, workD) + workE + words[i] + 0xca62c1d6;
            workE = workD;
            workD = workC;
            workC = rotateLeft(workB, 30);
            workB = workA;
            workA = temp;
        }

        // Feed-forward: adding the working values to the previous chaining values gives the new
        // state.
        hashA += workA;
        hashB += workB;
        hashC += workC;
        hashD += workD;
        hashE += workE;

        wordCount = 0;
        for (int i = 0; i != words.length; i++) {
            words[i] = 0;
        }
    }
}
