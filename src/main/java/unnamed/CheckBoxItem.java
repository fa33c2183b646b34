/*
 * Wraps one boolean in a single-entry multiple-choice group. createItem builds the group from the
 * stored flag, onShow copies the box's state back into the flag, and save or refresh push the flag
 * out to a preference store or to the inherited property set. onShow reads choiceGroup, so
 * createItem must have run first.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class CheckBoxItem extends FormItem {

    private final String title;

    private boolean selected;

    private ChoiceGroup choiceGroup;

    public CheckBoxItem(int labelId, int titleId, boolean isSelected) {
        this(LocaleStrings.getString(labelId), LocaleStrings.getString(titleId),
                isSelected);
    }

    public CheckBoxItem(String label, String title, boolean isSelected) {
        super(label);
        this.title = title;
        selected = isSelected;
    }

    public CheckBoxItem(int titleId, boolean isSelected) {
        this(LocaleStrings.getString(titleId), isSelected);
    }

    public CheckBoxItem(String title, boolean isSelected) {
        // The label-less form passes an empty string as the label.
        this("", title, isSelected);
    }

    void onShow() {
        selected = choiceGroup.isSelected(0);
    }

    protected Item createItem() {
        choiceGroup = new ChoiceGroup(key, Choice.MULTIPLE);
        choiceGroup.append(title, null);
        choiceGroup.setSelectedIndex(0, selected);
        return choiceGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hidden items write nothing, so the stored preference keeps its previous value.
     */
    public final void save(PrefStore prefs, String key) {
        if (isVisible()) {
            prefs.setBoolean(key, isSelected());
        }
    }

    /**
     * Items built with a null label are skipped, and the label itself serves as the property key.
     */
    public void refresh() {
        if (label != null) {
            props.putBoolean(label, selected);
        }
    }
}
