/*
 * Runs the action bound to a command key by looking up the command's ProviderRef pair in the
 * assignment table. If the pair's item names a sound resource, it is loaded from the profile's
 * resource store and played first. The provider's type then decides the rest: type 0 adds a
 * network listener that the navigator builds from the provider address and item value, and type 1
 * sets a callback only when the item's action type is 0.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Wykonywanie przypisanych do klawiszy komend
 * 
 */
class CommandDispatcher extends DisplayableCommandListener {
	private final Hashtable commandMap;
	private final Container display;
	private final MainController services;
	private final MessageParser navigator;

	CommandDispatcher(MessageParser navigator, Displayable owner, byte level,
			Hashtable commandAssignments, Container display, MainController services) {
		super(owner, level);
		this.navigator = navigator;
		this.commandMap = commandAssignments;
		this.display = display;
		this.services = services;
	}

	public void commandAction(Command command, Displayable owner) {
		super.commandAction(command, owner);
		// Every command reaching this method needs an entry in the table, because the pair is used
		// without a null check.
		ProviderRef pair = (ProviderRef) commandMap.get(command);
		String text = pair.getItem().getResourceName();
		if (text != null) {
			// the sound is a downloaded resource of the profile, queued in the sound player by the playback mode
			ExtResourceStore resources = services.getPlatform().wrapText(services.getProfile());
			try {
				resources.loadResources();
				services.getSound().onIndexedEvent(new ExpiringArray(new ByteStreamSource(resources.getData(text))),
						pair.getProvider().getPlaybackMode());
			} catch (IOException e) {
			} finally {
				// This runs on success and on IOException alike, and because the exception is
				// swallowed, the type switch below still runs.
				resources.clear();
			}
		}
		switch (pair.getProvider().getType()) {
		case 0:
			services.getNetwork().addListener(
					navigator.createHandler(pair.getProvider().getAddress(), pair.getItem()
							.getValue()));
			break;
		case 1:
			if (pair.getItem().getActionType() == 0) {
				super.setCallback(new CodeLabel(Integer.MIN_VALUE, null));
			}
			break;
		}

	}
}
