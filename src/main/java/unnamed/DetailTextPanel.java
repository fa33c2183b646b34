package unnamed;

import java.util.Vector;

/**
 * Shows a place with a text, and the actions on the place that the flags ask for.
 */
class DetailTextPanel extends CommandScreen2 {

    DetailTextPanel(ScreenFactory parent, GeoPoint place, String text, int flags) {
        super(parent, flags);
        ListItem item = new ListItem();
        item.setName(place.getDisplayName());
        item.setDetail(text);
        Vector commands = new Vector();
        addFlagMessages(commands, place);
        buildForm(item, commands);
    }
}
