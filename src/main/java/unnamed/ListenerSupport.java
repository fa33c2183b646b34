package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ListenerSupport {
	private final Vector listeners = new Vector();

	public void addListener(ResultCallback cb) {
		if (cb != null) {
			if (!listeners.contains(cb)) {
				listeners.addElement(cb);
			}
		} else {
			throw new NullPointerException();
		}
	}

	public void removeListener(ResultCallback cb) {
		listeners.removeElement(cb);
	}

	protected void notifyListeners() {

		for (final Enumeration e = listeners.elements(); e.hasMoreElements() ;
				((ResultCallback) e.nextElement()).accept(this)) {
		}
	}
}
