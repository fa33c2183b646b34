/*
 * Keeps a LoadWaiter given at construction and declares no methods of its own.
 */
package unnamed;

class LoadWaiterForwarderA implements LoaderCallback {

    private final LoadWaiter source;

    LoadWaiterForwarderA(LoadWaiter source) {
        this.source = source;
    }
}
