package unnamed;

/**
 * Callback that receives an array of strings through onStrings.
 */
public interface StringsListener {

	void onStrings(String[] strings);
}
