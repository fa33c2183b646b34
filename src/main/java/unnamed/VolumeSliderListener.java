/*
 * Forwards the slider value to the player as a volume index. A revert restores the stored
 * auto-volume threshold from the preferences.
 */
package unnamed;

class VolumeSliderListener extends FormOwner {

   private final SoundSettingsScreen screen;


   VolumeSliderListener(SoundSettingsScreen screen) {
      this.screen = screen;
   }

   public void onShowChanged(boolean revert) {
      if(revert) {
         SoundSettingsScreen.getPlayer(this.screen).setVolumeIndex(SoundSettingsScreen.getAutoVolumeThreshold(SoundSettingsScreen.getPrefs(this.screen)));
      }

   }

   public void onValueChanged(int value) {
      SoundSettingsScreen.getPlayer(this.screen).setVolumeIndex(value);
   }
}
