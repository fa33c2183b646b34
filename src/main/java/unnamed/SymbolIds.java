/*
 * Exposes one shared, constant sorted set of three integer ids.
 */
package unnamed;

public interface SymbolIds {

    SortedIntSet ids = new SortedIntSet(new int[] {
            2311,
            2312,
            2313
        });
}
