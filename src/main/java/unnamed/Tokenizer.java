package unnamed;

/**
 * Splits a string into tokens separated by any of the given delimiter
 * characters; empty tokens are skipped.
 */
public class Tokenizer {
    private final String text;
    private final String delimiters;
    private int position;

    public Tokenizer(String text, String delimiters) {
        this.text = text;
        this.delimiters = delimiters;
        this.position = 0;
    }

    private void skipDelimiters() {
        while (this.position < this.text.length()
                && this.delimiters.indexOf(this.text.charAt(this.position)) >= 0) {
            this.position++;
        }
    }

    public boolean hasMore() {
        skipDelimiters();
        return this.position < this.text.length();
    }

    public String nextToken() {
        skipDelimiters();
        if (this.position >= this.text.length()) {
            throw new RuntimeException("no more tokens");
        }
        int start = this.position;
        while (this.position < this.text.length()
                && this.delimiters.indexOf(this.text.charAt(this.position)) < 0) {
            this.position++;
        }
        return this.text.substring(start, this.position);
    }
}
