package unnamed;

/**
 * Base of the finite-state automaton readers.
 */
public abstract class FsaBase
{
}
