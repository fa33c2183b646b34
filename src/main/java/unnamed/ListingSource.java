package unnamed;

/**
 * Supplies an image layer together with an array of names.
 */
public interface ListingSource {

	ImageLayer getStore();

	String[] getNames(); 
}
