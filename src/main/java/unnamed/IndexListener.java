/*
 * Callback interface notified with an integer index.
 */
package unnamed;

public abstract interface IndexListener
{
  public abstract void onIndex(int index);
}
