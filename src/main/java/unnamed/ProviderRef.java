/*
 * Points at one entry of an ItemProvider by position; getItem asks the provider for that index on
 * every call instead of storing the item.
 */
package unnamed;

class ProviderRef {

    private ItemProvider provider;
    private int index;
    private final MessageParser owner;
    
    public ProviderRef(MessageParser owner, ItemProvider provider, int index) {
        this.owner = owner;
        this.provider = provider;
        this.index = index;
    }

    public ItemProvider getProvider() {
        return provider;
    }
    
    public ProviderItem getItem() {
        return provider.getItem(index);
    }
}
