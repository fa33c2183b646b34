package unnamed;

import java.util.Hashtable;

public class Cookie {

	private final String name;
	private final String value;
	private final Hashtable attributes = new Hashtable();
	private String domain;
	private String path;
	private boolean secure;

	public Cookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
