/*
 * Adds to IndexedContainer a single visit callback that returns a boolean.
 */
package unnamed;

public interface FeatureVisitor extends IndexedContainer {
   boolean visit(BoundingBox bounds, EventFilter filter, int index, SelectionListener listener, Object data);
}
