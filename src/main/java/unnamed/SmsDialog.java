/*
 * Drives the SMS screens built on the controller's MessageShareForm: a top menu, a browser for
 * stored messages, a detail view with actions, and a compose form that sends a location. Stored
 * entries are listed newest first, so every menu index is mapped back with size - 1 - index before
 * the store is touched. The public entry points return early when the form from getLazyHolder is
 * null. Each screen is a loop that shows a dialog, acts on the command returned and shows the
 * dialog again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public class SmsDialog extends ConfigurableScreen {

	private MessageShareForm store2;

	public SmsDialog(MainController controller) {
		super(controller, false);
		this.store2 = controller.getLazyHolder();
	}

	public void execute() {
		this.showMenu(false);
	}

	/**
	 * When browseFirst is set, the browser opens before the top menu appears. The menu is shown
	 * again after each action, and the method returns only when no item is chosen.
	 */
	public void showMenu(boolean browseFirst) {
		if (this.store2 == null) {
			return;
		}

		MenuItemSpec browseItem = ComponentFactory.create(368, null,
				new ImageItem(this.container, 123), this.compact);
		MenuItemSpec sendItem = ComponentFactory.create(364, null,
				new ImageItem(this.container, 122), this.compact);
		TileSource menu = this.container.createMenu(352,
				new MenuItemSpec[] { sendItem, browseItem });
		if (browseFirst) {
			this.browseEntries();
		}

		while (true) {
			while (true) {
				MenuItemSpec chosen = menu.getProvider().item;
				if (chosen == null) {
					return;
				}

				if (chosen == browseItem) {
					this.browseEntries();
				} else if (chosen == sendItem) {
					// Sending from the menu passes no location, so sendSms first asks the user to
					// pick one.
					this.sendTo((GeoPoint) null);
				}
			}
		}
	}

	private void browseEntries() {
		int selected = 0;
		// The list is rebuilt on every pass, so clearing or removing entries shows at once.
		// selected carries the last highlighted index from one pass to the next.
		Command clearCommand = new Command(LocaleStrings.getString(927), 8, 0);

		while (true) {
			PushRegistryStore store = this.store2.getEntries();
			Selection selection = this.pickEntry(LocaleStrings.getString(368),
					selected, store, new Command[] { clearCommand });
			selected = selection.index;
			if (selection.item == null) {
				return;
			}

			if (selection.command == clearCommand) {
				// store.reset3 runs only after the user confirms.
				if (container.confirm(72, 98)) {
					store.reset3();
				}
			} else {
				// Menu index 0 is the newest entry: with 5 entries, index 0 maps to store entry 4.
				this.showDetails(store.size() - 1 - selected);
			}
		}
	}

	private Selection pickEntry(String title, int selected,
			PushRegistryStore store, Command[] commands) {
		PhoneNumberFormatter formatter = controller.getVersionHolderFormatter();
		MenuItemSpec[] items = new MenuItemSpec[store.size()];
		StringBuffer text = new StringBuffer();
		int entry = items.length - 1;

		// entries are listed newest first
		for (int slot = 0; entry >= 0; ++slot) {
			// One buffer is reused for every row, so it is emptied first.
			text.delete(0, text.length());
			if (formatter.isLoaded()) {
				// Numbers go through normalizeNumber only once the formatter has loaded.
				text.append(formatter.normalizeNumber(store.getName(entry)));
			} else {
				text.append(store.getName(entry));
			}

			text.append("; ").append(store.getValue(entry));
			// Rows with a stored location get image 32 as their icon. The last argument is 0 for
			// enabled entries and 1 otherwise.
			items[slot] = ComponentFactory.create(
					text.toString(),
					null,
					store.getEntry(entry) != null ? new ImageLayer(
							container.getImage(32)) : null, null,
					store.getTimestamp(entry), store.isEnabled(entry) ? 0 : 1);
			--entry;
		}

		// An empty store shows a message and returns a Selection with no item, which the callers
		// treat as a cancel.
		if (items.length == 0) {
			this.container.showMessage(title, LocaleStrings.getString(417));
			return new Selection(-1, null, null);
		} else {
			TileSource menu = this.container.createMenu(title, items,
					commands);
			// Clamps selected after entries were removed, so the highlight stays in range; with 3
			// items, a saved index of 5 becomes 2.
			if (selected >= items.length) {
				selected = items.length - 1;
			}

			menu.setLevel(selected);
			return menu.getProvider();
		}
	}

	private void showDetails(int entry) {
		PushRegistryStore store = this.store2.getEntries();
		String number = PhoneNumbers.cleanDialString(store.getName(entry));
		String message = store.getValue(entry);
		GeoPoint location = store.getEntry(entry);
		// Opening an entry sets its enabled flag, which changes the last argument pickEntry gives
		// its row.
		store.setEnabled(true, entry);
		StringBuffer text = new StringBuffer();
		PhoneNumberFormatter formatter = controller.getVersionHolderFormatter();
		if (formatter.isLoaded() && number != null) {
			text.append(LocaleStrings.getString(363));
			text.append(formatter.normalizeNumber(number));
		} else if (number != null) {
			text.append(number);
		}

		text.append('\n');
		text.append(LocaleStrings.getString(353)).append(message)
				.append('\n');
		if (location != null) {
			text.append(LocaleStrings.getString(358)).append('\n');
			text.append(AddressFormatter.formatEntry(location, "\n"));
		}

		Command showCommand = new Command(LocaleStrings.getString(922), 8, 0);
		Command deleteCommand = new Command(LocaleStrings.getString(914), 8, 0);
		Command callCommand = new Command(LocaleStrings.getString(361), 8, 0);
		Command saveCommand = new Command(LocaleStrings.getString(255), 8, 0);
		Vector commandList = new Vector();
		commandList.addElement(showCommand);
		commandList.addElement(deleteCommand);
		// Call is offered only when cleanDialString kept a number, and Save only when
		// controller.isTrue().
		if (number != null) {
			commandList.addElement(callCommand);
		}

		if (controller.isTrue()) {
			commandList.addElement(saveCommand);
		}

		Command[] commands = new Command[commandList.size()];
		commandList.copyInto(commands);

		// Show, call and save leave the dialog open. OK returns, and delete returns whether or not
		// it was confirmed. Save runs enterPhoneNumber once the inner loop ends on saveCommand.
		while (true) {
			Command command;
			do {
				command = container.showMessage(349, text.toString(), commands);
				if (command == container.dialogOkCommand) {
					return;
				}

				if (command == showCommand) {
					(new MenuController(this.controller)).showResult(location, 2943);
				} else if (command == deleteCommand) {
					if (container.confirm(72, 97)) {
						store.removeAt(entry);
					}

					return;
				} else if (command == callCommand) {
					controller.callNumber(number);
				}
			} while (command != saveCommand);

			container.enterPhoneNumber(number);
		}
	}

	public boolean sendTo(GeoPoint location) {
		return this.sendSms((String) null, location, true);
	}

	public boolean sendSms(String number, GeoPoint location, boolean allowPicking) {
		if (this.store2 == null) {
			return false;
		} else {
			PhoneNumberFormatter formatter = controller.getVersionHolderFormatter();
			// A null result from normalize becomes "", so number is non-null until the form is
			// read.
			number = PhoneNumbers.normalize(number);
			if (number == null) {
				number = "";
			}

			TextInput2 numberInput = new TextInput2(257, number, 16, 3);
			TextInput2 messageInput = new TextInput2(353, "", 50);
			NoteField locationLabel;
			Command locationCommand = new Command(LocaleStrings.getString(347), 8, 0);
			Command contactsCommand = new Command(LocaleStrings.getString(459), 8, 0);
			Command recentCommand = new Command(LocaleStrings.getString(555), 8, 0);
			Command sendCommand = new Command(LocaleStrings.getString(362), 8, 0);
			if (formatter.isLoaded()) {
				numberInput.addCommand(container.itemCommand);
				numberInput.setCommandListener(container.getDisplayController());
			}

			SettingsStore history = this.controller.getUserStore().getSensors();
			String[] recentNumbers = history.getSavedNames();
			MenuController menuController = new MenuController(this.controller);
			// With no location given, the user picks one first. Cancelling that pick makes the
			// loop below return false.
			if (location == null) {
				location = menuController
						.pickPage(LocaleStrings.getString(364));
			}

			// MicroEmulator's soft keys list no item commands: Contacts is one of the form's
			Command[] extraCommands = formatter.isLoaded() ? new Command[] { contactsCommand } : null;
			// With picking allowed, the command set is replaced by location, recent (only when
			// history has names) and contacts. Otherwise only contacts is offered, and only when
			// the formatter has loaded.
			if (allowPicking) {
				extraCommands = recentNumbers.length > 0 ? new Command[] { locationCommand,
						recentCommand, contactsCommand } : new Command[] { locationCommand, contactsCommand };
			}

			Command result;
			do {
				if (location == null) {
					return false;
				}

				// The label is rebuilt on each pass so a newly picked location shows.
				locationLabel = new NoteField(LocaleStrings.getString(358) + "\n" + AddressFormatter.formatEntry(location, "\n"));
				Command command = container.showForm(352,
						(new Form2(numberInput)).add(messageInput).add(locationLabel), sendCommand,
						container.cancelCommand, extraCommands);
				numberInput.showNow();
				if (command == container.cancelCommand) {
					return false;
				}

				// A cancelled pick keeps the previous location.
				if (command == locationCommand) {
					GeoPoint picked = menuController.pickPage(LocaleStrings
							.getString(347));
					if (picked != null) {
						location = picked;
					}
				} else if (command == contactsCommand) {
					ListPicker picker = new ListPicker(this.container, formatter);
					number = picker.pickItem();
					if (number != null) {
						numberInput.setText2(number);
					}
				} else if (command == recentCommand) {
					SingleChoiceField choice = new SingleChoiceField(555,
							recentNumbers, 0);
					if (container.editForm(555,
							(new Form2()).add(choice))) {
						numberInput.setText2(choice.getSelectedOption());
					}
				} else {
					// Any other command reads the typed number. normalize yields null for unusable
					// input, which keeps the loop going.
					number = PhoneNumbers.normalize(numberInput.getText2());
				}

				result = command;
				// Pressing send with an unusable number shows info 256, and the form is shown
				// again.
				if (command == sendCommand && number == null) {
					container.showInfo(256);
				}
			} while (result == locationCommand || result == contactsCommand || result == recentCommand
					|| number == null);

			boolean sent = false;
			// Leaving the loop with any command other than send returns false without sending.
			if (result == sendCommand) {
				String recipient = numberInput.getText2();
				SaveFileTask task = this.store2.buildSms(recipient,
						messageInput.getText2(), location);
				PrefStore prefs = this.controller.getUserStore().getPreferences();
				// The confirmation is on by default and cancelling it aborts the send. The
				// preference stores the inverse of the single option, so ticking it turns the
				// confirmation off for later sends.
				if (prefs.getBoolean("monapi.sms.confirm", true)) {
					MultipleChoiceItem confirmField = new MultipleChoiceItem(
							LocaleStrings.getString(371),
							new String[] { LocaleStrings.getString(370) },
							new boolean[] { false });
					if (!container.editForm(LocaleStrings.getString(17),
							new Form2(confirmField))) {
						return false;
					}

					prefs.setBoolean("monapi.sms.confirm", !confirmField
							.getSelectedFlags()[0]);
				}

				// A null task from buildSms shows info 354 instead of running.
				if (task != null) {
					if (container.runTask(451, task)) {
						sent = true;
						container.showInfo(373);
					}
				} else {
					container.showInfo(354);
				}

				// The recipient goes to setSavedNames as a one-element array after any send
				// attempt, including a failed one. A ChainedException is reported through
				// handleError, not thrown.
				try {
					history.setSavedNames(new String[] { recipient });
				} catch (ChainedException e) {
					container.handleError(e);
				}
			}

			return sent;
		}
	}

	public GeoPoint pickAddress(String title) {
		if (this.store2 == null) {
			return null;
		} else {
			PushRegistryStore store = this.store2.getEntries();
			Selection selection = this.pickEntry(title, 0, store, (Command[]) null);
			if (selection.item == null) {
				return null;
			} else {
				PushRegistryStore current = this.store2.getEntries();
				// The index is mapped back through size - 1 - index of the store fetched before
				// the menu. The location is read from the entries fetched again after the menu
				// closes.
				return current.getEntry(store.size() - 1 - selection.index);
			}
		}
	}
}
