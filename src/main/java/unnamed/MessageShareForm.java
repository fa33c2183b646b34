package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

public abstract class MessageShareForm extends Worker {
	protected PushRegistryStore entries;

	public MessageShareForm() {
		super("Monapi", MainController.getInstance().getStorage());
		this.entries = new PushRegistryStore();
	}

	public abstract void init();

	public abstract boolean canHandle();

	public abstract boolean isEmpty();

	public abstract void clearAll();

	/**
	 * Closes the connections the messages come in by.
	 */
	public abstract void reload();

	protected PushRegistryStore getEntries() {
		return entries;
	}

	public void onMessageReceived(final String sender, final String msg) {
		try {
			showAlert(sender, decodeMessage(msg));
		} catch (IOException e) {
			return;
		} catch (ConfigException ce) {
			final MainController runBridge = MainController.getInstance();
			PrefStore prefStore = runBridge.getUserStore().getPreferences();
			prefStore.setString("monapi.msg.to.decode", msg);
			prefStore.setString("monapi.sender.to.decode", sender);
			runBridge.getCanvas().getDisplayController()
					.pushScreen(new Alert(LocaleStrings.getString(170), LocaleStrings
							.getString(348), null, AlertType.ERROR), (byte) 127);
		}
	}

	public boolean tryHandleMessage(final String sender, final String message) {
		try {
			showAlert(sender, decodeMessage(message));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void showAlert(String sender, final Object[] decoded) {
		if (decoded == null) {
			return;
		}
		int i = sender.indexOf("://");
		if (i > 0) {
			sender = sender.substring(i + "://".length());
		}
		i = sender.indexOf(":");
		if (i > 0) {
			sender = sender.substring(0, i);
		}
		entries.add(sender, (String) decoded[0], (GeoPoint) decoded[1]);
		final MainController runBridge = MainController.getInstance();
		final Container canvas = runBridge.getCanvas();
		final GeoPoint element = (GeoPoint) decoded[1];
		final PhoneNumberFormatter properties = runBridge.getVersionHolderFormatter();
		if (properties.isLoaded()) {
			sender = properties.normalizeNumber(sender);
		}

		final Alert alert =
				new Alert(LocaleStrings.getString(352),
						buildAlertText((String) decoded[0], sender), null, AlertType.INFO);
		final Command btnYes =
				new Command(LocaleStrings.getString(917), Command.ITEM, 0);
		final Command btnNo =
				new Command(LocaleStrings.getString(776), Command.ITEM, 0);
		final Command btnOpenPlace =
				new Command(LocaleStrings.getString(368),
						Command.ITEM, 0);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(btnOpenPlace);
		alert.addCommand(canvas.backCommand);
		alert.addCommand(btnYes);
		alert.addCommand(btnNo);
		canvas.getDisplayController().pushScreen(new ScreenCommandListener (this, alert, (byte) 127,
				btnOpenPlace, btnYes, element, btnNo));
	}

	private String buildAlertText(final String text, final String sender) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(LocaleStrings.getString(349)).append(
				text).append(' ');
		if (!"".equals(sender)) {
			buffer.append(LocaleStrings.getString(351)).append(
					sender);
		} else {
			AppCore userStore = MainController.getInstance().getUserStore();
			if (!userStore.getStore().isLoggedIn()) {
				buffer.append(". ").append(LocaleStrings.getString(350));
			}
		}
		return buffer.toString();
	}

	protected Object[] decodeMessage(String msg) throws IOException, ConfigException {
		final Object[] object;
		final int index = msg.indexOf("?m=");
		if (index > -1) {
			msg = msg.substring(index + "?m=".length(), msg.length());
		}
		try {
			object = ShareMessageCodec.decode(msg);
			SoundPlayer sound = MainController.getInstance().getSound();
			if (sound != null) {
				sound.onEvent(new ExpiringArray(new Command2((byte) 45)));
			}
		} catch (final IOException e) {
			throw e;
		}
		return object;
	}

	private String buildUrl(final String sender, final GeoPoint element) {
		final StringBuffer buffer = new StringBuffer(LocaleStrings.getString(372));
		buffer.append("http://link.example/");
		buffer.append("?m=");
		buffer.append(ShareMessageCodec.encode(sender, element, false));
		return buffer.toString();
	}

	public SaveFileTask buildSms(final String destination, final String sender, final GeoPoint element) {
		final String url = buildUrl(sender, element);
		if (url.length() <= 399) {
			return new SaveFileTask(url, new StringBuffer().append(destination).append(':').append("7844").toString());
		} else {
			return null;
		}
	}

	public boolean hasEntries() {
		return entries.size() > 0;
	}

	/**
	 * @return text of message
	 */
	public String getDisplayText(final String msg) throws IOException, ConfigException {
		return buildAlertText((String) decodeMessage(msg)[0], "");
	}

	public int collectMatches(final RabinKarpMatcher searchFilter, final Vector filtered) {
		int matches = 0;
		final int size = entries.size();
		for (int i = 0; i < size; i++) {
			final GeoPoint element = entries.getEntry(i);
			if (element.matchesFilter(searchFilter)
					|| searchFilter.matchesAnyOf(entries.getName(i))
					|| searchFilter.matchesAnyOf(entries.getValue(i))) {
				filtered.addElement(element);
				matches++;
			}
		}
		return matches;
	}

	public void clearEntries() {
		entries.reset();
	}
}
