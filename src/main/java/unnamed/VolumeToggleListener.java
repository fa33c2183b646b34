package unnamed;

class VolumeToggleListener extends ValueChangeListener {

   private final SoundSettingsScreen screen;


   VolumeToggleListener(SoundSettingsScreen screen) {
      this.screen = screen;
   }

   public void onFinish(boolean revert) {
      if(revert) {
         SoundSettingsScreen.getPlayer(this.screen).setAutoVolume(SoundSettingsScreen.getAutoVolume(SoundSettingsScreen.getPrefs(this.screen)));
      }

   }

   public void onValueChanged(int value) {
      SoundSettingsScreen.getPlayer(this.screen).setAutoVolume(value);
   }
}
