package unnamed;

public abstract class DualButtonBar extends ScreenPanel {
	private LabelItem leftButton;
	private LabelItem rightButton;
	private int firstCommandId;
	private int secondCommandId;

	public DualButtonBar(Container container, String title, String subtitle, String rightButtonTitle,
			String leftButtonTitle, int commandId1, int commandId2) {
		super(container, title);
		leftButton = null;
		rightButton = null;
		TextLabel2 text = new TextLabel2(container, subtitle, Theme.smallInsets, 1, 0);
		addWidget(text);
		setRightLabel(rightButtonTitle);
		setLeftLabel(leftButtonTitle);

		firstCommandId = commandId1;
		secondCommandId = commandId2;
	}

	protected void onSizeChanged(final int w, final int h) {
		width = w - (Theme.labelGap << 1);
		final Widget2 text = widgets[0];
		text.setWidth(width - text.getPadTop() - text.getPadBottom());
		text.setX(text.getPadTop());
		int textHeight = Math.max(text.getStyle(), Theme.smallInsets.height << 1);
		text.setHeight(textHeight);
		text.setY(text.getPadLeft() + getTitleHeight());
		height = textHeight + text.getPadLeft() + text.getPadRight() + Theme.smallInsets.height
				+ Theme.labelGap;

		if (leftButton == null && rightButton == null) {
			return;
		}

		int buttonTop = height;
		final int labelSize = width / widgets.length;
		final int gridGap = (width - labelSize * (widgets.length - 1)) / widgets.length;

		if (leftButton != null) {
			leftButton.setWidth(labelSize);
			leftButton.setX(x + gridGap);
			leftButton.setHeight(leftButton.getStyle());
			leftButton.setY(buttonTop + leftButton.getPadLeft());
		}

		if (rightButton != null) {
			rightButton.setWidth(labelSize);
			rightButton.setX(x + width - labelSize - gridGap);
			rightButton.setHeight(rightButton.getStyle());
			rightButton.setY(buttonTop + rightButton.getPadLeft());
		}

		height += widgets[1].getHeight() + Theme.labelGap;
	}

	protected void onHide() {
		onKeyPressed(TouchController.STATE_IDLE);
	}

	protected boolean allowRightAction() {
		final MenuHost dispatchCanvas = host;
		if (dispatchCanvas != null) {
			redraw();
			dispatchCanvas.onFocusChange(this, secondCommandId);
		}
		return true;
	}

	protected boolean allowLeftAction() {
		final MenuHost dispatchCanvas = host;
		if (dispatchCanvas != null) {
			redraw();
			dispatchCanvas.onFocusChange(this, firstCommandId);
		}
		return true;
	}

	public void placeWidget(final Widget2 addWidget, final int key) {
		if (addWidget == rightButton) {
			allowRightAction();
		} else if (addWidget == leftButton) {
			allowLeftAction();
		} else if (addWidget instanceof LabelItem) {
		}
	}
}
