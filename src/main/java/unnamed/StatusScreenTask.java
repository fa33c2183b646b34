package unnamed;

/**
 * Shows the version of the application and of the device build.
 */
class StatusScreenTask implements Task {
	private final ScreenFactory owner;

	StatusScreenTask(ScreenFactory owner) {
		this.owner = owner;
	}

	public void execute() {
		MainController controller = MainController.getInstance();
		this.owner.createMessageByText(new StringBuffer().append(LocaleStrings.getString(247))
				.append(controller.getVersionText()).append(' ')
				.append(controller.getSetting("device.name.full")).append('\n')
				.append(controller.getSetting("device.name")).append('\n')
				.append(controller.getSetting("timestamp.revision")).toString()).show();
	}
}
