/*
 * Drives an interactive automatic connection. execute keeps asking the user to accept a server
 * prompt, then asks for a server selection until the result is not -1, shows the roaming notice,
 * records the auto-connection preference and shows the order prompt. Whenever a step is declined,
 * confirmOrAbort asks again and throws CfmException unchecked if that is refused too, which ends
 * execute. The three is... methods read bits of state; execute clears state and then sets only the
 * connection-started bit.
 */
package unnamed;

public class AutoConnectTask extends ServiceTask {

	private static final int FLAG_CONNECTION_STARTED = 0x1;
	private static final int FLAG_SERVER_SET = 0x2;
	private static final int FLAG_FINISHED_SUCCESS = 0x4;
	protected int state;

	protected InstallMenu connector = null;

	public AutoConnectTask(MainController controller) {
		super(controller);
		connector = new InstallMenu(controller);
	}

	protected boolean connectTo(int messageId, String text) {
		return store.confirm(LocaleStrings.getString(messageId), text);
	}

	protected boolean promptServer() {
		String server = LocaleStrings.getString(982);
		final BaseDisplayHandler platform = context.getPlatform();
		if (platform.isPasswordMode()) {
			server = Utils.replaceChar(server, platform.getMaskChar(),
					platform.getDefaultMaskChar());
		}
		return connectTo(983, server);
	}

	protected int selectServer() {
		// If roaming is not allowed and the user agrees to prompts 642/643, the GPRS roaming
		// preference is switched on before selecting.
		if (!context.isRoamingAllowed() && store
				.confirm(642, 643)) {
			context.getUserStore().getPreferences().setBoolean("user.roaming.gprs", true);
		}
		final String[] selection = context.getVersionHolder();
		// OR leaves -1 as -1, so a failed activate or runInstall still yields -1 and execute
		// retries; activate returning 2 gives 0x302.
		return null != selection ? (connector.activate(selection) | 0x300)
				: ((connector.runInstall((String[][]) null) | 0x400));
	}

	protected void showRoamingNotice() {
		if (isRoamingNoticeEnabled()
				&& (null == context.getUserStore().getStore()
						.getUserId() || store.confirm(
						"", LocaleStrings.getString(962)))) {
			final String placePullData = (new LocationWaiter(
					context.getConnectionManager().getLocator(),
					false)).showPrompt(store) ? LocaleStrings
					.getString(967)
					+ ' '
					+ LocaleStrings.getString(969)
					: LocaleStrings.getString(966);
			connectTo(968, placePullData);
		}
	}

	private boolean isRoamingNoticeEnabled() {
		return false;
	}

	public void execute() {
		boolean permitted = false;
		int selected = -1;
		state = 0;
		do {
			if (!permitted) {
				permitted = promptServer();
				if (!permitted) {
					confirmOrAbort();
				}
			} else {
				while (-1 == selected) {
					selected = selectServer();
					if (-1 == selected) {
						confirmOrAbort();
					}
				}
				if (-1 != selected) {
					showRoamingNotice();
					break;
				}
			}
		} while (true);
		context.getUserStore().getPreferences().setBoolean("user.auto.server.connection", true);
		connector.showOrderPrompt(true);
		state |= FLAG_CONNECTION_STARTED;
	}

	private void confirmOrAbort() {
		// Any Throwable, including CfmException, is rethrown unchanged through sneakyThrow, so it
		// leaves execute without a throws clause.
		try {
			if (!store.confirm(
					72,
					972)) {
				throw new CfmException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public boolean isConnectionStarted() {
		return FLAG_CONNECTION_STARTED == (FLAG_CONNECTION_STARTED & state);
	}

	public boolean isServerChosen() {
		return FLAG_SERVER_SET == (FLAG_SERVER_SET & state);
	}

	public boolean isFinished() {
		return FLAG_FINISHED_SUCCESS == (FLAG_FINISHED_SUCCESS & state);
	}

	/* rethrows any throwable without declaring it */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
