/*
 * Button built from "^", 10 and true; its label is always localized string 421, whatever shortForm
 * is.
 */
package unnamed;

public class PowerOperator extends Button {
   public PowerOperator() {
      super("^", 10, true);
   }

   PowerOperator(int id) {
      super("^", 10, id, true);
   }

   public String getLabel(boolean shortForm) {
      return LocaleStrings.getString(421);
   }
}
