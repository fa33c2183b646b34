package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads text line by line from a reader.
 */
public class LineReader {

	/**
	 * Reads up to the next line feed; a carriage return is dropped.
	 *
	 * @return the line without its end, or <code>null</code> at the end of the input
	 */
	public static String readLine(Reader reader) throws IOException {
		StringBuffer line = new StringBuffer();
		int c = reader.read();
		if (c == -1) {
			return null;
		}
		while (c != -1 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
			c = reader.read();
		}
		return line.toString();
	}
}
