/*
 * A panel of text menu items with localized soft-key labels; selecting an item, through the left
 * action or placeWidget, redraws the panel and reports the item's index to the host.
 */
package unnamed;

public final class OptionMenu extends ScreenPanel {
	public OptionMenu(Container container, String title) {
		super(container, title);
		this.setRightLabel(LocaleStrings.getString(421));
		this.setLeftLabel(LocaleStrings.getString(61));
	}

	public int addItem(String text) {
		return this.addItemWithData(text, null);
	}

	public int addItemWithData(String text, Object data) {
		Widget2 menuWidget = new MenuItemRenderer(this, text, data);
		this.addWidget(menuWidget);
		return menuWidget.getIndex();
	}

	protected boolean allowRightAction() {
		this.redraw();
		return true;
	}

	/**
	 * Selects the focused item; with nothing focused it does nothing but still reports the action
	 * as handled.
	 */
	protected boolean allowLeftAction() {
		if (this.focused != null) {
			this.placeWidget(this.focused, 1);
		}

		return true;
	}

	/**
	 * Resets key state and drops focus; on hosts without pointer events, focus is set again
	 * through focusNext.
	 */
	protected final void onHide() {
		this.onKeyPressed(TouchController.STATE_IDLE);
		this.focused = null;
		if (!((ScaledCanvas)this.host).hasPointerEvents()) {
			this.focusNext(false);
		}

	}

	protected void onSizeChanged(int width, int height) {
		this.itemWidth = width - (Theme.labelGap << 1);
		int y = this.getTitleHeight();
		int kindMax = 0;

		for(int i = 0; i < this.widgets.length; ++i) {
			Widget2 w = this.widgets[i];
			kindMax = Math.max(kindMax, w.getKind());
			w.setWidth(this.itemWidth);
			w.setX(0);
			w.setY(y);
			w.setHeight(w.getStyle());
			y += w.getHeight();
		}

		// Shift binds looser than minus, so this is half the width left after the widest kind and
		// the tab height, never below 0: 200 - 40 - 20 gives 70.
		int kindPad = Math.max(0, this.itemWidth - kindMax - Theme.tabHeight >> 1);

		for(int i = 0; i < this.widgets.length; ++i) {
			this.widgets[i].setBounds(0, 0, 0, kindPad);
		}

		this.contentHeight = y +1;
		this.topInset = Theme.labelGap;
		// The space left below the items and a bottom gap; it goes negative when the items
		// overflow.
		this.bottomInset = height - this.contentHeight - Theme.labelGap;
	}

	public final void placeWidget(Widget2 widget, int button) {
		MenuHost host = this.host;
		this.redraw();
		host.onMenuAction(this, widget.getIndex());
	}

	// exposes the menu's container to other classes of this package
	static Container getContainer(OptionMenu peer) {
		return peer.context;
	}
}
