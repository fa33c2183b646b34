package unnamed;

import javax.microedition.lcdui.Command;

class BgTaskCommandItem extends CommandTask {
	private final ProgressBar item;

	private final PointerHandler handle;

	private final ScreenFactory context;

	BgTaskCommandItem(ScreenFactory ctx, String title, String text,
					  BackgroundTask2 task, Command cp1, Command cp2) {
		super(ctx, title, text, task, cp1, cp2);
		context = ctx;
		LabelModel ic = new LabelModel();
		ic.setText(text);
		ToggleSettings tk = new ToggleSettings();
		tk.setEnabled(true);
		item = new ProgressBar(ScreenFactory.getHost(ctx));
		item.setTextSource(ic);
		item.setTask(tk);
		item.setListener(new ListSelectionHandler(ScreenFactory.getHost(ctx)));
		task.setListener(item.getTextLength());

		handle = ScreenFactory.buildScreenFor(ctx, title, cp1, cp2, null, item);
	}

	public boolean execute() throws CfmException {

		final MainController rr = MainController.getInstance();
		handle.setEnabled(true);
		TimerThread timer = rr.getTimer();
		timer.schedule(item);

		Command result;
		try {
			result = ScreenFactory.getHost(context).show(handle, new Worker(this,
					"BgTask", rr.getStorage()));
		} catch (CfmException re) {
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
		ScreenFactory.getHost(context).getDisplayController().dispatch(cmd, handle);
	}
}
