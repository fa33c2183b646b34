package unnamed;

public abstract class FlagSetting extends ScreenView {

	public boolean resolveFlag() {
		final Boolean userPreference = getUserPreference();
		return null != userPreference ? userPreference.booleanValue()
				: MainController.getInstance().getCanvas().getDefaultFlag();
	}

}
