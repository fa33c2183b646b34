package unnamed;

public class PathAttributeHandler implements CookieAttributeHandler {

	public void parseAttribute(final Cookie cookie, String value) throws DataException {
		if (value == null || value.trim().length() == 0) {
			value = "/";
		}
		cookie.setPath(value);
	}

	public void validateCookie(final Cookie cookie, final CookieOrigin origin) throws DataException {
		if (!matchCookie(cookie, origin)) {
			throw new DataException("Illegal path attribute '" + cookie.getPath() + "'. Path of origin: '" + origin.getPath() + "'");
		}
	}

	public boolean matchCookie(final Cookie cookie, final CookieOrigin origin) {
		String target = origin.getPath();
		String path = cookie.getPath();
		if (path == null) {
			path = "/";
		}
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		boolean match = target.startsWith(path);
		// a prefix matches only up to a path separator
		if (match && target.length() != path.length() && !path.endsWith("/")) {
			match = target.charAt(path.length()) == '/';
		}
		return match;
	}
}
