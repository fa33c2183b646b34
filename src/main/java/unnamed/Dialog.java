package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * A message screen: shows its text until one of its commands is chosen.
 */
public abstract class Dialog {
	protected final ScreenFactory owner;
	/** the message text */
	protected final LabelModel area;
	/** the command chosen when the dialog was last shown */
	protected Command displayable;

	protected Dialog(ScreenFactory owner, String text) {
		this.owner = owner;
		this.area = new LabelModel();
		this.area.setText(text);
	}

	/**
	 * Shows the dialog and waits until a command is chosen.
	 */
	public abstract void show();

	public abstract Displayable createDisplayable();

	public Dialog setText(String text) {
		this.area.setText(text);
		return this;
	}

	public Command getSelectedCommand() {
		return this.displayable;
	}
}
