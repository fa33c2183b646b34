/*
 * An Action holding a text string, which is null when built without one.
 */
package unnamed;

/**
 * Simple action
 * 
 */
public class TextValue implements Action {

	private String text = null;

	public TextValue() {

	}

	public TextValue(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
