/*
 * Holds one header name with an optional raw value and parses that value into HeaderParam entries.
 * parseParams walks the value with a shared one-element cursor: parsePair reads a name and
 * optional value through parseNameValue, then, unless that pair ended at a comma, parseValues
 * collects further ';'-separated pairs up to the next comma as its sub-values. For example "a;
 * b=1; c, d" gives param a with sub-values b=1 and c, then param d.
 */
package unnamed;

import java.util.Vector;

public class HeaderField {

	protected String name;
	private final String value;

	public HeaderField(String name, String value) {
		if (name == null)
			throw new NullPointerException();
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append(": ");
		if (value != null)
			sb.append(value);
		return sb.toString();
	}

	public HeaderParam[] parseParams() {
		if (value != null) {
			int length = value.length();
			int[] index = new int[1];
			Vector parts = new Vector();
			// Each parse call moves index[0] forward by at least one character, so the loop ends
			// at the end of the value.
			while (index[0] < length) {
				HeaderParam part = parsePair(value, index, length);
				// Drops empty entries such as those produced between ";;" or ",,".
				if (part.getName().length() == 0 && part.getValue() == null)
					continue;
				parts.addElement(part);
			}
			HeaderParam[] result = new HeaderParam[parts.size()];
			parts.copyInto(result);
			return result;
		}
		return new HeaderParam[0];
	}

	private static HeaderParam parsePair(String word, int[] i,
			int length) {
		HeaderField pair = parseNameValue(word, i, length);
		HeaderField[] values = null;
		int pos = i[0];
		// pos - 1 is the delimiter just consumed; a comma there ends this parameter with no
		// sub-values.
		if (pos < length && word.charAt(pos - 1) != ',')
			values = parseValues(word, i, length);
		return new HeaderParam(pair.getName(), pair.getValue(),
				values);
	}

	private static HeaderField[] parseValues(
			String word, int[] i, int length) {
		int pos = i[0];
		while (pos < length && isWhitespace(word.charAt(pos)))
			pos++;
		if (pos > length) {
			throw new IndexOutOfBoundsException();
		}
		i[0] = pos;
		if (i[0] < length) {
			Vector vector = new Vector();
			while (i[0] < length) {
				vector.addElement(parseNameValue(word, i,
						length));
				char c = word.charAt(i[0] - 1);
				if (c == ',')
					break;
			}
			HeaderField[] result = new HeaderField[vector
					.size()];
			vector.copyInto(result);
			return result;
		} else
			return new HeaderField[0];
	}

	private static HeaderField parseNameValue(
			String word, int[] i, int length) {
		boolean stop = false;
		int pos = i[0];
		int nameStart = i[0];
		String name;
		while (pos < length) {
			char c = word.charAt(pos);
			if (c == '=')
				break;
			// A name ends at '=', which starts a value, or at ';' or ',', which give a null value.
			if (c == ';' || c == ',') {
				stop = true;
				break;
			}
			pos++;
		}
		if (pos == length) {
			stop = true;
			name = trimRange(word, nameStart, length);
		} else {
			name = trimRange(word, nameStart, pos++);
		}
		if (stop) {
			if (pos > length)
				throw new IndexOutOfBoundsException();
			i[0] = pos;
			return new HeaderField(name, null);
		}
		int valueStart = pos;
		boolean inQuotes = false;
		boolean neutralize = false;
		while (pos < length) {
			char c = word.charAt(pos);
			if (c == '\"' && !neutralize)
				inQuotes = !inQuotes;
			// Only an unquoted ';' ends a value, so commas and quoted semicolons stay in it.
			if (!inQuotes && !neutralize && c == ';') {
				// value terminated
				stop = true;
				break;
			}
			if (neutralize) {
				neutralize = false;
			} else {
				// Inside quotes a backslash makes the next character literal, including a quote.
				neutralize = inQuotes && c == '\\';
			}
			pos++;
		}
		int valueEnd = pos;
		while (valueStart < valueEnd && isWhitespace(word.charAt(valueStart)))
			valueStart++;
		while (valueEnd > valueStart && isWhitespace(word.charAt(valueEnd - 1)))
			valueEnd--;
		// strip surrounding quotes
		if (valueEnd - valueStart >= 2 && word.charAt(valueStart) == '\"'
				&& word.charAt(valueEnd - 1) == '\"') {
			valueStart++;
			valueEnd--;
		}
		// Backslash escapes are left in the returned text.
		String value = word.substring(valueStart, valueEnd);
		if (stop)
			pos++;
		if (pos > length)
			throw new IndexOutOfBoundsException();
		i[0] = pos;
		return new HeaderField(name,
				value);
	}

	private static String trimRange(String word, int start, int end) {
		for (; start < end; start++) {
			if (!isWhitespace(word.charAt(start)))
				break;
		}
		for (; end > start; end--) {
			if (!isWhitespace(word.charAt(end - 1)))
				break;
		}
		return word.substring(start, end);
	}

	/**
	 * Only tab, newline, carriage return and space count as whitespace here.
	 */
	private static boolean isWhitespace(char c) {
		return c == '\t' || c == '\n' || c == '\r' || c == ' ';
	}
}
