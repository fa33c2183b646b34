package unnamed;

public class SecureAttributeHandler implements CookieAttributeHandler {

	public void parseAttribute(final Cookie cookie, final String value) throws DataException {
		cookie.setSecure(true);
	}

	public void validateCookie(final Cookie cookie, final CookieOrigin origin) throws DataException {
	}

	public boolean matchCookie(final Cookie cookie, final CookieOrigin origin) {
		return !cookie.isSecure() || origin.isSecure();
	}
}
