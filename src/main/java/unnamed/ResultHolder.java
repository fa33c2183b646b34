/*
 * Holds a RadioOption in a package-visible field set directly by other code; getResult returns
 * null until it is set.
 */
package unnamed;

public class ResultHolder
{
  RadioOption result;

  public RadioOption getResult()
  {
    return result;
  }
}
