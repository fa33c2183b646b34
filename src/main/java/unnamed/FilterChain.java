/*
 * Runs a feature visit over its children in order, giving each one the starting id plus the sizes
 * of the children before it, and stops with false at the first child that refuses.
 */
package unnamed;

class FilterChain extends CompositeSource implements FeatureVisitor {
    public boolean visit(BoundingBox box, EventFilter eventFilter, int featureId, SelectionListener attributeFilter, Object visitorState) {
        int childCount = this.getChildCount();
        int currentId = featureId;

        for (int i = 0; i < childCount; ++i) {
            FeatureVisitor childVisitor = (FeatureVisitor) this.getChild(i);
            if (!childVisitor.visit(box, eventFilter, currentId, attributeFilter, visitorState)) {
                return false;
            }

            // Example: a start id of 10 and a first child of size 4 start the second child at 14.
            currentId += childVisitor.getSize();
        }

        return true;
    }
}
