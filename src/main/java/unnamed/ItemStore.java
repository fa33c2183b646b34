/*
 * Keeps a list of Message objects in a MessageStore over the given storage, adds incoming strings
 * to its front, capped at 30, removes or flags chosen messages, and after each change gives every
 * registered ArrayConsumer a fresh array of copies. All public methods are synchronized, so the
 * listener vector and the store change under this object's lock. While the store's notification
 * flag is set, refresh also pushes a form screen handled by MenuCommandHandler; onStrings sets
 * that flag.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

public class ItemStore implements RouteSelectionListener,StringsListener {
    
    private final MessageStore store;
    
    private Vector listeners = new Vector();

    public ItemStore(AbstractStore storage) {
        store = new MessageStore(storage);
        refresh();
    }

    /**
     * Registers the listener once, ignoring duplicates, and sends it the current list at once even
     * when it was already registered.
     */
    synchronized public void onItemAdded(ArrayConsumer listener) {
        if(listener == null) {
            throw new IllegalArgumentException();
        }
        if(!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
        notifyListener(listener);
    }

    /**
     * Unregisters the listener and saves the store; a failed save is dropped, so the caller cannot
     * tell whether the list was written.
     */
    synchronized public void onItemRemoved(ArrayConsumer listener) {
        if(listener == null) {
            throw new IllegalArgumentException();
        }
        listeners.removeElement(listener);
        try {
            store.save();
        }
        catch(SessionException e) {
            // ignore
        }
    }

    synchronized public void onStrings(String[] items) {
        Message[] source = store.getMessages();
        // get next counter value
        int id = getFirstId(source);
        Message[] newItems = new Message[items.length];
        // add items from end
        for(int i=items.length-1;i>=0;i--) {
            // Ids count up from the front message's id with the last string numbered first: front
            // id 10 and strings a, b, c give c=11, b=12, a=13, so the merged front holds the
            // highest id.
            id++;
            newItems[i] = new Message(id,items[i]);
        }
        // merge items, adds to front
        store.setMessages(mergeItems(source, newItems));
        store.setNotificationsOn(true);
        try {
            store.save();
        }
        catch(SessionException e) {
            // ignore
        }
        refresh();
    }

    /**
     * Keeps only stored messages that are not in items, matched by equals and in stored order, so
     * items lists messages to remove.
     */
    synchronized public void setItems(Message[] items) {
        Message[] source = store.getMessages();
        Vector result = new Vector();
        for (int i = 0; i < source.length; i++) {
            if(!containsItem(items,source[i])) {
                result.addElement(source[i]);
            }
        }
        int counter = 0;
        Message[] destination = new Message[result.size()];
        for (Enumeration e = result.elements(); e.hasMoreElements();) {
            destination[counter++] = (Message)e.nextElement();
        }
        store.setMessages(destination);
        refresh();
    }

    synchronized public void setItemsAnimated(Message[] marked, boolean animated) {
        Message[] source = store.getMessages();
        for (int i = 0; i < source.length; i++) {
            // Changes the flag on the messages returned by store.getMessages(), then refreshes so
            // listeners get copies with the new flag.
            if(containsItem(marked,source[i])) {
                source[i].setNotificationsOn(animated);
            }
        }
        refresh();
    }
    
    private void refresh() {
        if(store.isNotificationsOn()) {
            Container display = MainController.getInstance().getCanvas();
            Displayable parent = display.getScreenFactory().createFormScreen(LocaleStrings.getString(342),
                                                          LocaleStrings.getString(394),
                                                          display.backCommand,
                                                          display.okCommand,null).createDisplayable();
            display.getDisplayController().pushScreen(new MenuCommandHandler(this,parent,(byte) 0,display));
            
        }
        // trigger notification
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            notifyListener((ArrayConsumer)e.nextElement());
        }
    }
    
    /**
     * Each call builds a new array, so a listener can change its array without touching the
     * store's array.
     */
    private void notifyListener(ArrayConsumer listener) {
        // working on copies
        Message[] source = store.getMessages();
        Message[] destination = new Message[source.length];
        for(int i=0;i<source.length;i++) {
            destination[i] = Message.copyOf(source[i]);
        }
        listener.accept(destination);
    }
    
    /**
     * Returns the id of the first item, or 0 if there is none.
     */
    private int getFirstId(Message[] items) {
        if(items.length == 0) {
            return 0;
        }
        else {
            return items[0].getId();
        }
    }
    
    /**
     * Puts newItems before source and keeps at most 30 entries, dropping the oldest: 10 new and 25
     * stored give the 10 new plus the first 20 stored; 40 new give only the first 30 new.
     */
    private Message[] mergeItems(Message[] source, Message[] newItems) {
        Message[] result;
        int oldLen = source.length + newItems.length;
        if (oldLen > 30) {
            result = new Message[30];
            if (newItems.length > 30) {
                System.arraycopy(newItems, 0, result, 0, 30);
            }
            else {
                // more room for newItems
                System.arraycopy(newItems, 0, result, 0, newItems.length);
                System.arraycopy(source, 0, result, newItems.length, 30 - newItems.length);
            }
        }
        else {
            result = new Message[oldLen];
            System.arraycopy(newItems, 0, result, 0, newItems.length);
            System.arraycopy(source, 0, result, newItems.length, source.length);
        }
        return result;
    }

    private boolean containsItem(Message[] marked, Message item) {
        // A null item never matches; otherwise the first equal entry in marked ends the scan.
        if(item == null) {
            return false;
        }
        for (int i = 0; i < marked.length; i++) {
            if(item.equals(marked[i])) {
                return true;
            }
        }
        return false;
    }
    
    final MessageStore getStore() {
        return store;
    }

}
