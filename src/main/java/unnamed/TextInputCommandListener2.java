/*
 * After the superclass handles a command, copies the text box string into the owning TextInput
 * only for the parent's okCommand. For every command it then invalidates the owner's bounds and
 * drops its textBox reference.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

class TextInputCommandListener2 extends DisplayableCommandListener {

	TextInputCommandListener2(TextInput owner, Displayable source, byte context) {
		super(source, context);
		this.owner = owner;
	}

	public void commandAction(Command command, Displayable current) {
		super.commandAction(command, current);

		if (command == owner.parent.okCommand) {
			owner.setText(owner.textBox.getString());
		}

		owner.invalidateBounds();
		owner.textBox = null;
	}

	private final TextInput owner;
}
