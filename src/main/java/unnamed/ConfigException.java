/*
 * A checked exception type that adds no fields or messages.
 */
package unnamed;

public class ConfigException extends Exception
{
}
