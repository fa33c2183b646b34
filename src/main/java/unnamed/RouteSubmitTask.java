/*
 * Offers a menu of languages paired by index with their locale codes, so getLanguageNames must be
 * at least as long as getLocales. Picking one sets that locale and leaves execute by throwing
 * CfmException; with no choice execute simply returns.
 */
package unnamed;

public class RouteSubmitTask extends ConfigurableScreen {
    private final LocaleManager formFields;

    public RouteSubmitTask(MainController controller) {
        super(controller);

        this.formFields = controller.getSettingsRecord();
    }

    public void execute() {
        String[] codes = this.formFields.getLocales();
        String[] languages = this.formFields.getLanguageNames();
        MenuItemSpec[] items = new MenuItemSpec[codes.length];
        for (int i = 0; i < codes.length; i++) {
            items[i] = ComponentFactory.create(languages[i], codes[i]);
        }
        MenuItemSpec selected = this.container.createMenu(288, items).getProvider().item;
        if (selected != null) {
            String code = (String) selected.getData();
            this.formFields.setLocale(code);
            throw new CfmException(new TextValue());
        }
    }
}
