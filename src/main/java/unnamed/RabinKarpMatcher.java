/*
 * Finds a fixed pattern inside byte strings using a rolling hash modulo NUMBER_RANGE, after
 * diacritic normalization of the pattern. The constructor precomputes the pattern hash and the
 * weight of a window's leading byte. matchesAnyOf tries each transliterated form of a text, and
 * containsPattern scans one byte array.
 */
package unnamed;

public class RabinKarpMatcher {

    private final byte[] pattern;
    private final int base;
    private final int patternHash;
    /**
     * Small enough that 256 times any reduced hash (at most 2147479552) and base times 255 both
     * stay below Integer.MAX_VALUE.
     */
    private static final int NUMBER_RANGE = 8388593;

    public RabinKarpMatcher(String pattern) {
        this.pattern = DiacriticsRemover.normalize(pattern).getBytes();
        int localBase = 1;
        for (int i = 0; i < this.pattern.length - 1; i++) {
            // base ends as 256^(m-1) mod NUMBER_RANGE, the weight used to remove the leftmost byte
            // when the window slides.
            localBase = (256 * localBase) % NUMBER_RANGE;
        }
        this.base = localBase;
        int localPatternHash = 0;
        for (int i = 0; i < this.pattern.length; i++) {
            localPatternHash = (256 * localPatternHash + (0xff & this.pattern[i])) % NUMBER_RANGE;
        }
        this.patternHash = localPatternHash;

    }

    public boolean matchesAnyOf(String text) {
        String[] targets = DiacriticsRemover.transliterate(text, true, true);
        for (int i = 0; i < targets.length; i++) {
            byte[] target = targets[i].getBytes();
            if(containsPattern(target)) {
                return true;
            }
        }
        return false;

    }

    public boolean containsPattern(byte[] target) {
        int n = target.length;
        int m = pattern.length;
        int window_end = n - m;
        if(window_end < 0) {
            // A pattern longer than the target cannot match; an empty pattern has hash 0 and
            // matches at position 0 of any target.
            return false;
        }
        
        int t = 0;
        for (int i = 0; i < m; i++) {
            t = (256 * t + (0xff & target[i])) % NUMBER_RANGE;
        }
        
        for (int i = 0; i <= window_end; i++) {
            // quick check
            if(patternHash == t) {
                // Equal hashes can collide, so the bytes are compared before a match is reported.
                boolean isRealMatch = true;
                for (int j = 0; j < pattern.length & isRealMatch; j++) {
                    isRealMatch = (pattern[j] == target[i + j]);
                }
                if(isRealMatch) {
                    return true;
                }
            }
            // The last window has no following byte, so the hash is not rolled after it.
            if(i < window_end) {
                t = t - base * (0xff & target[i]);
                if(t < 0) {
                    // Integer division truncates toward zero, so this adds enough multiples of
                    // NUMBER_RANGE to make t non-negative; t = -5 gives minus_k 1 and t =
                    // NUMBER_RANGE - 5.
                    int minus_k = 1 - t / NUMBER_RANGE;
                    t = t + minus_k * NUMBER_RANGE;                    
                }
                t =  (256 * t + (0xff & target[i + m])) % NUMBER_RANGE;
            }
        }
        return false;
        
    }
    
}
