package unnamed;

/**
 * Arbitrary-precision signed integer (sign and magnitude), with the
 * arithmetic the RSA engine needs. The magnitude is kept as 16-bit digits,
 * least significant first, without zero digits at the top.
 */
public class BigNumber {
    private static final int BASE = 0x10000;
    private static final int MASK = 0xFFFF;

    private final int signum;
    private final int[] mag;

    /**
     * Reads a big-endian two's-complement number.
     */
    public BigNumber(byte[] val) {
        if (val.length > 0 && val[0] < 0) {
            // negative: the magnitude is the two's complement of the bytes
            byte[] neg = new byte[val.length];
            int carry = 1;
            for (int i = val.length - 1; i >= 0; i--) {
                int b = (~val[i] & 0xFF) + carry;
                neg[i] = (byte) b;
                carry = b >> 8;
            }
            int[] m = fromBytes(neg);
            this.mag = m;
            this.signum = m.length == 0 ? 0 : -1;
        } else {
            int[] m = fromBytes(val);
            this.mag = m;
            this.signum = m.length == 0 ? 0 : 1;
        }
    }

    /**
     * Builds a number from its sign (-1, 0 or 1) and its big-endian unsigned magnitude.
     */
    public BigNumber(int signum, byte[] magnitude) {
        int[] m = fromBytes(magnitude);
        this.mag = m;
        this.signum = m.length == 0 ? 0 : signum;
    }

    /**
     * Parses a number written in the given radix, with an optional leading minus sign.
     */
    public BigNumber(String val, int radix) {
        int start = 0;
        boolean negative = false;
        if (val.length() > 0 && (val.charAt(0) == '-' || val.charAt(0) == '+')) {
            negative = val.charAt(0) == '-';
            start = 1;
        }
        if (start >= val.length()) {
            throw new NumberFormatException("Zero length BigNumber");
        }
        int[] m = new int[0];
        for (int i = start; i < val.length(); i++) {
            int d = Character.digit(val.charAt(i), radix);
            if (d < 0) {
                throw new NumberFormatException("Illegal digit: " + val.charAt(i));
            }
            m = mulAddSmall(m, radix, d);
        }
        this.mag = m;
        this.signum = m.length == 0 ? 0 : (negative ? -1 : 1);
    }

    private BigNumber(int signum, int[] mag) {
        int[] m = trim(mag);
        this.mag = m;
        this.signum = m.length == 0 ? 0 : signum;
    }

    public int bitLength() {
        if (mag.length == 0) {
            return 0;
        }
        int bits = (mag.length - 1) * 16 + bitsOf(mag[mag.length - 1]);
        if (signum < 0) {
            // -2^k needs one bit less than its magnitude
            boolean powerOfTwo = (mag[mag.length - 1] & (mag[mag.length - 1] - 1)) == 0;
            for (int i = 0; powerOfTwo && i < mag.length - 1; i++) {
                powerOfTwo = mag[i] == 0;
            }
            if (powerOfTwo) {
                bits--;
            }
        }
        return bits;
    }

    public BigNumber add(BigNumber val) {
        if (val.signum == 0) {
            return this;
        }
        if (signum == 0) {
            return val;
        }
        if (val.signum == signum) {
            return new BigNumber(signum, addMag(mag, val.mag));
        }
        int cmp = compareMag(mag, val.mag);
        if (cmp == 0) {
            return new BigNumber(0, new int[0]);
        }
        return cmp > 0 ? new BigNumber(signum, subMag(mag, val.mag))
                : new BigNumber(val.signum, subMag(val.mag, mag));
    }

    public BigNumber subtract(BigNumber val) {
        return add(new BigNumber(-val.signum, val.mag));
    }

    public BigNumber multiply(BigNumber val) {
        if (signum == 0 || val.signum == 0) {
            return new BigNumber(0, new int[0]);
        }
        return new BigNumber(signum * val.signum, mulMag(mag, val.mag));
    }

