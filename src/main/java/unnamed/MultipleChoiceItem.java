package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class MultipleChoiceItem extends FormItem {
    private final String[] options;
    private final boolean[] initialFlags;
    private final boolean[] selectedFlags;
    private ChoiceGroup choiceGroup;

    public MultipleChoiceItem(String label, String[] options, boolean[] flags) {
        super(label);
        int count = options.length;
        this.options = new String[count];
        System.arraycopy(options, 0, this.options, 0, count);
        initialFlags = new boolean[count];
        System.arraycopy(flags, 0, initialFlags, 0, count);
        selectedFlags = new boolean[count];
        System.arraycopy(flags, 0, selectedFlags, 0, count);
    }

    void onShow() {
        choiceGroup.getSelectedFlags(selectedFlags);
    }

    protected Item createItem() {
        choiceGroup = new ChoiceGroup(key, Choice.MULTIPLE);
        for (int i = 0; i < options.length; i++) {
            choiceGroup.append(options[i], null);
        }
        choiceGroup.setSelectedFlags(selectedFlags);
        return choiceGroup;
    }

    public boolean[] getSelectedFlags() {
        return selectedFlags;
    }

    public boolean isChanged() {
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i] != initialFlags[i]) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        if (label != null) {
            props.putBooleanArray(label, selectedFlags);
        }
    }
}
