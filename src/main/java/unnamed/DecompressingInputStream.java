package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a gzip stream (RFC 1952): the member header, the deflate data (RFC 1951) and the
 * CRC-32 and length trailer, which are checked. The server marks such a reply with 'G'.
 */
public class DecompressingInputStream extends InputStream {
    private static final int WINDOW_MASK = 32767;
    private static final int MAX_BITS = 15;

    private static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27,
            31, 35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
    private static final int[] LENGTH_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3,
            3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0 };
    private static final int[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129,
            193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    private static final int[] DIST_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7,
            8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13 };
    private static final int[] CODE_LENGTH_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12,
            3, 13, 2, 14, 1, 15 };
    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    private final InputStream source;
    private final byte[] window = new byte[WINDOW_MASK + 1];
    private int windowPos;
    private int available;
    private int totalOut;
    private int crc = 0xFFFFFFFF;

    private int bitBuffer;
    private int bitCount;

    private boolean headerRead;
    private boolean inBlock;
    private boolean lastBlock;
    private boolean finished;
    private int storedRemaining;
    // count/symbol pairs of the current block's literal/length and distance codes; null for a stored block
    private short[] lengthCount;
    private short[] lengthSymbol;
    private short[] distCount;
    private short[] distSymbol;

    public DecompressingInputStream(InputStream source) {
        this.source = source;
    }

    public int read() throws IOException {
        if (!fill()) {
            return -1;
        }
        int value = window[(windowPos - available) & WINDOW_MASK] & 0xFF;
        available--;
        return value;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int start = (windowPos - available) & WINDOW_MASK;
        int count = Math.min(length, Math.min(available, window.length - start));
        System.arraycopy(window, start, buffer, offset, count);
        available -= count;
        return count;
    }

    public int available() {
        return available;
    }

    public void close() throws IOException {
        source.close();
    }

    private boolean fill() throws IOException {
        if (!headerRead) {
            readHeader();
            headerRead = true;
        }
        // at most 258 bytes come from one symbol, so unread bytes are never overwritten
        while (available < 4096 && !finished) {
            if (!inBlock) {
                if (lastBlock) {
                    readTrailer();
                    finished = true;
                } else {
                    startBlock();
                }
            } else if (lengthCount == null) {
                if (storedRemaining == 0) {
                    inBlock = false;
                } else {
                    put(readByte());
                    storedRemaining--;
                }
            } else {
                inflateSymbol();
            }
        }
        return available > 0;
    }

    private void readHeader() throws IOException {
        if (readByte() != 0x1F || readByte() != 0x8B) {
            throw new IOException("Not in GZIP format");
        }
        if (readByte() != 8) {
            throw new IOException("Unsupported compression method");
        }
        int flags = readByte();
        for (int i = 0; i < 6; i++) {
            readByte(); // MTIME, XFL, OS
        }
        if ((flags & 4) != 0) {
            int extraLength = readByte() | (readByte() << 8);
            for (int i = 0; i < extraLength; i++) {
                readByte();
            }
        }
        if ((flags & 8) != 0) {
            while (readByte() != 0) {
            }
        }
        if ((flags & 16) != 0) {
            while (readByte() != 0) {
            }
        }
        if ((flags & 2) != 0) {
            readByte();
            readByte();
        }
    }

    private void readTrailer() throws IOException {
        bitBuffer = 0;
        bitCount = 0;
        int expectedCrc = readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
        int expectedSize = readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
        if (expectedCrc != ~crc) {
            throw new IOException("Corrupt GZIP trailer");
        }
        if (expectedSize != totalOut) {
            throw new IOException("Corrupt GZIP trailer");
        }
    }

    private void startBlock() throws IOException {
        lastBlock = bits(1) == 1;
        int type = bits(2);
        if (type == 0) {
            // stored: the rest of the current byte is dropped
            bitBuffer = 0;
            bitCount = 0;
            int length = readByte() | (readByte() << 8);
            int complement = readByte() | (readByte() << 8);
            if (length != (~complement & 0xFFFF)) {
                throw new IOException("Invalid stored block lengths");
            }
            storedRemaining = length;
            lengthCount = null;
        } else if (type == 1) {
            short[] lengths = new short[288 + 30];
            for (int i = 0; i < 144; i++) {
                lengths[i] = 8;
            }
            for (int i = 144; i < 256; i++) {
                lengths[i] = 9;
            }
            for (int i = 256; i < 280; i++) {
                lengths[i] = 7;
            }
            for (int i = 280; i < 288; i++) {
                lengths[i] = 8;
            }
            for (int i = 288; i < 318; i++) {
                lengths[i] = 5;
            }
            buildCodes(lengths, 288, 30);
        } else if (type == 2) {
            readDynamicCodes();
        } else {
            throw new IOException("Invalid block type");
        }
        inBlock = true;
    }

    private void readDynamicCodes() throws IOException {
        int literalCount = bits(5) + 257;
        int distanceCount = bits(5) + 1;
        int codeCount = bits(4) + 4;
        if (literalCount > 286 || distanceCount > 30) {
            throw new IOException("Too many length or distance codes");
        }
        short[] lengths = new short[literalCount + distanceCount];
        for (int i = 0; i < codeCount; i++) {
            lengths[CODE_LENGTH_ORDER[i]] = (short) bits(3);
        }
        short[] count = new short[MAX_BITS + 1];
        short[] symbol = new short[19];
        if (construct(lengths, 0, 19, count, symbol) != 0) {
            throw new IOException("Incomplete code length code");
        }
        for (int i = 0; i < 19; i++) {
            lengths[i] = 0;
        }
        int index = 0;
        while (index < literalCount + distanceCount) {
            int code = decode(count, symbol);
            if (code < 16) {
                lengths[index++] = (short) code;
            } else {
                short length = 0;
                int repeat;
                if (code == 16) {
                    if (index == 0) {
                        throw new IOException("Repeat with no first length");
                    }
                    length = lengths[index - 1];
                    repeat = 3 + bits(2);
                } else if (code == 17) {
                    repeat = 3 + bits(3);
                } else {
                    repeat = 11 + bits(7);
                }
                if (index + repeat > literalCount + distanceCount) {
                    throw new IOException("Too many code lengths");
                }
                while (repeat-- > 0) {
                    lengths[index++] = length;
                }
            }
        }
        if (lengths[256] == 0) {
            throw new IOException("No end-of-block code");
        }
        buildCodes(lengths, literalCount, distanceCount);
    }

    private void buildCodes(short[] lengths, int literalCount, int distanceCount) throws IOException {
        lengthCount = new short[MAX_BITS + 1];
        lengthSymbol = new short[literalCount];
        distCount = new short[MAX_BITS + 1];
        distSymbol = new short[distanceCount];
        if (construct(lengths, 0, literalCount, lengthCount, lengthSymbol) < 0
                || construct(lengths, literalCount, distanceCount, distCount, distSymbol) < 0) {
            throw new IOException("Over-subscribed code");
        }
    }

    /**
     * Builds a canonical Huffman code from the code lengths; returns 0 for a complete code, a
     * positive number for an incomplete one and a negative one for an over-subscribed one.
     */
    private static int construct(short[] lengths, int start, int n, short[] count, short[] symbol) {
        for (int len = 0; len <= MAX_BITS; len++) {
            count[len] = 0;
        }
        for (int i = 0; i < n; i++) {
            count[lengths[start + i]]++;
        }
        if (count[0] == n) {
            return 0;
        }
        int left = 1;
        for (int len = 1; len <= MAX_BITS; len++) {
            left <<= 1;
            left -= count[len];
            if (left < 0) {
                return left;
            }
        }
        int[] offsets = new int[MAX_BITS + 1];
        for (int len = 1; len < MAX_BITS; len++) {
            offsets[len + 1] = offsets[len] + count[len];
        }
        for (int i = 0; i < n; i++) {
            if (lengths[start + i] != 0) {
                symbol[offsets[lengths[start + i]]++] = (short) i;
            }
        }
        return left;
    }

    private int decode(short[] count, short[] symbol) throws IOException {
        int code = 0;
        int first = 0;
        int index = 0;
        for (int len = 1; len <= MAX_BITS; len++) {
            code |= bits(1);
            int n = count[len];
            if (code - n < first) {
                return symbol[index + (code - first)];
            }
            index += n;
            first += n;
            first <<= 1;
            code <<= 1;
        }
        throw new IOException("Invalid Huffman code");
    }

    private void inflateSymbol() throws IOException {
        int symbol = decode(lengthCount, lengthSymbol);
        if (symbol < 256) {
            put(symbol);
        } else if (symbol == 256) {
            inBlock = false;
        } else {
            symbol -= 257;
            if (symbol >= 29) {
                throw new IOException("Invalid length code");
            }
            int length = LENGTH_BASE[symbol] + bits(LENGTH_EXTRA[symbol]);
            int distCode = decode(distCount, distSymbol);
            if (distCode >= 30) {
                throw new IOException("Invalid distance code");
            }
            int distance = DIST_BASE[distCode] + bits(DIST_EXTRA[distCode]);
            if (distance > totalOut) {
                throw new IOException("Distance too far back");
            }
            while (length-- > 0) {
                put(window[(windowPos - distance) & WINDOW_MASK]);
            }
        }
    }

    private void put(int value) {
        window[windowPos] = (byte) value;
        windowPos = (windowPos + 1) & WINDOW_MASK;
        available++;
        totalOut++;
        crc = CRC_TABLE[(crc ^ value) & 0xFF] ^ (crc >>> 8);
    }

    private int bits(int need) throws IOException {
        while (bitCount < need) {
            bitBuffer |= readByte() << bitCount;
            bitCount += 8;
        }
        int value = bitBuffer & ((1 << need) - 1);
        bitBuffer >>>= need;
        bitCount -= need;
        return value;
    }

    private int readByte() throws IOException {
        int value = source.read();
        if (value == -1) {
            throw new EOFException("Unexpected end of GZIP stream");
        }
        return value;
    }
}
