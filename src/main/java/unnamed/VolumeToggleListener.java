/*
 * Forwards the toggle value to the player as a boost level. A revert restores the stored
 * auto-volume setting from the preferences.
 */
package unnamed;

class VolumeToggleListener extends FormOwner {

   private final SoundSettingsScreen screen;


   VolumeToggleListener(SoundSettingsScreen screen) {
      this.screen = screen;
   }

   public void onShowChanged(boolean revert) {
      if(revert) {
         SoundSettingsScreen.getPlayer(this.screen).setBoostLevel(SoundSettingsScreen.getAutoVolume(SoundSettingsScreen.getPrefs(this.screen)));
      }

   }

   public void onValueChanged(int value) {
      SoundSettingsScreen.getPlayer(this.screen).setBoostLevel(value);
   }
}
