/*
 * Overloads for building MenuItemSpec objects. Each overload taking a String title or an int title
 * id passes through to the nine-argument create, the only overload that calls the MenuItemSpec
 * constructor. Missing arguments default to null value, icon and descriptions, localId 0,
 * needCreatorId false, checkIcon null and hidden false. Overloads taking an int title id resolve
 * it through LocaleStrings first. create(SettingsAccessor) builds two icons from ids read from the
 * accessor. By the accessor's type code it returns a full MenuItemSpec, a PlainRouteItem, or null.
 */
package unnamed;

/**
 * Helper that creates Menu items
 */
public class ComponentFactory {

    /** Creates menu item with a given string as description */
    public static MenuItemSpec create(String descId) {
        return create(descId, null, null, null, null);
    }

    /** 
     * Creates menu item with a given title and bound value
     */
    public static MenuItemSpec create(String title, Object value) {
        return create(title, value, null, null, null);
    }

    /** 
     * Creates menu item with a given title and bound value
     * 
     * @param icon icon
     */
    public static MenuItemSpec create(String title, Object value, Paintable icon) {
        return create(title, value, icon, null, null);
    }

    /**
     * Because the second parameter is a Paintable, this overload is chosen over create(String,
     * Object) for an icon argument. The icon then lands in the icon slot rather than the bound
     * value.
     */
    public static MenuItemSpec create(String title, Paintable icon) {
        return create(title, icon, false);
    }

    public static MenuItemSpec create(String title, Paintable icon, boolean needCreatorId) {
        return create(title, null, icon, null, null, needCreatorId);
    }
    
    public static MenuItemSpec create(String title, Object value,
            Paintable icon, String longDescription, String currentLongDescription) {
        return create(title, value, icon, longDescription, currentLongDescription, false);
    }
    
    public static MenuItemSpec create(String title, Object actionId,
            Paintable icon, String longDescription,
            String currentLongDescription, boolean needCreatorId) {
        return create(title, actionId, icon, longDescription, currentLongDescription, 0, needCreatorId, null);
    }
    
    /**
     * The parameter order here differs from the canonical overload: needCreatorId comes before
     * checkIcon and localId. The call reorders them into localId, needCreatorId, checkIcon,
     * hidden.
     */
    public static MenuItemSpec create(String title, Object actionId,
            Paintable icon, String longDescription,
            String currentLongDescription, boolean needCreatorId,
            Paintable checkIcon, int localId, boolean hidden) {
        return create(title, actionId, icon, longDescription, currentLongDescription, localId, needCreatorId, checkIcon, hidden);
    }
    
    public static MenuItemSpec create(String title, Object actionId,
            Paintable icon, String longDescription,
            String currentLongDescription, int localId) {
        // Keeps the given localId but fixes needCreatorId to false and checkIcon to null.
        return create(title, actionId, icon, longDescription, currentLongDescription, localId, false, null);
    }

    public static MenuItemSpec create(String title, Object actionId,
            Paintable icon, String longDescription,
            String currentLongDescription, int localId, boolean needCreatorId, Paintable checkIcon) {
        return create(title, actionId, icon, longDescription, currentLongDescription, localId, needCreatorId, checkIcon, false);
    }
    
    public static MenuItemSpec create(String title, Object actionId,
            Paintable icon, String longDescription,
            String currentLongDescription, int localId,
            boolean needCreatorId, Paintable checkIcon,
            boolean hidden) {
        return new MenuItemSpec(title, actionId, icon,
                longDescription, currentLongDescription, localId, needCreatorId, checkIcon, hidden);
    }
    
    public static MenuItemSpec create(int titleId) {
        return create(titleId, null);
    }

    public static MenuItemSpec create(int titleId, Object value) {
        return create( LocaleStrings.getString(titleId), value);
    }

    public static MenuItemSpec create(int titleId, Object actionId,
            ImageItem icon) {
        return create(titleId, actionId, icon, false);
    }
    
    public static MenuItemSpec create(int titleId, Object actionId,
            ImageItem icon, boolean needCreatorId) {
        return create(LocaleStrings.getString(titleId), actionId, icon, null, null, needCreatorId);
    }
    
    /**
     * Here the last int is a string id for the current long description. The plain long
     * description is always null.
     */
    public static MenuItemSpec create(int titleId, Object actionId,
            ImageItem icon, int currentLongDescription, boolean needCreatorId) {
        return create(LocaleStrings.getString(titleId), actionId, icon, null, LocaleStrings.getString(currentLongDescription), needCreatorId);
    }

    /**
     * Both ImageItems are bound to the main controller's canvas and are built before the type
     * switch. They exist even when the method then returns null. Type 1 yields a MenuItemSpec with
     * the accessor's bundle as action, both long descriptions, localId 0, and not hidden. Type 0
     * yields a PlainRouteItem holding only the title and the two images. Any other type returns
     * null, which callers must handle.
     */
    public static MenuItemSpec create(SettingsAccessor data) {
        Container container = MainController.getInstance().getCanvas();
        int iconId = data.getKiiValue();
        int checkIconId = data.getKmiValue();
        ImageItem img = new ImageItem(container, iconId, 6);
        ImageItem checkedImg = new ImageItem(container, checkIconId, 2);
        final MenuItemSpec fmi;
        switch (data.getKtValue()) {
        case 1: 
            fmi = create(data.getKplValue(), data.getKdBundle(), img,
                    data.getKslValue(), data.getKsilValue(), 0, false, checkedImg, false);
            break;
        case 0: 
            fmi = new PlainRouteItem(data.getKplValue(), img, checkedImg);
            break;
        default:
            fmi = null;
        }
        return fmi;
    }
}
