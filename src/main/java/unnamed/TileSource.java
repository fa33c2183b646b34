/*
 * Supplies a Selection provider and accepts an integer level.
 */
package unnamed;

public interface TileSource {
    public abstract Selection getProvider();

    public abstract void setLevel(int level);
}
