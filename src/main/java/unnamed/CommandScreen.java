/*
 * Wraps an item list in a selectable menu shown on a screen with back and exit commands, and
 * registers itself as the menu's listener. Selecting refreshes the screen, starting an edit
 * reports user activity to the host, and ending an edit dispatches the select command against the
 * screen. getProvider re-enables the screen, shows it through the host and turns the result into a
 * Selection.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Adapts a {@link SelectableItem} screen to a {@link TileSource}.
 */
class CommandScreen extends InputHandler implements TileSource {
	private final ScreenFactory owner;
	private final PointerHandler list;
	private final SelectableItem menu;
	private final Command selectCommand;

	CommandScreen(
			final ScreenFactory owner,
			final ItemList items,
			final Command selectCommand,
			final Command backCommand,
			final Command exitCommand) {
		this.owner = owner;
		this.selectCommand = selectCommand;

		this.menu = new SelectableItem(ScreenFactory.getHost(owner));
		this.menu.setItems(items);

		this.list = ScreenFactory.buildScreenFor(owner, null, null, backCommand,
				new Command[] { exitCommand }, menu);
		this.list.setEnabled(true);
		this.list.setZIndex((byte) -128);

		menu.setListener(this);
	}

	protected void onSelect() {
		list.refresh();
	}

	protected void beginEdit() {
		ScreenFactory.getHost(owner).onUserActivity();
	}

	protected void endEdit() {
		ScreenFactory.getHost(owner).getDisplayController().dispatch(selectCommand, list);
	}

	/*** TileSource **************************************/

	public Selection getProvider() {
		list.setEnabled(true);
		return menu.createSelection(ScreenFactory.getHost(owner).show(list));
	}

	public void setLevel(final int level) {
		menu.selectItem(level);
	}

}
