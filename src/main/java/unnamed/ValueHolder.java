package unnamed;

public class ValueHolder {
	private final String value;

	public ValueHolder(String value) {
		this.value = value;
	}

	/**
	 * Gets the stored string value.
	 */
	public String getValue() {
		return this.value;
	}
}
