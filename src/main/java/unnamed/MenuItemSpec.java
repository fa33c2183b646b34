/*
 * Immutable description of one menu entry: name, payload, actions, texts, priority and a hidden
 * flag.
 */
package unnamed;

public class MenuItemSpec {
  private final String name;
  private final String description;
  private final String label;
  private final Object data;
  private final Paintable action;
  private final int priority;
  private final Paintable altAction;
  private final boolean hidden;

   MenuItemSpec(String name, Object data, Paintable action, String description, String label, int priority, boolean noAction, Paintable altAction, boolean hidden) {
      this.name = name;
      this.data = data;
      // When noAction is set, the stored action is null whatever action was passed, so getAction
      // then returns null; altAction is kept either way.
      if(noAction) {
         this.action = null;
      } else {
         this.action = action;
      }

      this.description = description;
      this.label = label;
      this.priority = priority;
      this.altAction = altAction;
      this.hidden = hidden;
   }

   public String getName() {
      return this.name;
   }

   public Paintable getAction() {
      return this.action;
   }

   public Object getData() {
      return this.data;
   }

   public String getDescription() {
      return this.description;
   }

   public String getLabel() {
      return this.label;
   }

   public int getPriority() {
      return this.priority;
   }

   public Paintable getAltAction() {
      return this.altAction;
   }

   public boolean isHidden() {
      return this.hidden;
   }
}
