package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CookieManager {
	/** Attribute handlers map. Collection of attribute handling implementations keyed by attribute name. */
	private final Hashtable handlers;

	public CookieManager() {
		super();
		handlers = new Hashtable(10);
		handlers.put("path", new PathAttributeHandler());
		handlers.put("domain", new DomainAttributeHandler());
		handlers.put("secure", new SecureAttributeHandler());
	}

	public Cookie[] parseSetCookie(final HeaderField header, final CookieOrigin origin) throws DataException {
		if (!header.getName().equalsIgnoreCase("Set-Cookie")) {
			throw new DataException("Unrecognized cookie header '" + header.toString() + "'");
		}
		HeaderParam[] cookies = header.parseParams();
		return parseCookies(cookies, origin);
	}

	public HeaderField formatCookies(final Cookie[] cookies) {
		if (cookies.length == 0) {
			throw new IllegalArgumentException("List of cookies may not be empty");
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < cookies.length; i++) {
			if (i > 0) {
				buffer.append("; ");
			}
			Cookie cookie = cookies[i];
			buffer.append(cookie.getName());
			buffer.append('=');
			final String s = cookie.getValue();
			if (s != null) {
				buffer.append(s);
			}
		}
		return new HeaderField("Cookie", buffer.toString());
	}

	public void validateCookie(Cookie cookie, CookieOrigin origin) throws DataException {
		if (cookie == null) {
			throw new IllegalArgumentException("Cookie may not be null");
		}
		if (origin == null) {
			throw new IllegalArgumentException("Cookie origin may not be null");
		}
		for (final Enumeration attrHandlers = handlers.elements(); attrHandlers.hasMoreElements();) {
			CookieAttributeHandler attribHandler = (CookieAttributeHandler) attrHandlers.nextElement();
			attribHandler.validateCookie(cookie, origin);
		}
	}

	public boolean matchCookie(Cookie cookie, CookieOrigin origin) {
		if (cookie == null) {
			throw new IllegalArgumentException("Cookie may not be null");
		}
		if (origin == null) {
			throw new IllegalArgumentException("Cookie origin may not be null");
		}
		for (final Enumeration attrHandlers = handlers.elements(); attrHandlers.hasMoreElements();) {
			CookieAttributeHandler attribHandler = (CookieAttributeHandler) attrHandlers.nextElement();
			if (!attribHandler.matchCookie(cookie, origin)) {
				return false;
			}
		}
		return true;
	}

	private Cookie[] parseCookies(final HeaderParam[] elems, final CookieOrigin origin)
			throws DataException {
		Vector cookieList = new Vector(elems.length);
		for (int i = 0; i < elems.length; i++) {
			final HeaderParam headerelement = elems[i];
			String name = headerelement.getName();
			String value = headerelement.getValue();
			if (name == null || name.length() == 0) {
				throw new DataException("Cookie name may not be empty");
			}
			Cookie cookie =
					new Cookie(name, value);
			cookie.setPath(getDefaultPath(origin));
			cookie.setDomain(origin.getHost());
			HeaderField[] attribs = headerelement.getParameters();
			for (int j = attribs.length - 1; j >= 0; j--) {
				final HeaderField attrib = attribs[j];
				String s = attrib.getName().toLowerCase();
				final String s1 = attrib.getValue();
				if (s == null || s1 == null) {
					continue;
				}
				cookie.setAttribute(s, s1);
				CookieAttributeHandler handler = (CookieAttributeHandler) handlers.get(s);
				if (handler != null) {
					handler.parseAttribute(cookie, s1);
				}
			}
			cookieList.addElement(cookie);
		}
		Cookie cookies[] = new Cookie[cookieList.size()];
		cookieList.copyInto(cookies);
		return cookies;
	}

	private static String getDefaultPath(CookieOrigin origin) {
		String path = origin.getPath();
		int i = path.lastIndexOf('/');
		if (i >= 0) {
			if (i == 0) {
				i = 1;
			}
			path = path.substring(0, i);
		}
		return path;
	}
}
