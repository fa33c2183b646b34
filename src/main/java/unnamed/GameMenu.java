/*
 * Runs a start, stop and settings menu for the BackgroundService singleton until the user
 * dismisses it. The settings entry opens a form that is prefilled from the service and writes back
 * only the fields that are visible.
 */
package unnamed;

public class GameMenu extends ConfigurableScreen {

   public GameMenu(MainController runtime) {
      super(runtime);
   }

   public void execute() {
      BackgroundService service = BackgroundService.getInstance();
      MenuItemSpec startItem = ComponentFactory.create(594);
      MenuItemSpec stopItem = ComponentFactory.create(595);
      MenuItemSpec settingsItem = ComponentFactory.create(589);
      MenuItemSpec[] specs = new MenuItemSpec[]{startItem, stopItem, settingsItem};
      // The title is built once, before the menu exists. When the service is paused it is a fixed
      // localized string; otherwise it is a label, a space and getStatus(). It is not refreshed
      // after start or stop inside the loop.
      String title = service.isPaused()?LocaleStrings.getString(585):(new StringBuffer()).append(LocaleStrings.getString(586)).append(' ').append(service.getStatus()).toString();
      TileSource menu = this.container.createMenu(title, specs);

      MenuItemSpec chosen;
      do {
         // A null item means the menu was dismissed, which ends execute. The == checks work
         // because the menu returns the same spec objects it was given.
         chosen = menu.getProvider().item;
         if(null == chosen) {
            return;
         }

         if(chosen == startItem) {
            service.start();
         } else if(chosen == stopItem) {
            service.stop();
         } else if(chosen == settingsItem) {
            this.configure(service);
         }
      } while(null != chosen);

   }

   private void configure(BackgroundService service) {
      String[] options = new String[service.getOptionCount()];
      // fillOptions fills the array that getOptionCount sized and returns the index to preselect.
      int selectedIndex = service.fillOptions(options, true);
      FormItem choice = new SingleChoiceField(592, options, selectedIndex);
      TextInput2 primaryInput = new TextInput2(587, service.getPrimaryValue(), 7, 2);
      TextInput2 secondaryInput = new TextInput2(588, service.getSecondaryValue(), 7, 2);
      // The interval is edited in whole seconds. For example, 90500 ms shows as 90 and is saved
      // back as 90000 ms.
      NumericInputItem intervalInput = new NumericInputItem(583, service.getIntervalMillis() / 1000);
      Form2 form = (new Form2(choice)).add(primaryInput).add(secondaryInput).add(intervalInput).add(new NoteField(590));
      // Nothing is written unless editForm returns true. A hidden field leaves its service value
      // unchanged.
      if(this.container.editForm(584, form)) {
         if(choice.isVisible()) {
            service.selectOption(options[((SingleChoiceField)choice).getSelectedIndex()]);
         }

         if(primaryInput.isVisible()) {
            service.setPrimaryValue(primaryInput.getText2());
         }

         if(secondaryInput.isVisible()) {
            service.setSecondaryValue(secondaryInput.getText2());
         }

         if(intervalInput.isVisible()) {
            service.setIntervalMillis(intervalInput.getValue() * 1000);
         }
      }

   }
}
