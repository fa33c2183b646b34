/*
 * Base for widgets laid out inside a host WidgetContainer: it stores position, size, padding and
 * gaps, tests points and rectangles against its bounds, and forwards redraw, layout, placement and
 * focus requests to the host. The setters that change padding or gaps call requestRedraw, which
 * does nothing until a host is set. Methods such as invalidateBounds, attachTo, detach,
 * isAttached, getHostIndex and updateSoftKeys dereference host, so it must be assigned first.
 * Subclasses supply painting, kind, style and action handling, and override the capability queries
 * that default to false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget2 {
	
	protected WidgetContainer host;
	protected int width, height;
	protected int x, y;
	protected int padLeft = Theme.listPadSmall, padRight = Theme.listPadSmall, 
		padTop = Theme.listPad, padBottom = Theme.listPad;
	protected int gapX = 0, gapY = 0;
	int index = 0;
	
	protected int softKey = TouchController.STATE_IDLE;
	
	private boolean customTextFields;
	protected final Container parent;
	
	public Widget2(Container parent) {
		this.parent = parent;
	}
	
	protected boolean isCustomTextFields() {
		return customTextFields;
	}
	
	/**
	 * Arguments come in the order left, bottom, right, top, not the usual left, top, right,
	 * bottom; the chained return allows fluent calls.
	 */
	public final Widget2 setBounds(int left, int bottom, int right, int top) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
		requestRedraw();
		return this;
	}
	
	public final Widget2 withLayout(int gapX) {
		this.gapX = gapX;
		requestRedraw();
		return this;
	}
	
	public final Widget2 withStyle(int gapY) {
		this.gapY = gapY;
		requestRedraw();
		return this;
	}
	
	public final int getIndex() {
		return index;
	}

	public final int getHostIndex() {
		return host.widgetIndex;
	}
	
	protected final void requestRedraw() {
		if (host != null) {
			host.invalidate();
		}
	}
	
	protected abstract void paint(Graphics g, boolean hasFocus);
	
	public abstract int getKind();
	
	public abstract int getStyle();
	
	/**
	 * Half-open bounds: with x 10 and width 20, px 10 through 29 is inside and 30 is not.
	 */
	protected final boolean containsPoint(int px, int py) {
		return (py >= y && py < (y + height)) && (px >= x && px < (x + width));
	}
	
	/**
	 * The widget's box is grown by Theme.listGap on every side before the overlap test, so a
	 * region that only touches that margin still counts.
	 */
	protected final boolean intersects(int px, int py, int pw, int ph) {
		return (((y - Theme.listGap) < (py + ph))
				&& ((y + height + Theme.listGap) > py)
				&& ((x - Theme.listGap) < (px + pw)) 
				&& ((x + width + Theme.listGap) > px));	
	}
	
	protected void loadTextFieldSetting(int modeAlpha, int modeDigits) {
    	customTextFields = MainController.getInstance().getUserStore().getPreferences().getBoolean("custom.text.fields", true);
	}
	
	protected void onPointer(int x, int y, boolean pressed) {}
	
	protected void onPointerRelease(int x, int y) {}
	
	public final boolean isHosted() {
		return (host instanceof ScreenPanel);
	}
	
	public final void invalidateBounds() {
		// Asks the host to lay out the widget's area plus the listGap margin, with twice the gap
		// added to each dimension.
		host.layoutWidgets(x - Theme.listGap, y - Theme.listGap,
				width + (Theme.listGap << 1), height + (Theme.listGap << 1));
	}
	
	protected void attachTo(int index) {
		host.placeWidget(this, index);
	}
	
	public final void detach() {
		host.setWidgetFocus(this, false);
	}
	
	protected final boolean isAttached() {
		return host.isFocusable(this);
	}
	
	public abstract boolean handleAction(boolean down, boolean handleKeyEvent);
	
	private boolean selectable;

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean canFocus() {
		return selectable;
	}
	
	public boolean canScrollUp(boolean alt) {
		return false;
	}
	
	public boolean canScrollDown(boolean alt) {
		return false;
	}
	
	public boolean canMoveLeft(boolean alt) {
		return false;
	}
	
	public boolean canMoveRight(boolean alt) {
		return false;
	}
	
	public boolean canPageUp(boolean alt) {
		return false;
	}
	
	public boolean canPageDown(boolean alt) {
		return false;
	}
	
	public boolean isSelectable() {
		return false;
	}
	
	public boolean isScrollable() {
		return false;
	}

	public boolean isEditable() {
		return false;
	}
	
	public boolean isFocusable() {
		return false;
	}
	
	public boolean handleChar(char c) {
		return false;
	}
	
	private boolean suppressNextAction;

	public void setSuppressNextAction() {
		suppressNextAction = true;
	}

	public void updateSoftKeys() {
		CustomForm layout = host.layout;
		// After setSuppressNextAction the next call only resets the soft keys to idle and clears
		// the flag. Later calls set the mode when custom text fields are on or the widget's soft
		// key is idle, and update the host state unless the layout has an override.
		if (suppressNextAction) {
			// Reset the soft key once after setSuppressNextAction()
			suppressNextAction = false;
			layout.softKeys.setMode(TouchController.STATE_IDLE);
		} else {
			if (isCustomTextFields() || softKey == TouchController.STATE_IDLE) {
				layout.softKeys.setMode(softKey);
			}
			if (!layout.hasOverride()) {
				layout.softKeys.setHostState(softKey);
			}
		}
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}
	
	public final void setX(int x) {
		this.x = x;
	}
	
	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getPadLeft() {
		return padLeft;
	}

	public final int getPadRight() {
		return padRight;
	}

	public final int getPadTop() {
		return padTop;
	}

	public final int getPadBottom() {
		return padBottom;
	}

	protected void paintBackground(Graphics g) {
		g.setColor(Theme.fontHeight);
		// Draws the same listGap-grown box that intersects tests, with corner arcs of twice the
		// gap.
		g.fillRoundRect(x - Theme.listGap,
		                y - Theme.listGap,
		                width + (Theme.listGap << 1),
		                height + (Theme.listGap << 1),
		                Theme.listGap << 1, 
		                Theme.listGap << 1);
	}
}
