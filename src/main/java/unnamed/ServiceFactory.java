/*
 * Loads unnamed.DefaultSkin by name once at class initialisation and creates a new ItemRenderer
 * from it on each createImpl call. A failure at either stage becomes a RuntimeException carrying
 * only the original exception's text.
 */
package unnamed;

public class ServiceFactory {

    private static final Class IMPL_CLASS;

    static {
        try {
            IMPL_CLASS = Class.forName("unnamed.DefaultSkin");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static ItemRenderer createImpl() {
        try {
            return (ItemRenderer) IMPL_CLASS.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }
}
