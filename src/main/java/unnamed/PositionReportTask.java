package unnamed;

/**
 * Shows what the GPS receiver reports: its status, the position, the
 * satellites, the time of the fix and the last line it sent.
 */
class PositionReportTask implements Task, TripListener {
	private final PoiModel list;
	private final ScreenFactory screen;

	PositionReportTask(ScreenFactory screen) {
		this.screen = screen;
		this.list = new PoiModel();
	}

	public void execute() {
		GpsReceiver receiver = MainController.getInstance().getMapLayer();

		try {
			receiver.ensureRunning();
		} catch (AppException e) {
			ScreenFactory.getHost(this.screen).showError(e.getMessage());
		}

		this.list.setTitle("JSR-179");
		GpsInfoItem form = new GpsInfoItem(ScreenFactory.getHost(this.screen));
		form.setFixInfo(this.list);
		PointerHandler dialog = ScreenFactory.buildScreenFor(this.screen,
				LocaleStrings.getString(634), null,
				ScreenFactory.getHost(this.screen).backCommand, null, form);
		receiver.addListener(this);

		try {
			ScreenFactory.getHost(this.screen).show(dialog);
		} finally {
			receiver.removeListener(this);
		}
	}

	public void onUpdate(boolean filled, GeoPoint2 point, float accuracy, float speed, GpsDataSource source) {
		ScreenFactory.getHost(this.screen).runLater(new DeferredUpdate(this, point,
				source.getVisibleSatellitesNr(), source.getLastDiagnosticLine(),
				source.getRecentData().timestamp));
	}

	public void onKey(int status, GpsDataSource source) {
		ScreenFactory.getHost(this.screen).runLater(new DeferredCall(this, status));
	}

	public void onText(String value, GpsDataSource source) {
	}

	public void onEvent(LocationFix2 locationFix) {
	}

	public void onProgress(float progress) {
	}

	static PoiModel getList(PositionReportTask task) {
		return task.list;
	}
}
