package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

abstract public class AbstractSmsList {
	String message = "";
	String name = "";
	Hashtable properties = new ReferenceHashtable();

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public int size() {
		return properties.size();
	}

	public Enumeration keys() {
		return properties.keys();
	}

	public Object getProperty(final String referenceName) {
		return properties.get(referenceName);
	}

	public boolean equals(final Object obj) {
		if (!(obj instanceof AbstractSmsList)) {
			return false;
		} else {
			final AbstractSmsList searchKey = (AbstractSmsList) obj;
			return message.equals(searchKey.message) && name.equals(searchKey.name)
					&& Utils.sameContents(searchKey.properties, properties);
		}
	}

	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("AbstractSmsList [");
		buffer.append("msg: '").append(message).append("' ");
		buffer.append("name: '").append(name).append("' ");
		buffer.append("hashtable: [");
		final Enumeration e = properties.keys();
		while (e.hasMoreElements()) {
			final Object k = e.nextElement();
			final Object v = properties.get(k);
			buffer.append("(k: ").append(k).append(", v:").append(v).append(")");
		}
		buffer.append("] ]");
		return buffer.toString();
	}
}
