package unnamed;

final class FontSpec {
	final String key;
	final int face;
	final int style;
	final int defaultSize;

	FontSpec(FontCache owner, String key, int face, int style, int defaultSize) {
		this.key = key;
		this.face = face;
		this.style = style;
		this.defaultSize = defaultSize;
	}
}
