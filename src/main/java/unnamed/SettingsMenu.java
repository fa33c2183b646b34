/*
 * Builds a settings form from stored preferences, shows it through the container, and writes
 * values back on confirmation. Each item is seeded from a preference key with its own default.
 * Some items are added only on pointer-capable displays or when a lazy holder exists. Choice lists
 * are saved only when they report a change, single-choice fields only when visible, and check
 * boxes through their own save call. Toggling the holder option shows a message or clears the
 * holder instead of writing a preference.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class SettingsMenu extends ConfigurableScreen {
   public SettingsMenu(MainController main) {
      super(main);
   }
   public void execute() {
      PrefStore preferences = controller.getUserStore().getPreferences();
      Form2 form2 = new Form2();
      // Index 0 means confirmation is on, matching the save step that stores getSelectedIndex() ==
      // 0.
      SingleChoiceField closeConfirmation = new SingleChoiceField(
              611,
              new String[]{LocaleStrings.getString(987),
                      LocaleStrings.getString(410)}, preferences.getBoolean("settings.other.close_confirm", true)?0:1);

      // The order sky, gps, compass must match the labels below and the keys used when saving.
      boolean[] simpleViewValues = new boolean[]{preferences.getBoolean("settings.other.simple_view.sky", true),
                                                 preferences.getBoolean("settings.other.simple_view.gps", true),
                                                 preferences.getBoolean("settings.other.simple_view.compass", true)};

      MultipleChoiceItem simpleViewList = new MultipleChoiceItem(
              LocaleStrings.getString(700), new String[]{LocaleStrings.getString(703),
              LocaleStrings.getString(699),
              LocaleStrings.getString(697) + " / " + LocaleStrings.getString(698)},
              simpleViewValues);

      simpleViewList.setTextId(701);


      // Four flags, with the first three on by default, matching the four labels of the list.
      boolean[] odometerValues = preferences.getBooleans("odometer.settings", new boolean[]{true, true, true, false});
      MultipleChoiceItem odometerDisplayList = new MultipleChoiceItem(LocaleStrings.getString(432),
              new String[]{LocaleStrings.getString(433).replace(':', ' ').trim(),
                      LocaleStrings.getString(428).replace(':', ' ').trim(),
                      LocaleStrings.getString(427).replace(':', ' ').trim(),
                      LocaleStrings.getString(425).replace(':', ' ').trim()}, odometerValues);

      // Index 1 stands for map.show.direction being true, as the save step checks.
      SingleChoiceField compass = new SingleChoiceField(
              LocaleStrings.getString(697) + " / " + LocaleStrings.getString(698),

              new String[]{LocaleStrings.getString(697),
                      LocaleStrings.getString(698)},
              preferences.getBoolean("map.show.direction", false)?1:0);

      boolean[] navigateValues = preferences.getBooleans("navigate.menu.options", new boolean[]{true, true});
      MultipleChoiceItem navigateDisplayItems = new MultipleChoiceItem(
              LocaleStrings.getString(383),
              new String[]{LocaleStrings.getString(555),
                           LocaleStrings.getString(550)},
                           navigateValues);


      CheckBoxItem showPosition = new CheckBoxItem(853, 480, preferences.getBoolean("map.show.position", false));

      form2.add(closeConfirmation);
      form2.add(simpleViewList);
      form2.add(odometerDisplayList);
      form2.add(compass);
      form2.add(navigateDisplayItems);
      form2.add(showPosition);
      CheckBoxItem settingsStart = null;
      // This check uses the container's pointer support, while the next one asks the current
      // displayable of the controller's display.
      if (container.hasPointerEvents()) {
         settingsStart = new CheckBoxItem(316, 480, preferences.getBoolean("map.menu.settings", false));
         form2.add(settingsStart);
      }

      // The vibration option is only offered on touch screens
      CheckBoxItem menuStart = null;
      // hasPointerEvents is only called after the instanceof test, because only a Canvas offers
      // it.
      if (controller.getDisplayHandle().getCurrent() instanceof Canvas && ((Canvas)controller.getDisplayHandle().getCurrent()).hasPointerEvents()) {
         menuStart = new CheckBoxItem(888, 480, preferences.getBoolean("settings.other.vibration", false));
         menuStart.setTextId(889);
         form2.add(menuStart);
      }

      CheckBoxItem odometerMovingCheck = new CheckBoxItem(419, 480, preferences.getBoolean("odometer.avs.include_stops", true));
      form2.add(odometerMovingCheck);

      CheckBoxItem monApiConfirmationCheck = new CheckBoxItem(369, 480,
              preferences.getBoolean("monapi.sms.confirm", true));
      form2.add(monApiConfirmationCheck);

      CheckBoxItem fullScreenMode = null;

      MessageShareForm holder = controller.getLazyHolder();
      boolean mixScreenFullScreenCheck = false;

      CheckBoxItem mixScreenModeSetting = null;
      if (holder != null) {
         // The check box starts from holder.canHandle(), and that value is kept so the save step
         // can tell whether the user changed it.
         mixScreenFullScreenCheck = holder.canHandle();
         mixScreenModeSetting = new CheckBoxItem(360, 480, mixScreenFullScreenCheck);
         mixScreenModeSetting.setTextId(365);

         form2.add(mixScreenModeSetting);
      }

      CheckBoxItem useCustomTextField = new CheckBoxItem(380, 480, preferences.getBoolean("custom.text.fields", true));


      form2.add(useCustomTextField);

      // A false result counts as cancel, so nothing is saved.
      if (!container.editForm(444, form2)) {
         return;
      } else {
         if (closeConfirmation.isVisible()) {
            preferences.setBoolean("settings.other.close_confirm", closeConfirmation.getSelectedIndex() == 0);
         }

         if (simpleViewList.isChanged()) {
            String[] keys = new String[]{"settings.other.simple_view.sky",
                                         "settings.other.simple_view.gps",
                                         "settings.other.simple_view.compass"};
            boolean[] selections = simpleViewList.getSelectedFlags();

            // Only keys whose flag differs from the loaded value are written.
            for(int i = 0; i < keys.length; ++i) {
               if (simpleViewValues[i] != selections[i]) {
                  preferences.setBoolean(keys[i], selections[i]);
               }
            }
         }

         if (odometerDisplayList.isChanged()) {
            preferences.setBooleans("odometer.settings", odometerDisplayList.getSelectedFlags());
         }

         if (compass.isVisible()) {
            preferences.setBoolean("map.show.direction", compass.getSelectedIndex() == 1);
         }

         if (navigateDisplayItems.isChanged()) {
            preferences.setBooleans("navigate.menu.options", navigateDisplayItems.getSelectedFlags());
         }

         odometerMovingCheck.save(preferences, "odometer.avs.include_stops");
         showPosition.save(preferences, "map.show.position");
         // Optional check boxes are null when their condition was not met, so each save is
         // guarded.
         if (settingsStart != null) {
            settingsStart.save(preferences, "map.menu.settings");
         }

         if (monApiConfirmationCheck != null) {
            monApiConfirmationCheck.save(preferences, "monapi.sms.confirm");
         }

         if (fullScreenMode != null) {
            fullScreenMode.save(preferences, "settings.other.full_screen");
         }

         if (menuStart != null) {
            menuStart.save(preferences, "settings.other.vibration");
         }

         // Acts only on a real change. Turning the option on shows info 356 when the holder is
         // empty and error 357 otherwise, and turning it off clears the holder.
         if (mixScreenModeSetting != null && mixScreenModeSetting.isVisible() && mixScreenFullScreenCheck != mixScreenModeSetting.isSelected()) {
            if (mixScreenModeSetting.isSelected()) {
               if (holder.isEmpty()) {
                  container.showInfo(356);
               } else {
                  container.showError(357);
               }
            } else {
               holder.clearAll();
            }
         }

         if (useCustomTextField != null) {
            useCustomTextField.save(preferences, "custom.text.fields");
         }
      }
   }
}
