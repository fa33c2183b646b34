/*
 * Cleans and validates phone number strings. Every public method returns null for null or rejected
 * input, so normalize can chain cleanDialString, stripSeparators and validatePhoneNumber and pass
 * a null straight through. For example, " +1 (555) 123-4567 " is trimmed, passes the '+' check,
 * becomes "+15551234567" after stripping, and validates. "12p3" passes cleaning but fails
 * validation, because validation accepts only digits.
 */
package unnamed;

public class PhoneNumbers {
    private static final String SEPARATORS = ".-() ";
    private static final String FDN_CHARS = "pw*#ABCD";

    private static boolean isDialChar(char c) {
        return Character.isDigit(c) || SEPARATORS.indexOf(c) != -1;
    }

    // A leading '+' allows only digits and separators after it; otherwise dial control characters are allowed too.
    public static String cleanDialString(String raw) {
        if (raw == null) return null;
        String phone = raw.trim();
        int len = phone.length();
        // Whitespace-only input is rejected.
        if (len == 0) return null;

        char first = phone.charAt(0);
        if (first == '+') {
            for (int i = 1; i < len; ++i) {
                if (!isDialChar(phone.charAt(i))) return null;
            }
        } else {
            for (int i = 0; i < len; ++i) {
                char c = phone.charAt(i);
                if (!isDialChar(c) && FDN_CHARS.indexOf(c) == -1) return null;
            }
        }

        return phone;
    }

    public static String validatePhoneNumber(String raw) {
        if (raw == null) return null;
        String phone = raw.trim();
        return isValidPhoneUri(phone) ? phone : null;
    }

    private static boolean isValidPhoneUri(String uri) {
        // Splits at the first colon. The part before it may start with '+', and the part after
        // must be digits only: "+12:34" passes, "12:" fails.
        int idx = uri.indexOf(':');
        if (idx != -1) {
            String scheme = uri.substring(0, idx);
            String path = uri.substring(idx + 1);
            return isValidNumberBody(scheme) && isAllDigits(path);
        } else {
            return isValidNumberBody(uri);
        }
    }

    private static boolean isValidNumberBody(String s) {
        final int len = s.length();
        if (len <= 0) return false;
        // The length check comes first so charAt(0) is safe. A lone "+" leaves an empty string,
        // which isAllDigits rejects.
        if (s.charAt(0) == '+') s = s.substring(1);
        return isAllDigits(s);
    }

    private static boolean isAllDigits(String s) {
        final int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        // An empty string counts as not all digits.
        return len > 0;
    }

    public static String stripSeparators(String raw) {
        if (raw == null) return null;
        int len = raw.length();
        StringBuffer buf = new StringBuffer(len);
        for (int i = 0; i < len; ++i) {
            char c = raw.charAt(i);
            if (SEPARATORS.indexOf(c) == -1) {
                buf.append(c);
            }
        }
        String result = buf.toString();
        // Input that is only separators, or only "+" among them, such as "(+)", yields null.
        return result.length() == 0 || "+".equals(result) ? null : result;
    }

    public static String normalize(String raw) {
        // cleanDialString never lets ':' through, so the scheme branch of isValidPhoneUri is not
        // reached from here, and dial control characters are rejected by validation.
        return validatePhoneNumber(stripSeparators(cleanDialString(raw)));
    }
}
