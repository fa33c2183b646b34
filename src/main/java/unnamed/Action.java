/*
 * Marker interface with no members; implementers declare only their type.
 */
package unnamed;

public abstract interface Action
{
}
