package unnamed;

import javax.microedition.lcdui.Command;

class BackgroundTask extends CommandTask {
    private TaskRunner task;
    private final ScreenFactory host;

    public BackgroundTask(ScreenFactory host, String text, String elementTag, BackgroundTask2 task, Command command, Command command2, DialogFactory dialogFactory) {
        super(host, text, elementTag, task, command, command2);
        this.host = host;
        this.task = dialogFactory.createDialog(text, elementTag, command2);
        task.setListener(this.task);
    }

    public boolean execute() throws ScreenException {
        Command command;
        try {
            command = ScreenFactory.getHost(this.host).showScreen(new ScreenEntry(this.task.getScreen()), new Worker(this, "BgTask", MainController.getInstance().getStorage()));
        } catch (ScreenException e) {
            progress.reset();
            throw e;
        }
        return handleResult(command);
    }

    protected void onResult(Command command) {
        ScreenFactory.getHost(this.host).getDisplay().commandAction(command, this.task.getScreen());
    }
}
