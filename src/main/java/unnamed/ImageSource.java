package unnamed;

/**
 * Owner of the {@link IconSet}s loaded from a map style.
 */
interface ImageSource
{
}
