/*
 * Shows a form of five connection check boxes seeded from the preference store and writes them
 * back only when the form is confirmed.
 */
package unnamed;

public class ConnectionSettingsMenu extends ConfigurableScreen {
    private final PrefStore prefs;

    public ConnectionSettingsMenu(MainController controller) {
        super(controller);
        this.prefs = controller.getUserStore().getPreferences();
    }

    public void execute() {
        Form2 form = new Form2();
        // Each box defaults to true when its key is absent, except roaming, which defaults to
        // false.
        CheckBoxItem autoSending = new CheckBoxItem(32, 480, this.prefs.getBoolean("user.auto_sending_points", true));
        form.add(autoSending);
        CheckBoxItem pointSending = new CheckBoxItem(471, 480, this.prefs.getBoolean("user.position_sending", true));
        pointSending.setTextId(472);
        form.add(pointSending);
        CheckBoxItem autoConnect = new CheckBoxItem(645, 635, this.prefs.getBoolean("user.auto.server.connection", true));
        autoConnect.setTextId(646);
        form.add(autoConnect);
        CheckBoxItem roaming = new CheckBoxItem(642, 635, this.prefs.getBoolean("user.roaming.gprs", false));
        roaming.setTextId(643);
        form.add(roaming);
        CheckBoxItem autoUpdate = new CheckBoxItem(633, 635, this.prefs.getBoolean("user.auto.update", true));
        form.add(autoUpdate);
        // A false result from editForm leaves every preference untouched. Roaming is treated apart
        // from the others: it is written only when the box is visible and its value changed, and
        // then the network's connection state is switched to match; the other four boxes save
        // unconditionally.
        if (this.container.editForm(636, form)) {
            autoSending.save(this.prefs, "user.auto_sending_points");
            pointSending.save(this.prefs, "user.position_sending");
            autoConnect.save(this.prefs, "user.auto.server.connection");
            if (roaming.isVisible() && roaming.isSelected() != this.prefs.getBoolean("user.roaming.gprs", false)) {
                boolean value = roaming.isSelected();
                this.prefs.setBoolean("user.roaming.gprs", value);
                controller.getNetwork().setConnectionActive(value);
            }
            autoUpdate.save(this.prefs, "user.auto.update");
        }
    }
}
