/*
 * A label item that acts as a radio button when it is given a ResultHolder group, and as a
 * checkbox without one. The group's result field names the selected option. A selected grouped
 * option refuses scrolling, selection and pointer or text-field input, so it cannot deselect
 * itself.
 */
package unnamed;

public final class RadioOption extends LabelItem {
   private final Object tag;
   private final ResultHolder group;
   private boolean selected;

   public RadioOption(Container container, ResultHolder group, String text, Object value, Object icon, boolean selected, Object tag) {
      super(container, text, value, icon);
      this.group = group;
      this.selected = selected;
      // A preselected option registers itself as the group's result, so group must not be null
      // when selected is true.
      if (selected) {
         group.result = this;
      }

      this.tag = tag;
   }

   protected boolean isActive() {
      return this.highlighted || this.selected;
   }

   protected void attachTo(int state) {
      if (this.group != null) {
         // Activating the current result changes nothing. Otherwise the previous result is cleared
         // and redrawn.
         if (this.group.result != this) {
            RadioOption previous = this.group.result;
            this.group.result = this;
            this.selected = true;
            if (previous != null) {
               previous.selected = false;
               previous.requestRedraw();
            }
         }
      } else {
         this.selected = !this.selected;
      }

      super.attachTo(this.selected ? 2 : 3);
   }

   public boolean canScrollDown(boolean flag) {
      if (this.group != null && this.selected) {
         return false;
      } else {
         return super.canScrollDown(flag);
      }
   }

   public boolean isSelectable() {
      if (this.group != null && this.selected) {
         return false;
      } else {
         return super.isSelectable();
      }
   }

   protected void loadTextFieldSetting(int x, int y) {
      if (this.group == null || !this.selected) {
         super.loadTextFieldSetting(x, y);
      }
   }

   protected void onPointer(int x, int y, boolean pressed) {
      if (this.group == null || !this.selected) {
         super.onPointer(x, y, pressed);
      }
   }

   public Object getTag() {
      return this.tag;
   }
}
