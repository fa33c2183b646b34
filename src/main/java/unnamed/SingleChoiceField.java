/*
 * A form field that shows a fixed list of strings in an exclusive ChoiceGroup and tracks the
 * chosen index. It keeps its own copy of the options and of the starting index, so isChanged
 * compares against the value it was built with. onShow and replaceOptions need createItem to have
 * built the ChoiceGroup first.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class SingleChoiceField extends FormItem {
   private String[] options;
   private int selectedIndex;
   private final int initialIndex;
   private ChoiceGroup choiceGroup;

   public SingleChoiceField(int labelId, String[] options, int selectedIndex) {
      this(LocaleStrings.getString(labelId), options, selectedIndex);
   }

   public SingleChoiceField(String label, String[] options, int selectedIndex) {
      super(label);
      int count = options.length;
      this.selectedIndex = selectedIndex;
      this.initialIndex = selectedIndex;
      this.options = new String[count];
      System.arraycopy(options, 0, this.options, 0, count);
   }

   public boolean isChanged() {
      return this.selectedIndex != this.initialIndex;
   }

   /**
    * Pulls the group's index into selectedIndex, then gives the owner both the index and its text.
    */
   void onShow() {
      this.selectedIndex = this.choiceGroup.getSelectedIndex();
      FormOwner listener = this.owner;
      if (listener != null) {
         listener.onValueChanged(this.selectedIndex);
         listener.filterItems(this.getSelectedOption());
      }
   }

   protected Item createItem() {
      int count = this.options.length;
      // Type 1 is Choice.EXCLUSIVE, which allows one selection; fit policy 1 below is
      // Choice.TEXT_WRAP_ON.
      this.choiceGroup = new ChoiceGroup(this.key, 1);

      for(int i = 0; i < count; ++i) {
         this.choiceGroup.append(this.options[i], null);
      }

      // An out-of-range starting index such as -1 leaves the group with its own default selection.
      if (0 <= this.selectedIndex && this.selectedIndex < count) {
         this.choiceGroup.setSelectedIndex(this.selectedIndex, true);
      }

      this.choiceGroup.setFitPolicy(1);
      return this.choiceGroup;
   }

   public String getSelectedOption() {
      return 0 <= this.selectedIndex && this.selectedIndex < this.options.length ? this.options[this.selectedIndex] : null;
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Only replaces the stored array; the group on screen keeps its entries.
    */
   public void setOptions(String[] newOptions) {
      int count = newOptions.length;
      this.options = new String[count];
      System.arraycopy(newOptions, 0, this.options, 0, count);
   }

   /**
    * selectedIndex stays unchanged, so getSelectedOption then reads the new list at the old
    * position.
    */
   public void replaceOptions(String[] newOptions) {
      this.setOptions(newOptions);
      this.choiceGroup.deleteAll();

      for(int i = 0; i < newOptions.length; ++i) {
         this.choiceGroup.append(newOptions[i], null);
      }
   }

   /**
    * Saves the index into props under the label key; nothing is written when there is no label.
    */
   public void refresh() {
      if (this.label != null) {
         this.props.putInt(this.label, this.selectedIndex);
      }
   }
}
