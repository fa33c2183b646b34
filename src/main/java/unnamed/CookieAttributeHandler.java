package unnamed;

public interface CookieAttributeHandler {
	void parseAttribute(final Cookie cookie, final String value) throws DataException;

	void validateCookie(final Cookie cookie, final CookieOrigin origin) throws DataException;

	public boolean matchCookie(final Cookie cookie, final CookieOrigin origin);
}
