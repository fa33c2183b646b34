/*
 * Provider pairing a ChainedCollection with a StringSlotSource. copyFrom accumulates another
 * provider's parts instead of replacing them: it appends the label source and adds the dispatcher
 * as a child.
 */
package unnamed;

class SettingsPair implements Provider {
   private final ChainedCollection settings = new ChainedCollection();
   private final StringSlotSource state = new StringSlotSource();

   public SettingsPair() {
   }

   public ItemDispatcher getSecond() {
      return this.settings;
   }

   public LabelSource getFirst() {
      return this.state;
   }

   public void copyFrom(Provider other) {
      this.state.append(other.getFirst());
      this.settings.addChild(other.getSecond());
   }
}
