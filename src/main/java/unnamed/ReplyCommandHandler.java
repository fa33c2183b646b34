/*
 * Builds a screen that shows the current location text, or a placeholder, with a reply command and
 * the host's back command. execute starts the locator first and shows nothing if that fails. While
 * the screen is shown, the handler listens to the locator, and onUpdate rewrites the shared
 * StringBuffer and label model as points arrive. If the screen returns the reply command, the
 * controller dials 112.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class ReplyCommandHandler implements TripListener, Task {

    private final ScreenFactory owner;

    private final LabelModel textBuffer;
    private final Command replyCommand;
    private PointerHandler dialog;

    private StringBuffer text;
    private boolean placeholderShown;

    public ReplyCommandHandler(ScreenFactory owner, GeoPoint2 location) {

        this.owner = owner;

        this.text = new StringBuffer();
        this.textBuffer = new LabelModel();

        // With a known location, the text starts from it. Otherwise the placeholder string is
        // shown and placeholderShown lets the first point replace it.
        if (location != null) {
            text.append(LocaleStrings.getString(90)).append('\n');
            text.append(location.getSource());
            this.placeholderShown = false;
        } else {
            text.append(LocaleStrings.getString(766));
            this.placeholderShown = true;
        }
        textBuffer.setText(text.toString());

        // commands
        this.replyCommand = new Command(LocaleStrings.getString(255), Command.ITEM, 0);

        MultiLineLabel textPanel = new MultiLineLabel(ScreenFactory.getHost(owner));
        textPanel.setTextSource(this.textBuffer);
        textPanel.setListener(new ItemSelectionHandler(this, ScreenFactory.getHost(owner), owner));

        dialog = ScreenFactory.buildScreenFor(owner, LocaleStrings.getString(60), replyCommand, ScreenFactory.getHost(owner).backCommand, null, textPanel);

    }

    public void execute() {

        GpsTracker locator = MainController.getInstance().getConnectionManager();

        try {
            // If the locator cannot start, the error is shown and the dialog never opens.
            locator.getLocator().ensureRunning();
        } catch (AppException e) {
            ScreenFactory.getHost(owner).showError(e.getMessage());
            return;
        }

        dialog.setEnabled(true);
        locator.addListener(this);

        try {
            // show returns the chosen command. The finally block removes the listener even if show
            // throws.
            if (ScreenFactory.getHost(owner).show(dialog) == replyCommand) {
                MainController.getInstance().callNumber("112");
            }
        } finally {
            locator.removeListener(this);
        }

    }

    public void onUpdate(boolean filled, GeoPoint2 point, float accuracy, float speed, GpsDataSource source) {
        // The first point replaces the placeholder. After that, only filled updates change the
        // text.
        if ((placeholderShown || filled) && point != null) {
            placeholderShown = false;
            text.setLength(0);
            text.append(LocaleStrings.getString(90)).append('\n');
            text.append(point.getSource());
            textBuffer.setText(text.toString());
        }
    }

    public void onEvent(LocationFix2 locationFix) {
    }

    public void onKey(int status, GpsDataSource source) {
        // Status 5 puts the placeholder text back but leaves placeholderShown unchanged, so only a
        // filled update replaces it again.
        if (status == 5) {
            textBuffer.setText(LocaleStrings.getString(766));
        }
    }

    public void onText(String value, GpsDataSource source) {
    }

    public void onProgress(float progress) {
    }

    /**
     * Static accessors give other package classes access to private fields.
     */
    static Command getReplyCommand(ReplyCommandHandler replyCommandHandler) {
        return replyCommandHandler.replyCommand;
    }

    static PointerHandler getDialog(ReplyCommandHandler replyCommandHandler) {
        return replyCommandHandler.dialog;
    }

    static ScreenFactory getOwner(ReplyCommandHandler replyCommandHandler) {
        return replyCommandHandler.owner;
    }
}
