/*
 * Plain value holder: the constructor assigns all three fields and no method here changes them
 * afterwards.
 */
package unnamed;

/** Boolean flag setting paired with two {@link BigNumber} values. */
public class ConfigPair implements Tagged {
   private final boolean enabled;
   private BigNumber primary;
   private BigNumber secondary;

   public ConfigPair(boolean enabled, BigNumber s1, BigNumber s2) {
      this.enabled = enabled;
      this.primary = s1;
      this.secondary = s2;
   }

   public boolean isEnabled() { return this.enabled; }
   public BigNumber getPrimary() { return this.primary; }
   public BigNumber getSecondary() { return this.secondary; }
}
