/*
 * Checked exception with no message or state; MapRequestBase turns it into a ChainedException.
 */
package unnamed;

public class CodecException extends Exception
{
}
