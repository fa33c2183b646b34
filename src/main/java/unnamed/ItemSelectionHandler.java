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
		ScreenFactory.getHost(ReplyCommandHandler.getOwner(this.owner3)).createWaitScreen().show(ReplyCommandHandler.getReplyCommand(this.owner3), ReplyCommandHandler.getDialog(this.owner3));
	}
}
