package unnamed;

public abstract class BaseApplication extends BaseDisplayHandler {

  private MessageShareForm   view;

  public FileStorage createScreen() {
    return new SmsSender(this);
  }

  public ServiceRegistry createModel() {
    return new EmptyDataProvider();
  }

  public MessageShareForm createView() {
    if (this.view == null) {
      this.view = new SmsMonitor();
    }
    return this.view;
  }
}
