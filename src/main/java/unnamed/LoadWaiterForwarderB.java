/*
 * Keeps a LoadWaiter given at construction and declares no methods of its own.
 */
package unnamed;

class LoadWaiterForwarderB implements LoaderCallback {

    private final LoadWaiter source;

    LoadWaiterForwarderB(LoadWaiter source) {
        this.source = source;
    }
}
