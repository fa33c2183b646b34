package unnamed;

class AscendingLoadCallback
  implements SessionListener
{
  private final LoadWaiter waiter;

  AscendingLoadCallback(LoadWaiter waiter)
  {
    this.waiter = waiter;
  }
}
