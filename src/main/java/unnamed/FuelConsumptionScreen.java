/*
 * Edits three fuel consumption preferences in one form. The values are read with defaults 9.0, 6.0
 * and 8.0, and after editForm reports confirmation each field is saved only when it is visible,
 * valid and satisfies 0 ≤ value < 100.
 */
package unnamed;

public class FuelConsumptionScreen extends ConfigurableScreen {
    /**
     * Preference store taken once from the controller's user store; it is used both to read the
     * initial values and to write the accepted ones.
     */
    private final PrefStore settings;

    public FuelConsumptionScreen(final MainController controller) {
        super(controller);
        this.settings = controller.getUserStore().getPreferences();
    }

    public void execute() {
        final Form2 form = new Form2();
        final FloatTextField maxConsumption = new FloatTextField(189, this.settings.getFloat("fuel.consumption.max", 9.0f), 1);
        final FloatTextField minConsumption = new FloatTextField(190, this.settings.getFloat("fuel.consumption.min", 6.0f), 1);
        final FloatTextField hwsConsumption = new FloatTextField(188, this.settings.getFloat("fuel.consumption.hws", 8.0f), 1);

        form.add(maxConsumption);
        form.add(minConsumption);
        form.add(hwsConsumption);

        // When editForm returns false nothing is written. Each field is checked on its own, so one
        // rejected value does not stop the others: for example, max 100.0 is ignored (the bound is
        // exclusive) while min 5.5 is still saved.
        if (this.container.editForm(613, form)) {
            if (maxConsumption.isVisible() && !maxConsumption.isInvalid()) {
                final float value = maxConsumption.getValue();
                if (value >= 0.0f && value < 100.0f) {
                    this.settings.setFloat("fuel.consumption.max", value);
                }
            }

            if (minConsumption.isVisible() && !minConsumption.isInvalid()) {
                final float value = minConsumption.getValue();
                if (value >= 0.0f && value < 100.0f) {
                    this.settings.setFloat("fuel.consumption.min", value);
                }
            }

            if (hwsConsumption.isVisible() && !hwsConsumption.isInvalid()) {
                final float value = hwsConsumption.getValue();
                if (value >= 0.0f && value < 100.0f) {
                    this.settings.setFloat("fuel.consumption.hws", value);
                }
            }
        }
    }
}
