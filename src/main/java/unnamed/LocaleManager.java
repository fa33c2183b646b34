/*
 * Keeps the locale list and language names read from a resource table, and persists the chosen
 * locale in a one-record RMS store. The constructor loads the default and both lists, then ensures
 * the store exists and reads the saved choice. setLocale saves a new choice and then rebuilds
 * strings, map, route, extras and sound state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Zarządca ustawień językowych.
 * 
 *
 */
public class LocaleManager {
	private final String defaultLocale;
	private final String[] supportedLocales;
	private final String[] languageNames;
	private final Hashtable resources;
	private String selectedLocale;
	
	public LocaleManager(Hashtable resources) {
		this.resources = resources;
		this.defaultLocale = getString("naviexpert.locale");
		this.supportedLocales = loadLocales();
		this.languageNames = loadLanguageNames();
		
		// The two comma-separated lists are paired by position, so a length mismatch fails
		// construction.
		if (supportedLocales.length != languageNames.length) {
			throw new RuntimeException(LocaleStrings.getString(502));
		}
		
		try {
			ensureStore();
			readStoredLocale();
		} catch (RecordStoreException e1) {
			try {
				RecordStore.deleteRecordStore("locale.file");
			} catch (RecordStoreException e2) {
			}
		}
	}
	
	private String[] loadLanguageNames() {
		String[] names = StringUtil.split(getString("naviexpert.supported.language.names"), ',');
		for (int i = 0; i < names.length; i++) {
			names[i] = names[i].trim();
		}
		return names;
	}

	private String[] loadLocales() {
		String[] locales = StringUtil.split(getString("naviexpert.supported.locale"), ',');
		for (int i = 0; i < locales.length; i++) {
			locales[i] = locales[i].trim();
		}
		return locales;
	}

	private void ensureStore() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore("locale.file", true);
		try {
			// Record 1 is created once as 1024 zero bytes, so later getRecord(1) and setRecord(1,
			// ...) calls find it.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(new byte[1024], 0, 1024);
			}
		} finally {
			rs.closeRecordStore();
		}
	}
	
	private void readStoredLocale() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore("locale.file", false);
		try {
			byte[] record = rs.getRecord(1);
			ByteArrayInputStream src = new ByteArrayInputStream(record);
			try {
				// The record holds a short version followed by a string. Only version 0 is read,
				// and an IOException leaves selectedLocale unchanged.
				int version = Codec.readShort(src);
				if (version == 0) {
					selectedLocale = Codec.readString(src);
				}
			} catch (IOException e) {
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	private void storeLocale(String locale) throws SessionException {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("locale.file", false);
		} catch (RecordStoreException e) {
			throw wrapStoreException(e);
		}
		try {
			// The record is rewritten at a fixed 1024 bytes, zero-padded after the encoded version
			// and locale, so the encoded form must fit in that size.
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream localeRecord = new ByteArrayOutputStream();
			
			try {
				Codec.writeShort((OutputStream)localeRecord, (short)0); // wersja
				Codec.writeString((OutputStream)localeRecord, locale); // jezyk
				localeRecord.close();
				// selectedLocale changes only when encoding succeeded, and before the store write,
				// so the in-memory choice is updated even if setRecord then fails.
				selectedLocale = locale; // przypisz ustawiona lokalizacje
			} catch (IOException e) {}
			
			byte[] touchingData = localeRecord.toByteArray();
			System.arraycopy(touchingData, 0, buffer, 0, touchingData.length);
			
			try {
				rs.setRecord(1, buffer, 0, buffer.length);
			} catch (RecordStoreException e) {
				throw wrapStoreException(e);
			}
		} finally {
			try {
				rs.closeRecordStore();
			} catch (RecordStoreException e2) {
				throw wrapStoreException(e2);
			}
		}
	}

	/**
	 * Maps RMS failures onto the session exception types: a missing store, a full store, or
	 * anything else.
	 */
	private static SessionException wrapStoreException(RecordStoreException e) {
		if (e instanceof RecordStoreNotFoundException) {
			return new AppException2(e);
		} else if (e instanceof RecordStoreFullException) {
			return new StoreFullException(e);
		} else {
			return new SessionException(e);
		}
	}

	public String[] getLocales() {
		return supportedLocales;
	}

	public String[] getLanguageNames() {
		return languageNames;
	}

	public String getCurrentLocale() {
		return selectedLocale == null || "".equals(selectedLocale) ? defaultLocale : selectedLocale;
	}
	
	public String getLanguageCode() {
		// Takes the first two characters, e.g. "pl_PL" gives "pl"; a locale shorter than two
		// characters throws.
		return getCurrentLocale().substring(0, 2);
	}

	public void setLocale(String locale) {
		MainController controller = MainController.getInstance();
		Container canvas = controller.getCanvas();
		// Strings are reloaded only after the new locale is stored. If this block throws
		// IOException, an error is shown, but the reset steps below still run.
		try {
			storeLocale(locale);
			controller.loadStrings(controller.getPlatform().getLayoutInfo());
			controller.refreshMap();
		} catch (IOException ex) {
			canvas.showError(287);
		}
		controller.getRouteController().reset();
		controller.getExtras().reset();
		SoundPlayer mediaController = controller.getSound();
		if (mediaController != null) {
			mediaController.reset();
		}
		// Installs the language pack, named from the settings record's language code, as a canvas
		// task. It then reloads the sound profile, or shows an info message when there is no sound
		// player.
		ExtResourceStore provider = controller.getPlatform().wrapText(controller.getProfile());
		String languagePackName = DefNames.withDefSuffix(MainController.getInstance().getSettingsRecord().getLanguageCode());
		canvas.runTask(463, new SoundCodeInstaller(provider, languagePackName, null));
		if (mediaController != null) {
			try {
				mediaController.loadProfile();
			} catch (Exception e) {
				canvas.showError(150);
			}
		} else {
			canvas.showInfo(707);
		}
		canvas.getScreenFactory().createMessageById(693).show();
	}

	public String getString(String resourceKey) {
		// A missing key throws at once instead of returning null, so every key the constructor
		// reads must be in the table.
		if (!resources.containsKey(resourceKey)) {
			throw new RuntimeException("Missing key: "+resourceKey);
		} else {
			return (String)resources.get(resourceKey);
		}
	}

	public boolean hasMultipleLocales() {
		return supportedLocales != null && supportedLocales.length > 1;
	}

	public ServiceProvider getLanguagePack() {
		return ProviderRegistry.findProvider(getLanguageCode());
	}
}
