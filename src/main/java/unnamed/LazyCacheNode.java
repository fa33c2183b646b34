/*
 * Holds a parent Tagged and a CryptoRandom that is created on the first getCache call and reused
 * after that.
 */
package unnamed;

public class LazyCacheNode
        implements Tagged {

    private CryptoRandom cache;
    private Tagged parent;

    public CryptoRandom getCache() {
        if (cache == null) {
            cache = new CryptoRandom();
        }
        return cache;
    }

    public Tagged getParent() {
        return parent;
    }
}
