package unnamed;

public abstract interface ArrayConsumer
{
  public abstract void accept(ListEntry[] entries);
}
