/*
 * A form that asks for one line of text, laid out as a title, input field, image cancel button, a
 * fitted hint line, an ok button and an optional grid of LabeledListItem choices. onItemAction
 * routes taps: ok confirms only non-empty input, cancel keeps the trimmed text and goes back, and
 * a choice formats the text through its category before confirming. onResult stores a GeoPoint
 * from the input's TextBuffer and confirms at once. getName, getUrl and getConfig expose value,
 * text and result, which are volatile so reads on other threads see the latest writes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TextInputScreen extends CommandForm implements ResultCallback3, ProviderInfo {

    private final TextInput inputField;
    private final LabelItem okButton;
    private final LabelItem cancelButton;

    private volatile GeoPoint result;
    private volatile String value;
    private volatile String text;

    /**
     * Constructs new TextInputScreen.
     *
     * @param controller  main controller.
     * @param title       screen's title.
     * @param inputText   initial text to be shown in text input control.
     * @param contentType content type of the field.
     * @param askExtra    optional items shown below the input, may be null.
     */
    public TextInputScreen(MainController controller, String title, String inputText, DictionarySearch contentType, LabeledListItem[] askExtra) {
        super(controller);
        String ok = LocaleStrings.getString(775);
        // The label is padded with two spaces on each side; the last argument is 2 with pointer
        // events and 0 otherwise.
        okButton = new LabelItem(super.context, ok, new StringBuffer().append("  ").append(ok).append("  ").toString(), null, hasPointerEvents() ? 2 : 0);
        okButton.setSelectable(true);
        Image cancelImage = GraphicsUtil.shrinkMirrored(super.context.getImage(44), true);
        cancelButton = new LabelItem(super.context, null, null, cancelImage, 4);
        if (hasPointerEvents()) {
            cancelButton.setHint("xxx");
        }
        cancelButton.setSelectable(true);
        // Going through StringBuffer turns a null inputText into the text "null".
        String initial = new StringBuffer().append("").append(inputText).toString();
        String inputLabel = LocaleStrings.getString(560);
        int f = TouchController.STATE_SLIDE;
        inputField = new TextInput(super.context, initial, inputLabel, f, contentType, this);
        inputField.setSelectable(true);

        TextLabel2 titleLabel = new TextLabel2(super.context, title, CachedFont.getMetrics(1, 0), 1, 0);
        append(titleLabel.withStyle(1).withLayout(12), true);

        append(inputField.withLayout(15).withStyle(1), true);
        append(cancelButton.withLayout(3), false);

        AppCore store = controller.getUserStore();
        // The hint is fitted to the usable width, which excludes the scroll bar, breaking at
        // commas.
        String hint = TextFitter.fitText(store.getVoiceLine(), ',', getScaledWidth() - ScrollBar.getPreferredWidth(), TextLabel.getFont(true));

        TextLabel hintLabel = new TextLabel(super.context, hint, true);
        append(hintLabel.withStyle(1).withLayout(4), true);

        append(okButton.withLayout(12), true);

        addGap(0);
        // Extras are shown only when the first item's icon has a positive width; that icon is cast
        // to ImageLayer.
        if (askExtra != null && askExtra.length > 0 && ((ImageLayer) askExtra[0].getIcon()).getWidth2() > 0) {
            int numParameters = askExtra.length;
            int maxLength = 0;
            String maxLengthText = null;

            for (int i = 0; i < numParameters; i++) {
                // The item with the largest getKind value supplies the caption used as a sizing
                // hint for every item, so all items size alike.
                int langlength = askExtra[i].getKind();
                if (langlength > maxLength) {
                    maxLength = langlength;
                    maxLengthText = askExtra[i].getCaption();
                }
            }

            // number of extra items per row
            int pref = getScaledWidth() > getScaledHeight() ? 3 : 2;

            if (maxLength > 0) {
                // The per-row count moves by at most one: with 232 usable pixels and maxLength 50,
                // widthWhichFits is 4, so a portrait count of 2 rises to 3. The count never drops
                // below 1, so the modulo below is safe.
                int widthWhichFits = (getScaledWidth() - ScrollBar.getPreferredWidth()) / maxLength;

                if (widthWhichFits < pref) {
                    pref--;
                } else if (widthWhichFits > pref) {
                    pref++;
                }
            }

            for (int i = 0; i < numParameters; i++) {
                askExtra[i].setHint(maxLengthText);

                // With 3 items per row, items 0, 3 and 6 start new rows, each followed by a gap.
                boolean wrap = i == 0 || i % pref == 0;
                append(askExtra[i].withLayout(3).withStyle(1), wrap);
                if (wrap) {
                    addGap(0);
                }
            }
        }

        inputField.detach();
        setCommandListener(super.context);
        requestResize();
    }

    public void focusInput() {
        okButton.detach();
    }

    public String getName() {
        return value;
    }

    public String getUrl() {
        return text;
    }

    public void onItemAction(Widget2 p, int i) {
        if (p == okButton) {
            // validateInput returns true for empty input after showing an error, so confirmation
            // happens only for non-empty text.
            if (!validateInput()) {
                invokeOk();
            }
        } else if (p == cancelButton) {
            text = inputField.getText().trim();
            invokeBack();
        } else if (p instanceof LabeledListItem) {
            LabeledListItem item = (LabeledListItem) p;
            text = inputField.getText().trim();
            // Text keeps the raw trimmed input, while value holds that input formatted by the
            // chosen item's category.
            value = item.getCategory().format(text);
            invokeOk();
        }
    }

    /**
     * Performs basic check of the input.
     *
     * @return true if the input field is empty; an error panel is shown then.
     */
    private boolean validateInput() {
        String s = inputField.getText().trim();
        if (s.length() > 0) {
            value = s;
            text = s;
            return false;
        } else {
            // The error panel reuses string 270 as its title and the input label string 560 as its
            // text.
            showPanel((ScreenPanel) new DelayedTask(super.context, LocaleStrings.getString(270), LocaleStrings.getString(560)));
            return true;
        }
    }

    public void onMenuAction(OptionMenu event, int keyCode) {
    }

    public GeoPoint getConfig() {
        return result;
    }

    public void onResult(TextBuffer r) {
        // The result is stored before invokeOk so that getConfig already returns it when the
        // confirmation is handled.
        result = r.getHandler();
        invokeOk();
    }
}