    /**
     * Remainder of the division truncated towards zero: takes the sign of this number.
     */
    public BigNumber remainder(BigNumber val) {
        if (val.signum == 0) {
            throw new ArithmeticException("BigNumber: division by zero");
        }
        return new BigNumber(signum, divMag(mag, val.mag)[1]);
    }

    /**
     * Non-negative remainder modulo a positive number.
     */
    public BigNumber mod(BigNumber m) {
        if (m.signum <= 0) {
            throw new ArithmeticException("BigNumber: modulus not positive");
        }
        BigNumber r = remainder(m);
        return r.signum < 0 ? r.add(m) : r;
    }

    /**
     * (this ^ exponent) mod m, for a non-negative exponent and a positive modulus.
     */
    public BigNumber modPow(BigNumber exponent, BigNumber m) {
        if (m.signum <= 0) {
            throw new ArithmeticException("BigNumber: modulus not positive");
        }
        if (exponent.signum < 0) {
            throw new ArithmeticException("BigNumber: negative exponent");
        }
        int[] base = mod(m).mag;
        int[] result = divMag(new int[] {1}, m.mag)[1];
        int[] e = exponent.mag;
        for (int i = e.length - 1; i >= 0; i--) {
            for (int bit = 15; bit >= 0; bit--) {
                result = divMag(mulMag(result, result), m.mag)[1];
                if ((e[i] >> bit & 1) != 0) {
                    result = divMag(mulMag(result, base), m.mag)[1];
                }
            }
        }
        return new BigNumber(1, result);
    }

    /**
     * Big-endian two's-complement bytes, in the fewest bytes that hold the sign bit.
     */
    public byte[] toBytes() {
        int len = bitLength() / 8 + 1;
        byte[] out = new byte[len];
        int borrow = 1;
        for (int i = 0; i < len; i++) {
            int digit = i / 2 < mag.length ? mag[i / 2] : 0;
            int b = (i % 2 == 0 ? digit : digit >> 8) & 0xFF;
            if (signum < 0) {
                b = (~b & 0xFF) + borrow;
                borrow = b >> 8;
            }
            out[len - 1 - i] = (byte) b;
        }
        return out;
    }

    private static int[] fromBytes(byte[] bytes) {
        int[] m = new int[(bytes.length + 1) / 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[bytes.length - 1 - i] & 0xFF;
            m[i / 2] |= (i % 2 == 0) ? b : b << 8;
        }
        return trim(m);
    }

    private static int[] trim(int[] m) {
        int len = m.length;
        while (len > 0 && m[len - 1] == 0) {
            len--;
        }
        if (len == m.length) {
            return m;
        }
        int[] t = new int[len];
        System.arraycopy(m, 0, t, 0, len);
        return t;
    }

    private static int bitsOf(int digit) {
        int n = 0;
        while (digit != 0) {
            n++;
            digit >>>= 1;
        }
        return n;
    }

    private static int compareMag(int[] a, int[] b) {
        if (a.length != b.length) {
            return a.length > b.length ? 1 : -1;
        }
        for (int i = a.length - 1; i >= 0; i--) {
            if (a[i] != b[i]) {
                return a[i] > b[i] ? 1 : -1;
            }
        }
        return 0;
    }

    private static int[] addMag(int[] a, int[] b) {
        if (a.length < b.length) {
            int[] t = a;
            a = b;
            b = t;
        }
        int[] r = new int[a.length + 1];
        int carry = 0;
        for (int i = 0; i < a.length; i++) {
            int s = a[i] + (i < b.length ? b[i] : 0) + carry;
            r[i] = s & MASK;
            carry = s >>> 16;
        }
        r[a.length] = carry;
        return trim(r);
    }

    /** a - b, where a >= b. */
    private static int[] subMag(int[] a, int[] b) {
        int[] r = new int[a.length];
        int borrow = 0;
        for (int i = 0; i < a.length; i++) {
            int d = a[i] - (i < b.length ? b[i] : 0) - borrow;
            borrow = d < 0 ? 1 : 0;
            r[i] = d & MASK;
        }
        return trim(r);
    }

