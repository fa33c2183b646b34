package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

abstract class CommandScreen2 extends FlaggedMessageDispatcher implements Task {

  protected void buildForm(ListItem item, Vector commandList) {
    Command command = null;
    Command[] commands;
    if (commandList.size() > 0) {
      commands = new Command[commandList.size()];
      commandList.copyInto(commands);
    } else {
      commands = null;
    }
    DetailScreen form = new DetailScreen(ScreenFactory.getHost(this.factory), commands);
    form.setLabel(item);
    form.setListener(new ScrollKeyHandler(ScreenFactory.getHost(this.factory)));
    this.handler = ScreenFactory.buildScreenForWithFlag(
        this.factory, LocaleStrings.getString(102), command, this.backCommand, null, form, true);
    form.setListener(this.handler);
  }

  private final ScreenFactory factory;

  protected PointerHandler handler;

  private Command selectedCommand;

  private final Command backCommand;

  CommandScreen2(ScreenFactory context, int flags) {
    super(flags);
    this.factory = context;
    this.backCommand = ScreenFactory.getHost(context).backCommand;
  }

  public void execute() {
    this.handler.setEnabled(true);
    do {
      this.selectedCommand = ScreenFactory.getHost(factory).show(this.handler);
      if (this.selectedCommand instanceof LabeledCommand) {
        dispatch(
            ScreenFactory.getHost(this.factory),
            (LabeledCommand) this.selectedCommand,
            MainController.getInstance());
      }
    } while (this.selectedCommand != backCommand);
  }
}
