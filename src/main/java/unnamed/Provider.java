/*
 * Pairs a LabelSource with an ItemDispatcher through two accessors.
 */
package unnamed;

public abstract interface Provider
{
  public abstract LabelSource getFirst();

  public abstract ItemDispatcher getSecond();
}