    private static int[] mulMag(int[] a, int[] b) {
        if (a.length == 0 || b.length == 0) {
            return new int[0];
        }
        long[] acc = new long[a.length + b.length];
        for (int i = 0; i < a.length; i++) {
            long carry = 0;
            long ai = a[i];
            for (int j = 0; j < b.length; j++) {
                long t = acc[i + j] + ai * b[j] + carry;
                acc[i + j] = t & MASK;
                carry = t >>> 16;
            }
            acc[i + b.length] += carry;
        }
        int[] r = new int[acc.length];
        for (int i = 0; i < acc.length; i++) {
            r[i] = (int) acc[i];
        }
        return trim(r);
    }

    private static int[] mulAddSmall(int[] a, int mul, int add) {
        int[] r = new int[a.length + 1];
        long carry = add;
        for (int i = 0; i < a.length; i++) {
            long t = (long) a[i] * mul + carry;
            r[i] = (int) (t & MASK);
            carry = t >>> 16;
        }
        r[a.length] = (int) carry;
        return trim(r);
    }

    /**
     * Divides magnitudes (Knuth's algorithm D on 16-bit digits).
     * @return quotient and remainder
     */
    private static int[][] divMag(int[] u, int[] v) {
        if (v.length == 0) {
            throw new ArithmeticException("BigNumber: division by zero");
        }
        if (compareMag(u, v) < 0) {
            return new int[][] {new int[0], u};
        }
        if (v.length == 1) {
            int[] q = new int[u.length];
            long rem = 0;
            for (int i = u.length - 1; i >= 0; i--) {
                long cur = (rem << 16) | u[i];
                q[i] = (int) (cur / v[0]);
                rem = cur % v[0];
            }
            return new int[][] {trim(q), trim(new int[] {(int) rem})};
        }
        int n = v.length;
        int m = u.length - n;
        int s = 16 - bitsOf(v[n - 1]);
        int[] vn = new int[n];
        for (int i = n - 1; i > 0; i--) {
            vn[i] = ((v[i] << s) | (v[i - 1] >>> (16 - s))) & MASK;
        }
        vn[0] = (v[0] << s) & MASK;
        int[] un = new int[u.length + 1];
        un[u.length] = u[u.length - 1] >>> (16 - s);
        for (int i = u.length - 1; i > 0; i--) {
            un[i] = ((u[i] << s) | (u[i - 1] >>> (16 - s))) & MASK;
        }
        un[0] = (u[0] << s) & MASK;

        int[] q = new int[m + 1];
        for (int j = m; j >= 0; j--) {
            long num = ((long) un[j + n] << 16) | un[j + n - 1];
            long qhat = num / vn[n - 1];
            long rhat = num % vn[n - 1];
            while (qhat >= BASE || qhat * vn[n - 2] > ((rhat << 16) | un[j + n - 2])) {
                qhat--;
                rhat += vn[n - 1];
                if (rhat >= BASE) {
                    break;
                }
            }
            long borrow = 0;
            long carry = 0;
            for (int i = 0; i < n; i++) {
                long p = qhat * vn[i] + carry;
                carry = p >>> 16;
                long t = un[i + j] - (p & MASK) - borrow;
                un[i + j] = (int) (t & MASK);
                borrow = t < 0 ? 1 : 0;
            }
            long t = un[j + n] - carry - borrow;
            un[j + n] = (int) (t & MASK);
            if (t < 0) {
                // estimated one too high: add the divisor back
                qhat--;
                long c = 0;
                for (int i = 0; i < n; i++) {
                    long sum = un[i + j] + vn[i] + c;
                    un[i + j] = (int) (sum & MASK);
                    c = sum >>> 16;
                }
                un[j + n] = (int) ((un[j + n] + c) & MASK);
            }
            q[j] = (int) qhat;
        }
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            r[i] = ((un[i] >>> s) | (un[i + 1] << (16 - s))) & MASK;
        }
        return new int[][] {trim(q), trim(r)};
    }
}
