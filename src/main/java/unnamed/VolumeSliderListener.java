package unnamed;

class VolumeSliderListener extends ValueChangeListener {

   private final SoundSettingsScreen screen;


   VolumeSliderListener(SoundSettingsScreen screen) {
      this.screen = screen;
   }

   public void onFinish(boolean revert) {
      if(revert) {
         SoundSettingsScreen.getPlayer(this.screen).setAutoVolumeThreshold(SoundSettingsScreen.getAutoVolumeThreshold(SoundSettingsScreen.getPrefs(this.screen)));
      }

   }

   public void onValueChanged(int value) {
      SoundSettingsScreen.getPlayer(this.screen).setAutoVolumeThreshold(value);
   }
}
