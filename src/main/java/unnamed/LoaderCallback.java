package unnamed;

interface LoaderCallback {
}
