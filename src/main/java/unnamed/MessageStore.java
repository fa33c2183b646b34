package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stores application wide server messages.
 */
public class MessageStore {
	private final AbstractStore source;
	private Message[] messages;
	private boolean notificationsOn;
	
	/**
	 * Creates the message store with the specified
	 * {@link AbstractStore} where the messages
	 * are stored.
	 * 
	 * @param model the store where messages are stored
	 */
	protected MessageStore(AbstractStore model) {
		this.source = model;
		try {
			load(model);
		} catch (Exception ex) {
			this.messages = new Message[0];
		}
	}
	
	/**
	 * Returns saved messages.
	 * @return all messages that were received from server and saved.
	 */
	protected Message[] getMessages() {
		return this.messages;
	}
	
	/**
	 * Sets messages.
	 * @param messages all messages that were received from server and saved.
	 */
	protected void setMessages(Message[] messages) {
		this.messages = messages;
	}
	
	/**
	 * Returns notification preferences.
	 * @return if notifications are enabled
	 */
	protected boolean isNotificationsOn() {
		return this.notificationsOn;
	}
	
	/**
	 * Sets notification preferences.
	 * @param on if notifications are enabled
	 */
	protected void setNotificationsOn(boolean on) {
		this.notificationsOn = on;
	}
	
	protected void save() throws SessionException {
		final PropertySet p = new PropertySet();
		final PropertySet[] sets = new PropertySet[this.messages.length];
		
		for (int i = 0; i < this.messages.length; i++) {
			sets[i] = this.messages[i].toProperties();
		}
		p.putObjectArray("mss", sets);
		p.putBoolean("nmn", this.notificationsOn);
		new NamedRecord(p, "serv.mess.pers", this.source).save();
	}
	
	private void load(final AbstractStore source) throws IOException, RecordFormatException {
		final NamedRecord r = new NamedRecord(new PropertySet(), "serv.mess.pers", source);
		
		r.load();

		final PropertySet s = (PropertySet)r.getContent();
		final ResourceHandler[] messagesSerialized = s.getObjectArray("mss");
		
		if (messagesSerialized == null) {
			this.messages = new Message[0];
		} else {
			final Vector messages = new Vector();
			
			for (int i = 0; i < messagesSerialized.length; i++) {
				final Message dst = Message.fromProperties((PropertySet)messagesSerialized[i]);
				
				if (dst != null) { 
					messages.addElement(dst);
				}
			}
			final Message[] dst = new Message[messages.size()];
			int idx = 0;
			for (Enumeration e = messages.elements();e.hasMoreElements();dst[idx++] = (Message)e.nextElement());
			this.messages = dst;
		}
		final Boolean notifications = s.getBoolean("nmn");
		
		if (notifications != null) {
			this.notificationsOn = notifications.booleanValue();
		}
	}
}
