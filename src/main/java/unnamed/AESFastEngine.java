package unnamed;

/**
 * AES (FIPS-197) block cipher for 128, 192 and 256 bit keys, on 16-byte blocks.
 * The key comes as a {@link ByteSlice}.
 */
public class AESFastEngine implements BufferProcessor {
    private static final int BLOCK_SIZE = 16;

    private static final byte[] S = new byte[256];
    private static final byte[] SI = new byte[256];

    static {
        // S-box: multiplicative inverse in GF(2^8) followed by the affine map
        int p = 1;
        int q = 1;
        do {
            p = p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1B : 0);
            p &= 0xFF;
            q ^= q << 1;
            q ^= q << 2;
            q ^= q << 4;
            q &= 0xFF;
            if ((q & 0x80) != 0) {
                q ^= 0x09;
            }
            int x = q ^ rotl8(q, 1) ^ rotl8(q, 2) ^ rotl8(q, 3) ^ rotl8(q, 4) ^ 0x63;
            S[p] = (byte) x;
            SI[x] = (byte) p;
        } while (p != 1);
        S[0] = 0x63;
        SI[0x63] = 0;
    }

    private int rounds;
    private byte[] roundKeys;
    private boolean encrypting;

    private static int rotl8(int x, int shift) {
        return ((x << shift) | (x >>> (8 - shift))) & 0xFF;
    }

    private static int xtime(int b) {
        b <<= 1;
        return ((b & 0x100) != 0 ? b ^ 0x11B : b) & 0xFF;
    }

    private static int mul(int a, int b) {
        int r = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                r ^= a;
            }
            a = xtime(a);
            b >>= 1;
        }
        return r;
    }

    public void begin(boolean encrypting, Tagged params) {
        if (!(params instanceof ByteSlice)) {
            throw new IllegalArgumentException("invalid parameter passed to AES init");
        }
        byte[] key = ((ByteSlice) params).getBytes();
        int nk = key.length / 4;
        if ((nk != 4 && nk != 6 && nk != 8) || nk * 4 != key.length) {
            throw new IllegalArgumentException("Key length not 128/192/256 bits.");
        }
        this.encrypting = encrypting;
        this.rounds = nk + 6;
        int words = 4 * (rounds + 1);
        byte[] w = new byte[words * 4];
        System.arraycopy(key, 0, w, 0, key.length);
        int rcon = 1;
        byte[] t = new byte[4];
        for (int i = nk; i < words; i++) {
            System.arraycopy(w, (i - 1) * 4, t, 0, 4);
            if (i % nk == 0) {
                byte t0 = t[0];
                t[0] = (byte) (S[t[1] & 0xFF] ^ rcon);
                t[1] = S[t[2] & 0xFF];
                t[2] = S[t[3] & 0xFF];
                t[3] = S[t0 & 0xFF];
                rcon = xtime(rcon);
            } else if (nk > 6 && i % nk == 4) {
                for (int k = 0; k < 4; k++) {
                    t[k] = S[t[k] & 0xFF];
                }
            }
            for (int k = 0; k < 4; k++) {
                w[i * 4 + k] = (byte) (w[(i - nk) * 4 + k] ^ t[k]);
            }
        }
        this.roundKeys = w;
    }

    public int getOutputSize() {
        return BLOCK_SIZE;
    }

    public int transform(byte[] in, int inOff, byte[] out, int outOff) {
        if (roundKeys == null) {
            throw new IllegalStateException("AES engine not initialised");
        }
        byte[] state = new byte[BLOCK_SIZE];
        System.arraycopy(in, inOff, state, 0, BLOCK_SIZE);
        if (encrypting) {
            encryptBlock(state);
        } else {
            decryptBlock(state);
        }
        System.arraycopy(state, 0, out, outOff, BLOCK_SIZE);
        return BLOCK_SIZE;
    }

    public void end() {
    }

    private void addRoundKey(byte[] s, int round) {
        for (int i = 0; i < BLOCK_SIZE; i++) {
            s[i] ^= roundKeys[round * BLOCK_SIZE + i];
        }
    }

    private void encryptBlock(byte[] s) {
        addRoundKey(s, 0);
        for (int round = 1; round <= rounds; round++) {
            for (int i = 0; i < BLOCK_SIZE; i++) {
                s[i] = S[s[i] & 0xFF];
            }
            shiftRows(s, false);
            if (round != rounds) {
                mixColumns(s, 2, 3, 1, 1);
            }
            addRoundKey(s, round);
        }
    }

    private void decryptBlock(byte[] s) {
        addRoundKey(s, rounds);
        for (int round = rounds - 1; round >= 0; round--) {
            shiftRows(s, true);
            for (int i = 0; i < BLOCK_SIZE; i++) {
                s[i] = SI[s[i] & 0xFF];
            }
            addRoundKey(s, round);
            if (round != 0) {
                mixColumns(s, 14, 11, 13, 9);
            }
        }
    }

    /** The state is column-major: byte (row r, column c) is at 4 * c + r. */
    private static void shiftRows(byte[] s, boolean inverse) {
        byte[] t = new byte[BLOCK_SIZE];
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                int from = inverse ? (c - r + 4) % 4 : (c + r) % 4;
                t[4 * c + r] = s[4 * from + r];
            }
        }
        System.arraycopy(t, 0, s, 0, BLOCK_SIZE);
    }

    private static void mixColumns(byte[] s, int m0, int m1, int m2, int m3) {
        for (int c = 0; c < 4; c++) {
            int a0 = s[4 * c] & 0xFF;
            int a1 = s[4 * c + 1] & 0xFF;
            int a2 = s[4 * c + 2] & 0xFF;
            int a3 = s[4 * c + 3] & 0xFF;
            s[4 * c] = (byte) (mul(a0, m0) ^ mul(a1, m1) ^ mul(a2, m2) ^ mul(a3, m3));
            s[4 * c + 1] = (byte) (mul(a0, m3) ^ mul(a1, m0) ^ mul(a2, m1) ^ mul(a3, m2));
            s[4 * c + 2] = (byte) (mul(a0, m2) ^ mul(a1, m3) ^ mul(a2, m0) ^ mul(a3, m1));
            s[4 * c + 3] = (byte) (mul(a0, m1) ^ mul(a1, m2) ^ mul(a2, m3) ^ mul(a3, m0));
        }
    }
}
