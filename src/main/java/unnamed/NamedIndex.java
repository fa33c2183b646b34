/*
 * Pairs a mutable name with a fixed integer index.
 */
package unnamed;

final class NamedIndex {

    final int index;
    String name;

    NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
