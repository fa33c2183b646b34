/*
 * Callback interface that receives a batch of Message entries as one array.
 */
package unnamed;

public abstract interface ArrayConsumer
{
  public abstract void accept(Message[] entries);
}
