package unnamed;

/**
 * A message received from the server, kept by {@link MessageStore}.
 */
public class Message {
    private final int id;
    private final String text;
    private boolean notificationsOn;
    private boolean selected;

    public Message(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.text;
    }

    public boolean isActive() {
        return this.notificationsOn;
    }

    public void setNotificationsOn(boolean on) {
        this.notificationsOn = on;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PropertySet toProperties() {
        final PropertySet p = new PropertySet();
        p.putInt("id", this.id);
        p.putString("txt", this.text);
        p.putBoolean("ntf", this.notificationsOn);
        return p;
    }

    /**
     * @return the message stored in the set, or null if the set holds no message
     */
    public static Message fromProperties(PropertySet p) {
        final Integer id = p.getInteger("id");
        final String text = p.getString("txt");
        if (id == null || text == null) {
            return null;
        }
        final Message m = new Message(id.intValue(), text);
        final Boolean on = p.getBoolean("ntf");
        if (on != null) {
            m.notificationsOn = on.booleanValue();
        }
        return m;
    }

    public static Message copyOf(Message source) {
        final Message m = new Message(source.id, source.text);
        m.notificationsOn = source.notificationsOn;
        return m;
    }

    public boolean equals(Object other) {
        return other instanceof Message && ((Message) other).id == this.id;
    }

    public int hashCode() {
        return this.id;
    }
}
