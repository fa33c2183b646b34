package unnamed;

class HolderWrapper
  implements ConnectionCallback
{
  private final ConnectionWaiter holder;

  HolderWrapper(ConnectionWaiter holder)
  {
    this.holder = holder;
  }
}
