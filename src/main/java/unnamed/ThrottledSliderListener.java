/*
 * Slider listener that applies the volume at once, scaled by 10 so a value of 7 gives 70. It also
 * sends an alert preview through the tracker at most about once per second. A revert restores the
 * volume stored in the preferences.
 */
package unnamed;

class ThrottledSliderListener extends FormOwner {

   private long lastUpdate;
   private final AlertTracker alerts;
   private final SoundSettingsScreen screen;


   ThrottledSliderListener(SoundSettingsScreen screen, AlertTracker alerts) {
      this.screen = screen;
      this.alerts = alerts;
      this.lastUpdate = System.currentTimeMillis();
   }

   public void onShowChanged(boolean revert) {
      if(revert) {
         SoundSettingsScreen.getPlayer(this.screen).setVolume(SoundSettingsScreen.getVolume(SoundSettingsScreen.getPrefs(this.screen)));
      }

   }

   public void onValueChanged(int value) {
      SoundSettingsScreen.getPlayer(this.screen).setVolume(value * 10);
      long now = System.currentTimeMillis();
      // Requires strictly more than 1000 ms since the last preview. The timer starts at
      // construction, so the first preview also waits for a second to pass.
      if(now - this.lastUpdate > 1000L) {
         this.alerts.notifyIfDue(new ExpiringArray(new Command2((byte)7)), SoundSettingsScreen.getPlayer(this.screen), true);
         this.lastUpdate = now;
      }

   }
}
