/*
 * Shows a menu built from handlers under a label made from band and prefix, then checks the
 * provider's current item until its data yields a GeoPoint. A nested ResourceResolver is resolved
 * recursively with the same parent and band.
 */
package unnamed;

public class ResourceResolver {

    private final MenuItemSpec[] handlers;
    private final String prefix;

    public ResourceResolver(MenuItemSpec[] handlers, String prefix) {
        this.handlers = handlers;
        this.prefix = prefix;
    }

    public GeoPoint findHandler(Container parent, String band) {
        TileSource item = parent.createMenu(
                LocaleStrings.withLabel(band, prefix), handlers);

        // The loop leaves only by returning a GeoPoint or when the item is null; other data, or a
        // nested resolver that finds nothing, goes round again.
        while (true) {
            MenuItemSpec spec = item.getProvider().item;
            if (spec == null) {
                break;
            }
            Object handler = spec.getData();
            if (handler instanceof GeoPoint) {
                GeoPoint wrapper = (GeoPoint) handler;
                return wrapper;
            }
            if (handler instanceof ResourceResolver) {
                // The nested call builds its own menu through parent.createMenu.
                handler = ((ResourceResolver) handler).findHandler(parent, band);
                if (handler != null) {
                    return (GeoPoint) handler;
                }
            }
        }
        return null;
    }
}
