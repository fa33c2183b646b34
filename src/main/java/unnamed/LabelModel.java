package unnamed;

/**
 * Model przechowujący tekst etykiety.
 *
 */
public class LabelModel extends ListenerSupport {

    /**
     * Tekst etykiety (bez białych znaków na brzegach).
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        text = (text != null) ? text.trim() : null;

        if (text != this.text && (text == null || !text.equals(this.text))) {
            this.text = text;
            notifyListeners();
        }
    }

}
