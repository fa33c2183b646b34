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
    CommandForm form = new CommandForm(ScreenFactory.getHost(this.factory), commands);
    form.addItem(item);
    form.addListener(new HostListener(ScreenFactory.getHost(this.factory)));
    this.handler = ScreenFactory.createHandler(
        this.factory, LocaleStrings.getString(102), command, this.backCommand, null, form, true);
    form.attach(this.handler);
  }

  private final ScreenFactory factory;

  protected PointerHandler handler;

  private Command selectedCommand;

  private final Command backCommand;

  CommandScreen2(ScreenFactory context, int flags) {
    super(flags);
    this.factory = context;
    this.backCommand = ScreenFactory.getHost(context).getBackCommand();
  }

  public void execute() {
    this.handler.setVisible(true);
    do {
      this.selectedCommand = ScreenFactory.getHost(factory).showForm(this.handler);
      if (this.selectedCommand instanceof LabeledCommand) {
        dispatch(
            ScreenFactory.getHost(this.factory),
            (LabeledCommand) this.selectedCommand,
            MainController.getInstance());
      }
    } while (this.selectedCommand != backCommand);
  }
}
