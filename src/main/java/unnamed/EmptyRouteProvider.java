package unnamed;

/**
 * Item source that provides no items.
 */
class EmptyRouteProvider implements ItemSource {

	private final PhoneNumberFormatter source;
	

	EmptyRouteProvider(PhoneNumberFormatter source) {
		this.source = source;
	}

	public TextMatcher[] getItems() {
		return null;
	}

}
