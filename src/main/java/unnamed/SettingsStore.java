/*
 * Persists a property set under the record name "nx.props" through the inherited load/save
 * machinery, and guarantees a nested "tv" property set after a load or a reset. Loading swaps in
 * the whole set with one volatile write, and writing serializes whatever set is current. The
 * string-list setters put new entries at the front of a capped list and save at once. A dictionary
 * search is also built from a bundled resource plus point entries taken from the user store.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class SettingsStore extends PersistentRecord
{
    /**
     * Starts with defaults, so getTvSettings works before any load.
     */
    private volatile PropertySet settings = createDefaults();

    public SettingsStore(AbstractStore store)
    {
        super("nx.props", store);
    }

    protected short getVersion()
    {
        return 0;
    }

    public void readFields(DataInputStream stream) throws IOException
    {
        try
        {
            PropertySet values = PropertySet.readFrom((InputStream)stream);
            // Stored data without a "tv" entry gets an empty one, so getTvSettings always has a
            // set to return.
            if(!values.containsKey("tv"))
            {
                values.putObject("tv", (ResourceHandler)(new PropertySet()));
            }

            // The field is assigned only after parsing succeeds, so readers never see a partly
            // built set.
            this.settings = values;
        }
        catch(InstantiationException e)
        {
            // Rethrown as IOException to fit the method's signature.
            throw new IOException(e.toString());
        }
    }

    public void writeFields(DataOutputStream stream) throws IOException
    {
        this.settings.writeTo(stream);
    }

    public void reset()
    {
        // Removes the persisted record, then replaces the in-memory set with fresh defaults.
        this.store.delete("nx.props");
        this.settings = createDefaults();
    }

    private static PropertySet createDefaults()
    {
        PropertySet props = new PropertySet();
        props.putObject("tv", (ResourceHandler)(new PropertySet()));
        return props;
    }

    public PropertySet getTvSettings()
    {
        return this.settings.getProperties("tv");
    }

    private String[] getStringList(String key)
    {
        String[] value = null;
        PropertySet props = this.settings;
        if(props.containsKey(key))
        {
            value = props.getStringArray(key);
        }

        // A missing key or a null array both yield an empty array.
        return value == null?new String[0]:value;
    }

    /**
     * Puts new values first and then the old values they don't repeat, in old order, capped at
     * maxCount. Example: old [a,b,c], input [" c ","d"], max 3 gives [c,d,a,b], which is cut to
     * [c,d,a]. Empty input changes and saves nothing.
     */
    private void mergeLimitedList(String key, String[] input, int maxCount) throws ChainedException
    {
        if(input.length > 0)
        {
            String[] oldValues = this.getStringList(key);
            Hashtable lookup = new Hashtable();

            String item;
            for(int i = 0; i < oldValues.length; ++i)
            {
                item = oldValues[i];
                lookup.put(item, item);
            }

            int inputCount = input.length;

            for(int i = 0; i < inputCount; ++i)
            {
                item = input[i].trim();
                // The trimmed value is written back into the caller's array.
                input[i] = item;
                lookup.remove(item);
            }

            String[] merged = new String[inputCount + lookup.size()];
            System.arraycopy(input, 0, merged, 0, inputCount);
            int pos = inputCount;

            for(int i = 0; i < oldValues.length; ++i)
            {
                item = oldValues[i];
                if(lookup.containsKey(item))
                {
                    merged[pos++] = item;
                }
            }

            // Truncation drops the oldest entries from the end.
            String[] trimmed = new String[Math.min(merged.length, maxCount)];
            System.arraycopy(merged, 0, trimmed, 0, trimmed.length);
            this.settings.putStringArray(key, trimmed);

            try
            {
                this.save();
            }
            catch(SessionException ex)
            {
                ProtocolErrors.wrapIoError(ex);
            }

        }
    }

    public DictionarySearch createDictionary()
    {
        FsaReader dictionary = null;

        try
        {
            // Any failure leaves dictionary null, and null is passed on to DictionarySearch.
            dictionary = new FsaReader(getClass().getResourceAsStream("/res/dictionary.bin"));
        }
        catch(Throwable e)
        {
            // the dictionary is optional; continue without it
        }

        GeoPoint[] recent = MainController.getInstance().getUserStore().getOptions().getPoints(false);
        GeoPoint[] saved = MainController.getInstance().getUserStore().getProfile().excludeKnown(recent);
        HandlerEntry[] items = new HandlerEntry[recent.length + saved.length];

        int index;
        for(index = 0; index < recent.length; ++index)
        {
            items[index] = new HandlerEntry(recent[index], 86);
        }

        // Index is advanced in the header while i is advanced in the body, so saved entries land
        // right after the recent ones.
        for(int i = 0; i < saved.length; ++index)
        {
            items[index] = new HandlerEntry(saved[i], 43);
            ++i;
        }

        return new DictionarySearch(dictionary, items, 20);
    }

    public void setRecentItems(String[] value) throws ChainedException
    {
        this.mergeLimitedList("fsq", value, 30);
    }

    public String[] getSavedNames()
    {
        return this.getStringList("mpn");
    }

    public void setSavedNames(String[] value) throws ChainedException
    {
        this.mergeLimitedList("mpn", value, 10);
    }
}
