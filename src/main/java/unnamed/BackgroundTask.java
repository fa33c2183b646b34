/*
 * Runs a command task behind a prompt. The constructor builds the prompt from the dialog factory
 * and makes it the task's listener. execute shows the prompt's screen through the host with a
 * Worker and passes the chosen command to handleResult. onResult sends a command to the host's
 * display controller against that screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

class BackgroundTask extends CommandTask {
    private TaskRunner task;
    private final ScreenFactory host;

    public BackgroundTask(ScreenFactory host, String text, String elementTag, BackgroundTask2 task, Command command, Command command2, DialogFactory dialogFactory) {
        super(host, text, elementTag, task, command, command2);
        this.host = host;
        this.task = dialogFactory.createPrompt(text, elementTag, command2);
        task.setListener(this.task);
    }

    public boolean execute() throws CfmException {
        Command command;
        try {
            command = ScreenFactory.getHost(this.host).show(new ScreenEntry(this.task.getScreen()), new Worker(this, "BgTask", MainController.getInstance().getStorage()));
        } catch (CfmException e) {
            action.cancel();
            throw e;
        }
        return handleResult(command);
    }

    protected void onResult(Command command) {
        ScreenFactory.getHost(this.host).getDisplayController().commandAction(command, this.task.getScreen());
    }
}
