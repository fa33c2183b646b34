/*
 * Wraps a ConnectionWaiter as a SessionListener, keeping it in a final field and adding no methods
 * of its own.
 */
package unnamed;

class HolderWrapper
  implements SessionListener
{
  private final ConnectionWaiter holder;

  HolderWrapper(ConnectionWaiter holder)
  {
    this.holder = holder;
  }
}
