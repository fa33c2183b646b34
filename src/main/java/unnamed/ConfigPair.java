package unnamed;

/** Boolean flag setting paired with two {@link Style} values. */
public class ConfigPair extends FlagSetting {
   private Style primary;
   private Style secondary;

   public ConfigPair(boolean enabled, Style s1, Style s2) {
      super(enabled);
      this.primary = s1;
      this.secondary = s2;
   }

   public Style getPrimary() { return this.primary; }
   public Style getSecondary() { return this.secondary; }
}
