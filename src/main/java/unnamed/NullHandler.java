/*
 * An Action implementation that declares no members of its own.
 */
package unnamed;

public class NullHandler implements Action
{
}
