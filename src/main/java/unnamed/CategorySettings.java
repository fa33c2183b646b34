/*
 * Keeps a persisted list of named categories and their entries, plus an opaque hash and two
 * property sets, all stored through the base record under one fixed key. The readFields and
 * writeFields methods define the byte layout, while setData and loadHashed change state and then
 * call save. Lookups scan the category array linearly, and the first match by name or id wins. A
 * separate in-memory id set, filled by setHidden, hideItem and applyCategory, is never written
 * out. Most readers and writers lock on the instance, but the set helpers and several lookups do
 * not.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CategorySettings extends PersistentRecord {
    private int version;
    private NamedRecord2[] categories = new NamedRecord2[0];
    /**
     * Ids collected by setHidden. It is not part of readFields or writeFields, so it starts empty
     * after every load, and reset leaves it as it is.
     */
    private final SortedIntSet expanded = new SortedIntSet();
    private PropertySet subSettings = new PropertySet();
    private PropertySet shortcutSettings = new PropertySet();
    /**
     * Opaque value that is only stored and restored, through readFields, writeFields and
     * loadHashed; nothing here computes it.
     */
    private int hash;

    public CategorySettings(AbstractStore store) {
        // The same key is used by reset to delete the record and by setData to test whether a
        // stored copy exists.
        super("POI.CATS.SETTINGS", store);
    }

    protected short getVersion() {
        return 0;
    }

    /**
     * The read order must mirror writeFields exactly: version, a short count, that many
     * categories, then hash and the two property sets.
     */
    public void readFields(DataInputStream in) throws IOException {
        version = Codec.readInt(in);
        short numCategories = Codec.readShort(in);
        categories = new NamedRecord2[numCategories];
        for (int i = 0; i < numCategories; i++) {
            categories[i] = new NamedRecord2();
            categories[i].read(in);
        }
        // Everything after the categories is optional. If reading it fails, the catch below falls
        // back to defaults, so a record that ends right after the categories still loads.
        try {
            hash = Codec.readInt(in);
            try {
                subSettings = PropertySet.readFrom((InputStream) in);
                shortcutSettings = PropertySet.readFrom((InputStream) in);
            } catch (InstantiationException e) {
                throw new IOException(e.getMessage());
            }
        } catch (IOException e) {
            hash = 0;
            subSettings = new PropertySet();
            shortcutSettings = new PropertySet();
        }
    }

    public void writeFields(DataOutputStream out) throws IOException {
        Codec.writeInt(out, version);
        // The count is stored as a short, so the category array must stay within the short range
        // to read back correctly.
        Codec.writeShort(out, (short) categories.length);
        int numCategories = categories.length;
        for (int i = 0; i < numCategories; i++) {
            categories[i].write(out);
        }
        Codec.writeInt(out, hash);
        subSettings.writeTo(out);
        shortcutSettings.writeTo(out);
    }

    public synchronized void reset() {
        // The stored record is deleted before the fields are cleared, so a later load does not
        // bring back the old categories.
        store.delete("POI.CATS.SETTINGS");
        categories = new NamedRecord2[0];
        version = 0;
        hash = 0;
        subSettings = new PropertySet();
        shortcutSettings = new PropertySet();
    }

    public synchronized int getVersion3() {
        return version;
    }

    public synchronized NamedRecord2[] getCategories() {
        return categories;
    }

    /**
     * Returns the entry array of the first category whose name matches, or null when none does.
     * getItem depends on that null.
     */
    public synchronized RecordEntry[] getItemsByCategory(String name) {
        for (int i = 0; i < categories.length; i++) {
            NamedRecord2 cat = categories[i];
            if (cat.getName().equals(name)) {
                return cat.getEntries();
            }
        }
        return null;
    }

    /**
     * Collects, in category order, every entry that is enabled or whose id is in the hidden set,
     * and copies them into a new array.
     */
    public synchronized RecordEntry[] getVisibleItems() {
        Vector visible = new Vector();
        for (int i = 0; i < categories.length; i++) {
            RecordEntry[] entries = categories[i].getEntries();
            for (int j = 0; j < entries.length; j++) {
                RecordEntry e = entries[j];
                if (e.isEnabled() || isHidden(e.getId())) {
                    visible.addElement(e);
                }
            }
        }
        RecordEntry[] result = new RecordEntry[visible.size()];
        visible.copyInto(result);
        return result;
    }

    /**
     * Must run while categories still holds the old data. Categories are matched by name, only the
     * first same-named incoming category is updated, and old categories with no match are skipped.
     */
    private final void copyStates(NamedRecord2[] incoming) {
        for (int i = 0; i < categories.length; i++) {
            NamedRecord2 current = categories[i];
            String name = current.getName();
            for (int j = 0; j < incoming.length; j++) {
                NamedRecord2 inc = incoming[j];
                if (name.equals(inc.getName())) {
                    copyItemStates(current.getEntries(), inc.getEntries());
                    break;
                }
            }
        }
    }

    /**
     * Copies each current entry's enabled flag onto the first incoming entry with the same name.
     * Incoming entries with no match keep their own flag.
     */
    private final void copyItemStates(RecordEntry[] current, RecordEntry[] incoming) {
        for (int i = 0; i < current.length; i++) {
            RecordEntry cur = current[i];
            String name = cur.getName();
            for (int j = 0; j < incoming.length; j++) {
                RecordEntry inc = incoming[j];
                if (name.equals(inc.getName())) {
                    inc.setEnabled(cur.isEnabled());
                    break;
                }
            }
        }
    }

    /**
     * If a stored record exists and this is not the first load, user enable flags move from the
     * old categories to the new ones before the swap. For example, old "Food" with "Cafe" disabled
     * and new "Food" with "Cafe" enabled ends up with "Cafe" disabled. Then the new data is saved.
     */
    public synchronized void setData(int ver, NamedRecord2[] newCategories, boolean isFirst) throws SessionException {
        if (!isFirst && store.exists("POI.CATS.SETTINGS")) {
            copyStates(newCategories);
        }
        version = ver;
        categories = newCategories;
        save();
    }

    /**
     * Writes only a property set holding "hash". loadHashed reads a boolean flag first and also
     * looks for "sub" and "scut".
     */
    public synchronized void saveHashed(DataOutputStream out) throws IOException {
        PropertySet ps = new PropertySet();
        ps.putInt("hash", hash);
        ps.writeTo(out);
    }

    public synchronized void loadHashed(DataInputStream in) throws IOException {
        // A false flag leaves every field unchanged and skips the save.
        if (Codec.readBoolean(in)) {
            try {
                PropertySet ps = PropertySet.readFrom((InputStream) in);
                hash = ps.getInteger("hash");
                subSettings = ps.getProperties("sub");
                shortcutSettings = ps.getProperties("scut");
                save();
            } catch (InstantiationException e) {
                throw new IOException(e.toString());
            }
        }
    }

    public synchronized int[] getSubIds() {
        // These getters read fixed keys, "ids", "n", "sq" and "sico", from the sub and shortcut
        // property sets as loadHashed or readFields left them.
        return subSettings.getIntArray("ids");
    }

    public synchronized int[] getShortcutIds() {
        return shortcutSettings.getIntArray("ids");
    }

    public synchronized String[] getSubNames() {
        return subSettings.getStringArray("n");
    }

    public synchronized String[] getShortcutNames() {
        return shortcutSettings.getStringArray("n");
    }

    public synchronized String[] getShortcutLabels() {
        return shortcutSettings.getStringArray("sq");
    }

    public synchronized int[] getShortcutIcons() {
        return shortcutSettings.getIntArray("sico");
    }

    /**
     * Marks only the id of the first entry with this name, searching all categories in order, and
     * then stops. An unknown name changes nothing.
     */
    public void hideItem(String itemName) {
        for (int i = 0; i < categories.length; i++) {
            RecordEntry[] items = categories[i].getEntries();
            for (int j = 0; j < items.length; j++) {
                if (items[j].getName().equals(itemName)) {
                    setHidden(items[j].getId());
                    return;
                }
            }
        }
    }

    public void setHidden(int id) {
        expanded.insert(id);
    }

    public void clearHidden() {
        expanded.clear();
    }

    public boolean isHidden(int id) {
        return expanded.contains(id);
    }

    /**
     * True if any entry with this id is enabled, even when an earlier entry with the same id is
     * disabled.
     */
    public synchronized boolean isItemEnabled(int id) {
        for (int i = 0; i < categories.length; i++) {
            RecordEntry[] items = categories[i].getEntries();
            for (int j = 0; j < items.length; j++) {
                if (items[j].getId() == id && items[j].isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasHidden() {
        return expanded.isEmpty();
    }

    /**
     * Adds every disabled entry of the first category with this id to the hidden set. The result
     * reflects the whole set, including ids added by earlier calls. Returns false when no category
     * has the id.
     */
    public synchronized boolean applyCategory(int categoryId) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].getId() == categoryId) {
                RecordEntry[] items = categories[i].getEntries();
                for (int j = 0; j < items.length; j++) {
                    if (!items[j].isEnabled()) {
                        setHidden(items[j].getId());
                    }
                }
                return !expanded.isEmpty();
            }
        }
        return false;
    }

    public RecordEntry getItem(String categoryName, String itemName) {
        RecordEntry[] items = getItemsByCategory(categoryName);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getName().equals(itemName)) {
                    return items[i];
                }
            }
        }
        return null;
    }

    public NamedRecord2 getCategory(String name) {
        if (name != null) {
            for (int i = 0; i < categories.length; i++) {
                if (categories[i].getName().equals(name)) {
                    return categories[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns "" rather than null when no entry has the id. getCategoryName below behaves the same
     * way for category ids.
     */
    public String getItemName(int id) {
        for (int i = 0; i < categories.length; i++) {
            RecordEntry[] items = categories[i].getEntries();
            for (int j = 0; j < items.length; j++) {
                if (items[j].getId() == id) {
                    return items[j].getName();
                }
            }
        }
        return "";
    }

    public String getCategoryName(int categoryId) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].getId() == categoryId) {
                return categories[i].getName();
            }
        }
        return "";
    }

    public boolean hasCategory(int id) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns off every entry in each category whose id is 24, changing only the in-memory entries
     * until the next save.
     */
    public void disableSpecial() {
        for (int i = 0; i < categories.length; i++) {
            NamedRecord2 cat = categories[i];
            if (cat.getId() == 24) {
                RecordEntry[] items = cat.getEntries();
                for (int j = 0; j < items.length; j++) {
                    items[j].setEnabled(false);
                }
            }
        }
    }

    public Placemark buildView(ContactRecord state) {
        // A zero count or total means the state has no ids yet. They are filled from the category
        // found by the state's name and the item found by its title before the view is built.
        if (state.getCount() == 0 || state.getTotal() == 0) {
            state.setCount(getCategory(state.getName3()).getId());
            state.setTotal(getItem(state.getName3(), state.getTitle()).getId());
        }
        return new Placemark(state, true);
    }
}
