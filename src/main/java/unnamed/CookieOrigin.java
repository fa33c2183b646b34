package unnamed;

/**
 * The host, port and path of the request a cookie came with or is to be sent
 * with, and whether that request goes over a secure connection.
 */
public final class CookieOrigin {
	private final String host;
	private final int port;
	private final String path;
	private final boolean secure;

	public CookieOrigin(final String host, final int port, final String path, final boolean secure) {
		this.host = host.toLowerCase();
		this.port = port;
		// a request without a file part asks for the root
		this.path = path == null || path.length() == 0 ? "/" : path;
		this.secure = secure;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getPath() {
		return path;
	}

	public boolean isSecure() {
		return secure;
	}
}
