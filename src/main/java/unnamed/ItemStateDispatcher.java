/*
 * Routes form item changes by looking up the changed Item in a Hashtable of FormItem handlers and
 * calling show() on the match. Items without an entry are ignored. The table reference is stored
 * as given, so later additions by the caller take effect immediately.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

/** Dispatcher of {@link Item} alteration events to {@link FormItem} handlers. */
class ItemStateDispatcher implements ItemStateListener {

    private final Hashtable handlers;
    private final Container owner;

    ItemStateDispatcher( Container owner, Hashtable handlers) {
        this.owner = owner;
        this.handlers = handlers;
    }
    
    /**
     * {@inheritDoc}
     */
    public void itemStateChanged(Item item) {
        final FormItem handler = (FormItem) handlers.get( item);
        if( handler != null) {
            handler.show();
        }
    }
}
