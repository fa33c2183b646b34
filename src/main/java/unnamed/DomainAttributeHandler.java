package unnamed;

public class DomainAttributeHandler implements CookieAttributeHandler {

	public void parseAttribute(final Cookie cookie, final String value) throws DataException {
		if (value == null) {
			throw new DataException("Missing value for domain attribute");
		}
		if (value.trim().length() == 0) {
			throw new DataException("Blank value for domain attribute");
		}
		cookie.setDomain(value);
	}

	public void validateCookie(final Cookie cookie, final CookieOrigin origin) throws DataException {
		String host = origin.getHost();
		String domain = cookie.getDomain();
		if (domain == null) {
			throw new DataException("Cookie domain may not be null");
		}
		if (host.indexOf('.') >= 0) {
			if (!host.endsWith(domain)) {
				if (domain.startsWith(".")) {
					domain = domain.substring(1);
				}
				if (!host.equals(domain)) {
					throw new DataException("Illegal domain attribute '" + domain + "'. Domain of origin: '" + host + "'");
				}
			}
		} else if (!host.equals(domain)) {
			throw new DataException("Illegal domain attribute '" + domain + "'. Domain of origin: '" + host + "'");
		}
	}

	public boolean matchCookie(final Cookie cookie, final CookieOrigin origin) {
		String host = origin.getHost();
		String domain = cookie.getDomain();
		if (domain == null) {
			return false;
		}
		if (host.equals(domain)) {
			return true;
		}
		if (!domain.startsWith(".")) {
			domain = '.' + domain;
		}
		return host.endsWith(domain) || host.equals(domain.substring(1));
	}
}
