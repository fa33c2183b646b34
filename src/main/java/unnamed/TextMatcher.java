/*
 * Tests a filter against keyword and text arrays: matchesKeywords does a case-insensitive
 * substring search in all keywords joined by spaces, containsText a case-sensitive substring
 * search in each text.
 */
package unnamed;

/**
 * Pattern matching with Strings
 */
final class TextMatcher {
	private String[] keywords;
	private String[] texts;

	TextMatcher(String[] keywords, String[] texts) {
		this.keywords = keywords;
		this.texts = texts;
	}

	public boolean matchesKeywords(String filter) {
		// A null or empty filter never matches; with no keywords the loop does not run and the
		// result is false.
		if(filter == null || "".equals(filter)) return false;
		String lPattern = filter.toLowerCase();
		
		for (int i = 0; i < keywords.length; i++) {
			// Searches the joined string, so a filter can span keywords: "red car" matches
			// keywords "red" and "car".
			if (joinKeywords().toLowerCase().indexOf(lPattern) != -1) {
				return true;
			}
		}

		return false;
	}
	
	public boolean containsText(String filter) {
		for (int i = 0; i < texts.length; i++) {
			String txt = texts[i];

			if (txt.indexOf(filter) != -1) {
				return true;
			}
		}

		return false;
	}
	
	public String joinKeywords() {
		StringBuffer stringBuffer = new StringBuffer();

		for (int i = 0; i < keywords.length; i++) {
			stringBuffer.append(keywords[i]).append(' ');
		}
		
		return stringBuffer.toString();
	}

	public int getTextCount() {
		return texts.length;
	}

	public String getText(int index) {
		return texts[index];
	}

}
