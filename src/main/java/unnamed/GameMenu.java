package unnamed;

public class GameMenu extends ConfigurableScreen {

   public GameMenu(AppRuntime runtime) {
      super(runtime);
   }

   public void show() {
      BackgroundService service = BackgroundService.getInstance();
      MenuItemSpec startItem = ComponentFactory.createSpec(594);
      MenuItemSpec stopItem = ComponentFactory.createSpec(595);
      MenuItemSpec settingsItem = ComponentFactory.createSpec(589);
      MenuItemSpec[] specs = new MenuItemSpec[]{startItem, stopItem, settingsItem};
      String title = service.isPaused()?StringTable.getString(585):(new StringBuffer()).append(StringTable.getString(586)).append(' ').append(service.getStatus()).toString();
      TileSource menu = this.canvas.showMenu(title, specs);

      MenuItemSpec chosen;
      do {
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
      int selectedIndex = service.fillOptions(options, true);
      FormField choice = new SingleChoiceField(592, options, selectedIndex);
      TextInput primaryInput = new TextInput(587, service.getPrimaryValue(), 7, 2);
      TextInput secondaryInput = new TextInput(588, service.getSecondaryValue(), 7, 2);
      NumericInputItem intervalInput = new NumericInputItem(583, service.getIntervalMillis() / 1000);
      Form2 form = (new Form2(choice)).add(primaryInput).add(secondaryInput).add(intervalInput).add(new NoteField(590));
      if(this.canvas.showForm(584, form)) {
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
