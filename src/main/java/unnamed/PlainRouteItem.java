package unnamed;

/**
 * Menu entry with only text, a check image and an icon; every other superclass option is null,
 * zero or false.
 */
public class PlainRouteItem extends MenuItemSpec {
    public PlainRouteItem(String text, Paintable check, Paintable icon) {
        super(text, null, check, null, null, 0, false, icon, false);
    }
}
