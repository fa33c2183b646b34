/*
 * DevicePlatform variant that reports a hyphen as its default mask character.
 */
package unnamed;

public class HyphenSymbol extends DevicePlatform {
   public char getDefaultMaskChar() {
      return '-';
   }
}
