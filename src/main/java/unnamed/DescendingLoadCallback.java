package unnamed;

class DescendingLoadCallback
  implements SessionListener
{
  private final LoadWaiter waiter;

  DescendingLoadCallback(LoadWaiter waiter)
  {
    this.waiter = waiter;
  }
}
