package unnamed;

/**
 * A popup message sent by the server (one PropertySet of "msgs"): its title, screen key, how a
 * choice is handled (type 0: reply to the server with address and the option's value; type 1:
 * an action), how its sound is played, and its options. The key names of the set are not known
 * from any writer; the ones below are assumed.
 */
public class ItemProvider {
    private final PropertySet record;
    private final ProviderItem[] items;

    public ItemProvider(PropertySet record) {
        this.record = record;
        ResourceHandler[] options = record.getObjectArray("opts");
        int count = options == null ? 0 : options.length;
        this.items = new ProviderItem[count];
        for (int i = 0; i < count; i++) {
            this.items[i] = new ProviderItem((PropertySet) options[i]);
        }
    }

    public int count() {
        return this.items.length;
    }

    public ProviderItem getItem(int index) {
        return this.items[index];
    }

    public String getTitle() {
        return this.record.getString("title");
    }

    public byte getKey() {
        Byte key = this.record.getByte("key");
        return key == null ? 0 : key.byteValue();
    }

    public int getType() {
        Integer type = this.record.getInteger("type");
        return type == null ? -1 : type.intValue();
    }

    public String getAddress() {
        return this.record.getString("mid");
    }

    public int getPlaybackMode() {
        Integer mode = this.record.getInteger("mode");
        return mode == null ? 0 : mode.intValue();
    }
}
