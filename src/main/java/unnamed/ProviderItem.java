package unnamed;

/**
 * One option of a server popup (ItemProvider): its command kind (0 ok, 1 back, other),
 * label, sound resource played when chosen, value sent back and action type. The key names
 * of the set are not known from any writer; the ones below are assumed.
 */
public class ProviderItem {
    private final PropertySet record;

    public ProviderItem(PropertySet record) {
        this.record = record;
    }

    public int getKind() {
        Integer kind = this.record.getInteger("kind");
        return kind == null ? -1 : kind.intValue();
    }

    public String getLabel() {
        return this.record.getString("label");
    }

    public String getResourceName() {
        return this.record.getString("snd");
    }

    public String getValue() {
        return this.record.getString("cid");
    }

    public int getActionType() {
        Integer action = this.record.getInteger("act");
        return action == null ? -1 : action.intValue();
    }
}
