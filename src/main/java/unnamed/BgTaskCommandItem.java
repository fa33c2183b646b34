package unnamed;

import javax.microedition.lcdui.Command;

class BgTaskCommandItem extends CommandTask {
	private final ProgressBar item;

	private final PointerHandler handle;

	private final ScreenFactory context;

	BgTaskCommandItem(ScreenFactory ctx, String title, String text,
					  BackgroundTask task, Command cp1, Command cp2) {
		super(ctx, title, text, task, cp1, cp2);
		context = ctx;
		LabelModel ic = new LabelModel();
		ic.setText(text);
		ToggleSettings tk = new ToggleSettings();
		tk.setEnabled(true);
		item = new ProgressBar(ScreenFactory.getHost(ctx));
		item.setLabel(ic);
		item.setTask(tk);
		item.setHandler(new ListSelectionHandler(ScreenFactory.getHost(ctx)));
		task.setListener(item.getTextLength());

		handle = ScreenFactory.buildScreenFor(ctx, title, cp1, cp2, null, item);
	}

	public boolean execute() {

		final MainController rr = MainController.getInstance();
		handle.setBusy(true);
		TimerThread timer = rr.getTimer();
		timer.schedule(item);

		Command result;
		try {
			result = ScreenFactory.getHost(context).runWithWorker(handle, new Worker(this,
					"BgTask", rr.getStorage()));
		} catch (WrappedException re) {
			action.cancel();
			throw re;
		} finally {
			timer.unschedule(item);
		}

		defaultCommand = result;
		if (defaultCommand == cancelCommand) {
			if (error == null) {
				action.cancel();
			}
		}

		return handleResult(result);
	}

	public void onResult(final Command cmd) {
		ScreenFactory.getHost(context).createWaitScreen().handleCommand(cmd, handle);
	}
}
