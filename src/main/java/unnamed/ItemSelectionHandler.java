/*
 * A list selection handler that, on each repeated scroll step, first runs the base step and then
 * re-sends the owner's reply command to the owner's dialog.
 */
package unnamed;

class ItemSelectionHandler extends ListSelectionHandler {
	private final ScreenFactory host;
	private final ReplyCommandHandler owner3;

	ItemSelectionHandler(ReplyCommandHandler owner, Container list, ScreenFactory host) {
		super(list);
		this.owner3 = owner;
		this.host = host;
	}

	protected void onRepeatStep(ScrollableList list, int index, int direction) {
		super.onRepeatStep(list, index, direction);
		ReplyCommandHandler.getOwner(this.owner3).dispatchCommand(ReplyCommandHandler.getDialog(this.owner3), ReplyCommandHandler.getReplyCommand(this.owner3), false);
	}
}
