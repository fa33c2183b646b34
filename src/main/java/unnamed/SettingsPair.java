package unnamed;

class SettingsPair implements Provider {
   private final ChainedCollection settings = new ChainedCollection();
   private final StringSlotSource state = new StringSlotSource();

   public SettingsPair() {
   }

   public ColumnBinding getSecond() {
      return this.settings;
   }

   public Accessor getFirst() {
      return this.state;
   }

   public void copyFrom(Provider other) {
      this.state.merge(other.getFirst());
      this.settings.addChild(other.getSecond());
   }
}
